package uk.co.melledex.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.booking.BookingListWrapperFragment;
import uk.co.melledex.cottagefinder.wrappers.ActivityEndpointWrapper;

/**
 * Sub-Activity for "Bookings Activity" which is the Activity for showing the Bookings
 * List screen.  The contents and functionality are found within the Fragment
 * "Booking List Wrapper Fragment".
 * 
 */ 
public class BookingsActivity 
	extends ActivityEndpointWrapper
{
	/**
	 * Stays null until setInitialFragment first runs, which is how later calls tell a first visit
	 * from a return.
	 */
	private Fragment mFragment;
	
	/**
	 * Constructor.
	 * 
	 */
	public BookingsActivity() {
		// This screen is only shown to a logged-in customer.
		mRequiresLogin = true;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first so the base activity can build its layout before the action bar is
		// touched.
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	/* Own Methods */

	@Override
	public void setInitialFragment() {
		// On a first call the list fragment is added; on later calls the back stack is unwound so
		// the list shows again.
		FragmentManager manager = getSupportFragmentManager();
		if(mFragment == null)
		{
			mFragment = BookingListWrapperFragment.create();
			manager.beginTransaction().add(R.id.page_contents, mFragment, "MAIN_FRAGMENT").commit();
		} else {
			// popBackStack is asynchronous, so the count read here stays the same for the whole
			// loop and one pop is queued per entry.
			for(int i = 0; i < manager.getBackStackEntryCount(); i++) {
				manager.popBackStack();
			}
		}
	}

}
