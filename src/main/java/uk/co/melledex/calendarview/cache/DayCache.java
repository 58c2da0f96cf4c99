package uk.co.melledex.calendarview.cache;

import android.util.SparseArray;

import uk.co.melledex.calendarview.structs.HighlightCell;

/**
 * Cache for the Day Selection, this is used to highlight side for selection
 * 
 *
 */
public class DayCache {
	
	/**
	 * This is static, so the cache is shared by every calendar in the process and keeps entries
	 * until they are overwritten.
	 */
	private static final SparseArray<HighlightCell> mDays = new SparseArray<HighlightCell>();
	
	/**
	 * Private constructor
	 */
	private DayCache() {}
	
	/**
	 * Add a day to the cache
	 * 
	 * @param sparseKey
	 * @param day
	 */
	public static final synchronized void addDay(int sparseKey, HighlightCell day) {
		// A second day with the same sparse key replaces the first one.
		mDays.put(sparseKey, day);
	}
	
	/**
	 * Gets a day form the cache
	 * 
	 * @param sparseKey
	 * @return
	 */
	public static final synchronized HighlightCell getDay(int sparseKey) {
		return mDays.get(sparseKey);
	}
	
	/**
	 * Gets all the days from the cache
	 * 
	 * @return
	 */
	public static final synchronized SparseArray<HighlightCell> getDays() {
		// Returns the live array, so changes made by callers go around the lock on these methods.
		return mDays;
	}
}
