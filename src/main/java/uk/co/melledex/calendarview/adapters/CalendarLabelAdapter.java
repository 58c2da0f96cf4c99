package uk.co.melledex.calendarview.adapters;

import java.util.Calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.calendarview.config.CalendarAdapterSettings;
import uk.co.melledex.calendarview.fragments.CalendarLabelFragment;
import uk.co.melledex.calendarview.utils.SparseKey;

/**
 * Implementation of PagerAdapter to show the Labels of the months and allow scrolling through them
 *
 */
public class CalendarLabelAdapter extends CalendarAdapter { 
	
	/**
	 * Constructor without selection data
	 * 
	 * @param fragmentManager
	 * @param settings
	 */
	public CalendarLabelAdapter(FragmentManager fragmentManager, CalendarAdapterSettings settings) {
		// No data is passed, so label fragments are created without serialised data.
		super(fragmentManager, settings);
	}
	
	/**
	 * Constructor with calendar settings
	 * 
	 * @param fragmentManager
	 * @param settings
	 */
	public CalendarLabelAdapter(FragmentManager fragmentManager, CalendarAdapterSettings settings, Object data) {
		super(fragmentManager, settings, data);
	}	
	
	/* (non-Javadoc)
	 * @see uk.co.melledex.calendarview.adapters.CalendarAdapter#getFragment(int, int)
	 */
	@Override
	public Fragment getFragment(int fragmentID, int state) {
		// Uses the same month offset as CalendarAdapter, so label page n lines up with calendar
		// page n.
		return CalendarLabelFragment.create(
				SparseKey.addDateSparse(
					mCalendarAdapterSettings.getStartSparseKey(),
					Calendar.MONTH,
					fragmentID
				),
				state,
				this.mData
			);
	}
}
