package uk.co.melledex.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.favourites.ManageFavouritesFragment;
import uk.co.melledex.cottagefinder.fragments.user.UserManagementFragment;
import uk.co.melledex.cottagefinder.wrappers.ActivityEndpointWrapper;

/**
 * Sub-Activity for "User Activity" which is the Activity for showing the User
 * Management screen.  The contents and functionality are found within the Fragment
 * "User Management Fragment".
 * 
 */ 
public class UserActivity 
	extends ActivityEndpointWrapper
{

	/**
	 * Null until the first setInitialFragment, then used to tell a first visit from a return.
	 */
	private Fragment mFragment;

	/**
	 * Constructor.
	 * 
	 */
	public UserActivity() {
		// Account management is only shown to a logged-in customer.
		mRequiresLogin = true;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	/* Own Methods */

	@Override
	public void setInitialFragment() {
		// First visit adds the management fragment; later visits unwind the back stack to it.
		FragmentManager manager = getSupportFragmentManager();
		if(mFragment == null)
		{
			mFragment = UserManagementFragment.create();
			manager.beginTransaction().add(R.id.page_contents, mFragment, "MAIN_FRAGMENT").commit();
		} else {
			for(int i = 0; i < manager.getBackStackEntryCount(); i++) {
				manager.popBackStack();
			}
		}
	}
	
	/**
	 * Pushes the favourites manage list over the account screen through the base class.
	 */
	public void localRelay() {
		setFragment(ManageFavouritesFragment.create());
	}
}
