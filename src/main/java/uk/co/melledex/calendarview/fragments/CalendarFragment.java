package uk.co.melledex.calendarview.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.calendarview.utils.Serial;
import uk.co.melledex.calendarview.views.FastCalendarView;

/**
 * Implementation of fragment which displays the Calendar view
 * 
 *
 */
public class CalendarFragment extends Fragment {

	// Holds the view as it will be reused
	protected FastCalendarView mFastCalendarView;

	// Key for the Sparse Key of the calendar
	protected static final String SPARSE_KEY = "SPARSE_KEY"; 
	
	// Key for the state of the calendar
	protected static final String STATE = "STATE";
	
	// Key for holding data about the Calendar, this is optional
	protected static final String DATA = "DATA";
	
	/**
	 * Creates a Fragment Bundle, this is the recommended way to create a 
	 * fragment and ensures data isn't lost when passed into the fragment
	 * 
	 * @param sparseKey
	 * @param state
	 * @param data
	 * @return Fragment
	 */
	public static Fragment create(int sparseKey, int state, Object data) {
		Fragment f = new CalendarFragment();
		Bundle args = new Bundle();
		
		// Values go into the arguments Bundle so the framework can restore them when the fragment
		// is re-created.
		args.putInt(SPARSE_KEY, sparseKey);
		args.putInt(STATE, state);
		
		// Add the data if we have any
		if(data != null) {
			// Data is stored as bytes, so it must be something Serial.serialise can handle; null
			// data adds no DATA entry.
			args.putByteArray(DATA, Serial.serialise(data));
		}
		
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		
		// Reuses the view held by the fragment, so the page's month is applied only when the view is
		// first created.
		if(mFastCalendarView == null) {
			mFastCalendarView = new FastCalendarView(this.getActivity());
			
			if (getArguments() != null) {
				int sparseKey = getArguments().getInt(SPARSE_KEY, 0);
				// The state value is read but not stored anywhere.
				getArguments().getInt(STATE, 0);
				// A missing key gives 0, which is then passed on as the sparse key.
				mFastCalendarView.setDateSparse(sparseKey);
			}

		}
		return mFastCalendarView;
	}
}
