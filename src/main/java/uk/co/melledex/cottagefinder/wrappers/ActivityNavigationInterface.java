/*
 * Navigation actions an activity offers: opening named screens, launching an activity class,
 * swapping the main fragment, and reacting to logout and to the first fragment.
 */
package uk.co.melledex.cottagefinder.wrappers;

import android.support.v4.app.Fragment;

public interface ActivityNavigationInterface {
	
	public void setManageFavourites();
	
	public void setBookings();
	
	public void setContact();
	
	public void setInformation();
	
	public void setHome();
	public void setManageAccount();
	
	public void launchActivity(Class<?> cls);

	public void localRelay();

	public void setFragment(Fragment fragment);

	public void loggedOut();

	public void setInitialFragment();
}
