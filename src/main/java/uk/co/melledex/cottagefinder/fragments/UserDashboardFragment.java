/*
 * Shows a fixed dashboard layout with no data bound to it; setDefaultOptions keeps the instance
 * across configuration changes and turns on its options menu.
 */
package uk.co.melledex.cottagefinder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class UserDashboardFragment extends FragmentWrapper {
	
	/**
	 * Public and empty, as the fragment manager needs it to restore the fragment.
	 */
	public UserDashboardFragment() {
		
	}

	public static UserDashboardFragment create() {
		return(new UserDashboardFragment());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.__f__user_dashboard, container, false);
		
		return(v);
	}
	
	@Override
	protected void setDefaultOptions() {
		// The retained instance is reused rather than rebuilt through the empty constructor when
		// the activity is recreated.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	
}
