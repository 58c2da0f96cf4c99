/*
 * Builds the results-list screen on top of PropertyFragment: create() packs a layout resource and
 * the ids the property and property-list caches hold into the arguments, and each resume retitles
 * the action bar and logs an analytics event tagged with the list's type.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;

/**
 * Fragment to display a run-time selected list of properties.
 *
 */
public class PropertyListFragment extends PropertyFragment {

	public static PropertyListFragment create() {
		PropertyListFragment fragment = new PropertyListFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("LAYOUT_RESOURCE", (R.layout.__f__property_list_viewer));
		arguments.putInt("PROPERTY_ID", PropertyCache.instance().getID());
		arguments.putInt("PROPERTY_LIST_ID", PropertyListCache.instance().getID());
		fragment.setArguments(arguments);
		return fragment;
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * Empty override, so this screen sets no default options of its own.
	 */
	@Override
	protected void setDefaultOptions() {
	}
	
	
	
	@Override
	public void onResume() {

		super.onResume();

		// Update the title of the action bar.
		((ActivityWrapper)getActivity()).getSupportActionBar().setTitle("Results");

		// Fires on every resume, not once per creation.
		ActivityWrapper.analyticsNotification("Property List", "Fragment", "onResume", "Type", PropertyListCache.instance().getType());
	
	}
	
	
	
}
