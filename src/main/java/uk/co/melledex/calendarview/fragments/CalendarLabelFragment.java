/*
 * Builds one pager page showing a month's label: create packs the month's sparse key, the page
 * state and any serialised data into the arguments Bundle, and onCreateView reads the sparse key
 * back to set up a CalendarLabelView.
 */
package uk.co.melledex.calendarview.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.calendarview.utils.Serial;
import uk.co.melledex.calendarview.views.CalendarLabelView;

/**
 * Fragment which display the labels for the Calendar
 *
 */
public class CalendarLabelFragment extends CalendarFragment {
	
	public static Fragment create(int sparseKey, int state, Object data) {
		Fragment f = new CalendarLabelFragment();
		Bundle args = new Bundle();
		
		args.putInt(SPARSE_KEY, sparseKey);
		args.putInt(STATE, state);
		
		// Add the data if we have any
		if(data != null) {
			args.putByteArray(DATA, Serial.serialise(data));
		}
		
		f.setArguments(args);
		
		return f;
	}
	
	/* (non-Javadoc)
	 * @see uk.co.melledex.calendarview.fragments.CalendarFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		
		// Unlike the parent, a new view is built on every call instead of being kept in a field,
		// so the month is applied again each time.
		CalendarLabelView labelView = new CalendarLabelView(this.getActivity());
		
		if (getArguments() != null) {
			int sparseKey = getArguments().getInt(SPARSE_KEY, 0);
			getArguments().getInt(STATE, 0);
			labelView.setDateSparse(sparseKey);
		}

		return labelView;
	}
}
