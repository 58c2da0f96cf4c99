package uk.co.melledex.android.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.information.InformationFragment;
import uk.co.melledex.cottagefinder.wrappers.ActivityEndpointWrapper;

/**
 * Sub-Activity for "Information Activity" which is the Activity for showing the Information
 * List screen.  The contents and functionality are found within the Fragment
 * "Information Fragment".
 * 
 */ 
public class InformationActivity 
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
	public InformationActivity() {
		// This screen is only shown to a logged-in customer.
		mRequiresLogin = true;
	}

	/* Own Methods */

	@Override
	public void setInitialFragment() {
		// First visit replaces page_contents; later visits unwind the back stack to the root.
		FragmentManager manager = getSupportFragmentManager();
		if(mFragment == null)
		{
			mFragment = InformationFragment.create();
			manager.beginTransaction().replace(R.id.page_contents, mFragment, "MAIN_FRAGMENT").commit();
		} else {
			for(int i = 0; i < manager.getBackStackEntryCount(); i++) {
				manager.popBackStack();
			}
		}
	}

}
