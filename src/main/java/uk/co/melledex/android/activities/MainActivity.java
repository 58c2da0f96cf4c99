package uk.co.melledex.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.ActivityStackCache;
import uk.co.melledex.cottagefinder.fragments.InitialiseFragment;
import uk.co.melledex.cottagefinder.fragments.property.BookingFragment;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;

/**
 * Primary-Activity for "Main Activity" which is the Activity for showing Initialise
 * screen.  The contents and functionality are found within the Fragment "Initialise
 * Fragment".
 *
 */
public class MainActivity
		extends ActivityWrapper
{
	/**
	 * Null until the first setInitialFragment, then used to tell a first visit from a return.
	 */
	private Fragment mFragment;

	/**
	 * Constructor.
	 *
	 */
	public MainActivity()
	{

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	/* Own Methods */

	@Override
	public void setInitialFragment()
	{
		FragmentManager manager = getSupportFragmentManager();

		if(mFragment == null)
		{
			mFragment = InitialiseFragment.create();

			// Custom animations are set after add, so they do not apply to that add.
			manager.beginTransaction().add(R.id.page_contents, mFragment, "MAIN_FRAGMENT")
					.setCustomAnimations(R.animator.slide, R.animator.slide).commit();
		} else {
			for(int i = 0; i < manager.getBackStackEntryCount(); i++)
			{
				manager.popBackStack();
			}
		}
	}

	/* Listener Overrides */

	@Override
	public void onBackPressed()
	{
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_contents);

		// Let the booking page's web view handle back navigation first
		if(fragment instanceof BookingFragment && ((BookingFragment) fragment).webViewCanBack())
		{
			return;
		}
		// Counts the app's own open activities; when this is the last one, back closes the whole
		// application.
		int stackSize = ActivityStackCache.size();

		if(1 == stackSize)
		{
			closeApplication();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void localRelay()
	{

	}

}
