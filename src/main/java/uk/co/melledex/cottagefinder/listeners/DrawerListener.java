package uk.co.melledex.cottagefinder.listeners;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

import uk.co.melledex.cottagefinder.adapter.NavigationDrawerAdapter;

/**
 * Keeps the action bar's drawer toggle in step with the drawer, and rebuilds the drawer's menu
 * from the current login and searches each time it opens.
 */
public class DrawerListener implements DrawerLayout.DrawerListener {

	private SherlockActionBarDrawerToggle mDrawerToggle;
	private NavigationDrawerAdapter mNavigationDrawerAdapter;

	public DrawerListener(SherlockActionBarDrawerToggle drawerToggle, NavigationDrawerAdapter navigationDrawerAdapter) {
		mDrawerToggle = drawerToggle;
		mNavigationDrawerAdapter = navigationDrawerAdapter;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// Every drawer event is passed to the toggle so its icon follows the drawer.
		mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Refreshed as the drawer opens, so a login or search that changed since the last opening
		// shows.
		mNavigationDrawerAdapter.notifyDataSetChanged();
		mDrawerToggle.onDrawerOpened(drawerView);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		mDrawerToggle.onDrawerClosed(drawerView);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		mDrawerToggle.onDrawerStateChanged(newState);
	}
}
