package uk.co.melledex.cottagefinder.wrappers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.List;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.FeaturedPropertyFragment;

/**
 * Base of the app's screens: sets the default options on create, and hands menu items and back
 * presses down from the activity.
 */
public abstract class FragmentWrapper extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view is made, so that subclasses can change retention and menu options
		// first.
		setDefaultOptions();
	}

	/**
	 * Screens are retained and add to the options menu; nested pages, which cannot be retained,
	 * override this.
	 */
	protected void setDefaultOptions() {
		// A retained screen keeps its instance, and so its loaded data, across a configuration
		// change.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	/**
	 * True when the screen has handled the back press itself.
	 */
	public boolean backOverride() {
		return false;
	}

	/**
	 * A menu item that the activity passes on to its main fragment.
	 */
	public void notifyFragment(int menuItemId) {
	}

	/**
	 * Replaces the page in the container, as ActivityWrapper.setFragment does, so back returns to
	 * this one.
	 */
	public void setFragment(int containerId, Fragment fragment) {
		// Uses this fragment's own manager. The tag matches the one the activity uses for its main
		// page. The commit allows state loss, so a call after the state is saved does not throw.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
				.replace(containerId, fragment, "MAIN_FRAGMENT")
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Removes the featured pages that an earlier home screen left in the fragment manager.
	 */
	protected void clearFragments() {
		FragmentManager manager = getFragmentManager();
		List<Fragment> fragments = manager.getFragments();
		if (fragments != null) {
			FragmentTransaction transaction = manager.beginTransaction();
			for (Fragment fragment : fragments) {
				if (fragment instanceof FeaturedPropertyFragment) {
					transaction.remove(fragment);
				}
			}
			transaction.commitAllowingStateLoss();
		}
	}
}
