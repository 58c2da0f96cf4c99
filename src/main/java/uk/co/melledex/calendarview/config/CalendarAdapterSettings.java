package uk.co.melledex.calendarview.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds configurable options for the CalendarAdapter
 * 
 * Most of these are defaults
 *
 */
public class CalendarAdapterSettings implements Parcelable {
	
	// Start Sparse Key
	private int mStartSparseKey;
	
	// End Sparse Date
	private int mEndSparseKey;
	
	// Changeover day, also the start day of the week for the view
	private int mChangeoverDay;
	
	// Show headers?
	private boolean mShowHeaders;

	/**
	 * Empty Constructor
	 */
	public CalendarAdapterSettings() {}
	
	/**
	 * Set the start date for the view using a sparse key
	 * 
	 * @param sparseKey
	 * @return
	 */
	public CalendarAdapterSettings setStartSparseKey(int sparseKey) {
		// This returns this, so the setters can be chained as in CalendarAdapter.getDefault.
		mStartSparseKey = sparseKey;
		return this;
	}
	
	/**
	 * Gets the start date for the calendar using a sparse key
	 * 
	 * @return int
	 */
	public int getStartSparseKey() {
		return mStartSparseKey;
	}
	
	/**
	 * Set the end date for the view using a sparse key
	 * 
	 * @param sparseKey
	 * @return CalendarAdapterSettings
	 */
	public CalendarAdapterSettings setEndSparseKey(int sparseKey) {
		mEndSparseKey = sparseKey;
		return this;
	}
	
	/**
	 * Gets the calendar end date using a sparse key
	 * 
	 * @return int
	 */
	public int getEndSparseKey() {
		return mEndSparseKey;
	}
	
	/**
	 * Sets the day of the change over, the is also
	 * the startDay for the Calendar view
	 * 
	 * @param day
	 * @return CalendarAdapterSettings
	 */
	public CalendarAdapterSettings setChangeoverDay(int day) {
		// The value is expected to be a Calendar day-of-week constant, for example
		// Calendar.MONDAY.
		mChangeoverDay = day;
		return this;
	}
	
	/**
	 * Gets the change over day. This is also the startDay for the Calendar view
	 * 
	 * @return
	 */
	public int getChangeoverDay() {
		return mChangeoverDay;
	}
	
	/**
	 * Allows headers to be configured, this is for the day headers
	 * 
	 * @param showHeaders
	 * @return
	 */
	public CalendarAdapterSettings setShowHeaders(boolean showHeaders) {
		mShowHeaders = showHeaders;
		return this;
	}
	
	/**
	 * Checks to see if the headers should be shown.
	 * 
	 * @return boolean
	 */
	public boolean getShowHeaders() {
		return mShowHeaders;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
