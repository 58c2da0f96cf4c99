package uk.co.melledex.android.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.contact.ContactFragment;
import uk.co.melledex.cottagefinder.wrappers.ActivityEndpointWrapper;

/**
 * Sub-Activity for "Contact Activity" which is the Activity for showing the Contact
 * List screen.  The contents and functionality are found within the Fragment
 * "Contact Fragment".
 * 
 */ 
public class ContactActivity 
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
	public ContactActivity() {
		// This screen is only shown to a logged-in customer.
		mRequiresLogin = true;
	}

	/* Own Methods */

	@Override
	public void setInitialFragment() {
		FragmentManager manager = getSupportFragmentManager();
		if(mFragment == null)
		{
			mFragment = ContactFragment.create();
			// Uses replace so anything already in page_contents is swapped out rather than stacked
			// under it.
			manager.beginTransaction().replace(R.id.page_contents, mFragment, "MAIN_FRAGMENT").commit();
		} else {
			// One asynchronous pop is queued per back stack entry, returning to the root contact
			// view.
			for(int i = 0; i < manager.getBackStackEntryCount(); i++) {
				manager.popBackStack();
			}
		}
	}

}
