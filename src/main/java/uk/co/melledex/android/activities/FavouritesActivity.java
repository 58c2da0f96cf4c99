/*
 * Hosts the favourites screen, which needs a login and has search turned off. setInitialFragment
 * adds the manage-favourites fragment on its first call; on later calls it unwinds the back stack.
 * localRelay swaps in a fresh manage fragment through the wrapper's setFragment. loggedOut clears
 * the stack and replaces the content with the login-favourites fragment. mFragment records the
 * base content, and both setInitialFragment and loggedOut place it under the "MAIN_FRAGMENT" tag.
 */
package uk.co.melledex.android.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.view.Menu;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.favourites.LoginFavouritesFragment;
import uk.co.melledex.cottagefinder.fragments.favourites.ManageFavouritesFragment;
import uk.co.melledex.cottagefinder.wrappers.ActivityEndpointWrapper;

/**
 * Sub-Activity for "Favourites Activity" which is the Activity for showing the Favourites
 * List screen.  The contents and functionality are found within the Fragment
 * "Manage Favourites Fragment".
 * 
 */ 
public class FavouritesActivity 
	extends ActivityEndpointWrapper
{
	private Fragment mFragment;

	/**
	 * Constructor.
	 * 
	 */
	public FavouritesActivity() {
		mRequiresLogin = true;
		mShowSearch = false;		
	}

	/* Own Methods */

	@Override
	public void setInitialFragment() {
		FragmentManager manager = getSupportFragmentManager();
		// A null mFragment means this is the first setup. Later calls leave the base fragment in
		// place and queue pops for whatever was pushed on top of it.
		if(mFragment == null)
		{
			mFragment = ManageFavouritesFragment.create();
			manager.beginTransaction().replace(R.id.page_contents, mFragment, "MAIN_FRAGMENT").commit();
		} else {
			for(int i = 0; i < manager.getBackStackEntryCount(); i++) {
				manager.popBackStack();
			}
		}
	}
	
	public void localRelay() {
		setFragment(ManageFavouritesFragment.create());
	}
	
	public void loggedOut() {
		FragmentManager manager = getSupportFragmentManager();
		for(int i = 0; i <= manager.getBackStackEntryCount(); i++) {
			manager.popBackStack();
		}
		// Assigning mFragment here means a later setInitialFragment call only pops the stack and
		// does not replace this login fragment with the manage fragment.
		mFragment = LoginFavouritesFragment.create();
		manager.beginTransaction().replace(R.id.page_contents, mFragment, "MAIN_FRAGMENT").commit();
	}
	
	// ActionBarSherlock Method
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.favourites, menu);
		// The delete item is stored in the inherited field after inflation, so the wrapper code
		// can reach it once the menu exists.
		mDeleteMenuItem = menu.findItem(R.id.action_delete);
		return super.onCreateOptionsMenu(menu);
	}

}
