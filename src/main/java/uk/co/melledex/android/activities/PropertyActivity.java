/*
 * Hosts a property screen whose fragment is chosen by the launching intent. setInitialFragment
 * reads STARTER_EXTRA and SEARCH_RESULTS from the extras. A starter of 1 selects the page
 * fragment; any other value, including a missing one, gives the plain property fragment.
 * mSearchResults keeps the flag so that hasSearchResults can report it to callers.
 */
package uk.co.melledex.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.property.PropertyFragment;
import uk.co.melledex.cottagefinder.fragments.property.PropertyPageFragment;
import uk.co.melledex.cottagefinder.wrappers.ActivityEndpointWrapper;

/**
 * Sub-Activity for "Property Activity" which is the Activity for showing the Property
 * screen.  The contents and functionality are found within the Fragment
 * "Property Fragment".
 * 
 */ 
public class PropertyActivity 
	extends ActivityEndpointWrapper
{
	public static final String STARTER_EXTRA = "STARTER_EXTRA";
	public static final String SEARCH_RESULTS = "SEARCH_RESULTS";
	
	protected boolean mSearchResults = false;
	private Fragment mFragment;

	/**
	 * Constructor.
	 * 
	 */
	public PropertyActivity()
	{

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

	public boolean hasSearchResults() {
		return mSearchResults;
	}

	@Override
	public void setInitialFragment() {
		int starter = 0;
		// Extras are read on every call, so the flag is refreshed even when the fragment already
		// exists. Without extras, starter stays 0 and the flag keeps its current value, false at
		// first.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			starter = bundle.getInt(STARTER_EXTRA);
			mSearchResults = bundle.getBoolean(SEARCH_RESULTS, false);
		}
		
		FragmentManager manager = getSupportFragmentManager();
		
		// Later calls keep the existing fragment and only queue pops for the entries above it.
		if(mFragment == null)
		{
			if(1 == starter)
			{
				mFragment = PropertyPageFragment.create();
			} else {
				mFragment = PropertyFragment.create();
			}
			manager.beginTransaction().add(R.id.page_contents, mFragment, "MAIN_FRAGMENT").commit();
		} else {
			for(int i = 0; i < manager.getBackStackEntryCount(); i++) {
				manager.popBackStack();
			}
		}
	}
}
