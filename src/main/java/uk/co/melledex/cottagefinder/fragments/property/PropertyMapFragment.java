/*
 * Builds the map view of the current property list on top of PropertyFragment: create() stores the
 * map layout and the ids the caches hold at that moment, and each resume retitles the action bar.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;

/**
 * Fragment to display the current property list on a map.
 *
 */
public class PropertyMapFragment extends PropertyFragment {
	
	public static PropertyMapFragment create(int property) {
		PropertyMapFragment fragment = new PropertyMapFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("LAYOUT_RESOURCE", (R.layout.__f__property_list_map));
		arguments.putInt("PROPERTY_ID", PropertyCache.instance().getID());
		// The ids are stored as ints when create() runs, so later cache changes leave these
		// arguments as they were.
		arguments.putInt("PROPERTY_LIST_ID", PropertyListCache.instance().getID());
		fragment.setArguments(arguments);
		return fragment;
	}

	
	
	/**
	 * Empty override, so no default options are set for the map screen.
	 */
	@Override
	protected void setDefaultOptions() {
	}
	
	
	
	@Override
	public void onResume() {

		// Do the usual.
		super.onResume();

		// Update the title of the action bar.
		((ActivityWrapper)getActivity()).getSupportActionBar().setTitle("Results");
	
	}
	
	
	
}
