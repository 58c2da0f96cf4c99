package uk.co.melledex.calendarview.adapters;

import java.util.Calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uk.co.melledex.calendarview.config.CalendarAdapterSettings;
import uk.co.melledex.calendarview.fragments.CalendarFragment;
import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.calendarview.utils.SparseKey;

/**
 * Implementation of PagerAdapter to show the months and allow scrolling through them
 * 
 * Most functionality should work via the CalendarAdapterSettings
 *
 */
public abstract class CalendarAdapter extends FragmentStatePagerAdapter {
	
	// The settings instance for the adapter
	protected CalendarAdapterSettings mCalendarAdapterSettings;
	
	// Cache for the Selection data to be used by the adapter
	protected Object mData;
	
	/**
	 * Constructor without selection data
	 * 
	 * @param fragmentManager
	 * @param settings
	 */
	public CalendarAdapter(FragmentManager fragmentManager, CalendarAdapterSettings settings) {
		// Passes null data, so the fragments it builds carry only a sparse key and a state.
		this(fragmentManager, settings, null);
	}
	
	/**
	 * Constructor with calendar settings
	 * 
	 * @param fragmentManager
	 * @param settings
	 */
	public CalendarAdapter(FragmentManager fragmentManager, CalendarAdapterSettings settings, Object data) {
		super(fragmentManager);
		// A null settings argument is replaced by the defaults below, so mCalendarAdapterSettings
		// is never null after construction.
		mCalendarAdapterSettings=  getDefault(settings);
		mData = data;
	}
		
	/**
	 * Sets a Default for the Calendar Adapter if one wasn't passed in
	 * 
	 * @param CalendarAdapterSettings settings
	 */
	public CalendarAdapterSettings getDefault(CalendarAdapterSettings settings) {
		if(settings == null) {
			// The defaults run from today's date through 31 December of next year, with month 11
			// being zero-based December.
			ExtendedCalendar calendar = new ExtendedCalendar();
			int startSparseKey = SparseKey.makeDateSparseKey(calendar.getDate(), calendar.getMonth(), calendar.getYear());
			int endSparseKey   = SparseKey.makeDateSparseKey(31, 11, calendar.getYear() + 1);
			settings = new CalendarAdapterSettings()
				.setStartSparseKey(startSparseKey)
				.setEndSparseKey(endSparseKey)
				.setChangeoverDay(Calendar.MONDAY)
				.setShowHeaders(true);
		}
		return settings;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// Counts months inclusively, so a start and end in the same month give one page; the end
		// key must not fall before the start key.
		return SparseKey.diffDateSparse(mCalendarAdapterSettings.getStartSparseKey(), mCalendarAdapterSettings.getEndSparseKey(), Calendar.MONTH) + 1;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int fragmentID) {
		// -1 = first page, 1 = last page, 0 = any other page
		int state = 0;
		
		// When only one page exists it is reported as first (-1), because this test runs before
		// the last-page test.
		if(fragmentID == 0) {
			state = -1;
		}
		else if(getCount() == (fragmentID + 1)) {
			state = 1;
		}
		return this.getFragment(fragmentID, state);
	}
	
	/**
	 * Returns a fragment based on the ID
	 * 
	 * @param int fragmentID
	 * @return Fragment
	 */
	public Fragment getFragment(int fragmentID, int state) {
		// Page n shows the month n months after the start key, so page positions and months stay
		// in step.
		return CalendarFragment.create(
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
