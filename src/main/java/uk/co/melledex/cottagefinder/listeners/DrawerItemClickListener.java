/*
 * Handles taps in a navigation drawer. Both expandable-list callbacks return false, so the list
 * keeps its own default handling of group and child clicks. onItemClick overrides no interface
 * method here; it logs the tapped position and closes the drawer that holds the stored list view.
 */
package uk.co.melledex.cottagefinder.listeners;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.wrappers.NavigationWrapper;

public class DrawerItemClickListener implements ExpandableListView.OnChildClickListener,
	ExpandableListView.OnGroupClickListener {
	
	private NavigationWrapper mNavigationWrapper;
	private DrawerLayout mDrawerLayout;
	private ListView mListView;
	
	public DrawerItemClickListener(
		NavigationWrapper navigationWrapper,
		DrawerLayout drawerLayout,
		ListView listView
	) {
		mNavigationWrapper = navigationWrapper;
		mDrawerLayout = drawerLayout;
		mListView = listView;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the ExpandableListView expand or collapse the group itself.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning false marks the child click as not handled by this listener.
		return false;
	}
	
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	try {
    		Utils.error("target", "" + position);
        	// Any exception from closing, such as the list view not being a drawer of this layout,
        	// is logged rather than thrown.
        	mDrawerLayout.closeDrawer(mListView);
		} catch (Exception e) {
			Logging.EXCEPTION(this, "onItemClick", e);
		}
    }

}
