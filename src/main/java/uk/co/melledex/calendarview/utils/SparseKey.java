package uk.co.melledex.calendarview.utils;

import java.util.Calendar;

/**
 * Packs dates and times into single ints so they can be used as keys and compared or stepped
 * without Calendar objects.
 */
public class SparseKey {
	public static final int[] DAYS_MONTH = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	
	// The first month index after the leap day (0 based, March)
	public static final int MONTH_LEAP = 2;
	
	public static final int MAX_MONTH = 11;
	public static final int MAX_MONTHS = 12;
	
	// The number to mod a year against to figure out a leap year
	public static final int MOD_LEAP = 4;
	
	// The year gap to determine how leap years work
	public static final int MOD_LEAP_GAP = 100;
	
	// The full number of years to give some leap years a miss
	public static final int MOD_LEAP_FULL = 400;
	
	// The date part to extract
	public static final int DATE = 1;
	/**
	 * The part selectors are 1, 2 and 4 for date and 8, 16 and 32 for time, so a date part passed
	 * to the time getter gives -1.
	 */
	public static final int MONTH = DATE * 2;
	public static final int YEAR = MONTH * 2;
	
	// Date masks
	protected static final int DATE_BITS = 255 & 0xff;
	/**
	 * Only 4 bits are kept for the month, so a month above 15 wraps around.
	 */
	protected static final int MONTH_BITS = 15 & 0xff;
	/**
	 * A 16 bit year sits above bit 12, so keys for the years in use stay positive and sort by
	 * year, then month, then day.
	 */
	protected static final int YEAR_BITS = 65535 & 0xffff;
	
	// The integer bit widths
	protected static final int DATE_SHIFT = 8;
	protected static final int MONTH_SHIFT = 4;
	
	// The time part to extract
	public static final int SECONDS = DATE * 8;
	public static final int MINUTES = SECONDS * 2;
	public static final int HOURS = MINUTES * 2;
	
	// Time masks
	protected static final int HOURS_BITS = 255 & 0xff;
	protected static final int MINUTES_BITS = 255 & 0xff;
	protected static final int SECONDS_BITS = 255 & 0xff;
	
	// Time bit shifts
	protected static final int SECONDS_SHIFT = 0;
	protected static final int MINUTES_SHIFT = 8;
	protected static final int HOURS_SHIFT = 16;
	
	/**
	 * Make a sparse key from a date
	 * @param int the day of the month
	 * @param int the month (0 - 11)
	 * @param int the year
	 * @return int the sparse key
	 */
	public static final int makeDateSparseKey(int date, int month, int year) {
		// THE KEY: 65535 12 255
		//		date - 8 bits (day)
		//		month - 4 bits (0 - 11)
		//		year - 16 bits (maximum 65535)
		return (date & DATE_BITS) + ((month & MONTH_BITS) << DATE_SHIFT) + ((year & YEAR_BITS) << (DATE_SHIFT + MONTH_SHIFT));
	}
	
	/**
	 * Make a sparse key from a date string (year-month-day)
	 * @param String the date
	 * @return int the sparse key, or -1 on failure
	 */
	public static final int makeDateSparseKey(String dateString) {
		// The key	
		int key = -1;
		
		// If we really have a date string
		if ((null != dateString) && (dateString.length() > 0)) {
			// Split the date string
			String[] date = dateString.split("-");
			
			// If the date is the right length
			if (3 == date.length) {
				try {
					// We need to get the year, month and day
					int year = Integer.parseInt(date[0]);
					// Months in the text are 1 to 12 but keys hold 0 to 11, so "2024-03-05" is
					// stored as day 5, month 2.
					int month = Integer.parseInt(date[1]) - 1;
					int day = Integer.parseInt(date[2]);
					
					// Make the key
					key = makeDateSparseKey(day, month, year);
				} catch (Exception e) {
					// Failed to parse an integer
				}
			}
		}
		
		return key;
	}
	
	/**
	 * Make a sparse key from the current system date
	 * @return int the date key
	 */
	public static final int makeDateSparseKey() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is already 0 based, so it is passed through without an adjustment.
		return makeDateSparseKey(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
	}
	
	/**
	 * Get a part from a date sparse key
	 * @param int the key
	 * @param int the part to get
	 * @return int the part
	 */
	public static final int getDateSparseKey(int key, int part) {
		// An unknown part gives -1.
		int result = -1;
		
		// Work out the part that we want
		switch (part) {
		case DATE:
			result = key & DATE_BITS;
			break;
		case MONTH:
			result = (key >> DATE_SHIFT) & MONTH_BITS;
			break;
		case YEAR:
			result = (key >> (DATE_SHIFT + MONTH_SHIFT)) & YEAR_BITS;
			break;
		}
		
		return result;
	}
	
	/**
	 * Add a value to a part of a date sparse key
	 * @param int the key
	 * @param int the part to add to
	 * @param int the value to add
	 * @return int the new sparse key
	 */
	public static final int addDateSparse(int key, int part, int add) {
		// Our date parts
		int year = getDateSparseKey(key, YEAR);
		int month = getDateSparseKey(key, MONTH);
		int date = getDateSparseKey(key, DATE);
		
		// Check the month is valid
		if (MAX_MONTH < month) {
			// An out of range month or day read from the key is reset before any stepping, so a
			// bad key moves to January or to the 1st.
			month = 0;
		}
		
		// Check the date is valid
		if (daysMonth(month, year) < date) {
			date = 1;
		}
		
		// Work out the part that we want
		switch (part) {
		case YEAR:
			year += add;
			break;
		case MONTH:
			month += add;
			
			// If the month is a bit crazy
			while (MAX_MONTH < month) {
				month -= MAX_MONTHS;
				year++;
			}
			while (0 > month) {
				month += MAX_MONTHS;
				year--;
			}
			break;
		case DATE:
			date += add;
			
			// Move the date out to the nearest month
			while (daysMonth(month, year) < date) {
				// Days roll forward one month at a time using that month's real length, e.g. 30
				// January + 3 gives 2 February in a non leap year.
				date -= daysMonth(month, year);
				
				if (MAX_MONTH < ++month) {
					month = 0;
					year++;
				}
			}
			
			// Move the date back to the months before
			while (1 > date) {
				if (0 > --month) {
					month = MAX_MONTH;
					year--;
				}
				
				date += daysMonth(month, year);
			}
			break;
		}
		
		// A month or year step keeps the day within the target month, e.g. 31 January + 1 month
		// gives 28 February
		if (daysMonth(month, year) < date) {
			date = daysMonth(month, year);
		}
		
		return makeDateSparseKey(date, month, year);
	}
	
	/**
	 * Get the absolute difference of two dates (for the part)
	 * @param int the date 1
	 * @param int the date 2
	 * @param int the part
	 * @return int the difference for the part
	 */
	public static final int diffDateSparse(int keyA, int keyB, int part) {
		// The abs difference
		int diff = getPartSize(keyB, part) - getPartSize(keyA, part);
		
		// If this is negative
		if (diff < 0) {
			diff *= -1;
		}
		
		return diff;
	}
	
	/**
	 * Get the total number of units for a part
	 * @param int the sparse key
	 * @param int the part
	 * @return int the total units
	 */
	public static final int getPartSize(int key, int part) {
		// The total
		int total = 0;
		
		// Work out the part that we want
		switch (part) {
		case YEAR:
			total = getDateSparseKey(key, YEAR);
			break;
		case MONTH:
			// Counts months since year 0, so 2024-03 gives 2024*12 + 2 = 24290.
			total = (getDateSparseKey(key, YEAR) * MAX_MONTHS) + getDateSparseKey(key, MONTH);
			break;
		case DATE:
			// Get the year
			int year = getDateSparseKey(key, YEAR);
			
			// The month
			int month = getDateSparseKey(key, MONTH);
			
			// Total up the days
			total = (int)Math.floor(year / MOD_LEAP) + (year * 365) + getDateSparseKey(key, DATE);
			
			// The leap day of this year has not been reached yet
			if ((0 == year % MOD_LEAP) && (MONTH_LEAP > month)) {
				// Before March of a leap year, that year's leap day is not yet due, so the one
				// counted above is taken back.
				total--;
			}
			
			// Each month before this one (leap days are counted above)
			for (int i = 0; i < month; i++) {
				total += DAYS_MONTH[i];
			}
			break;
		}
		
		return total;
	}
	
	/**
	 * Get the number of days in each month
	 * @param int the month
	 * @param int the year
	 * @return int the days
	 */
	public static final int daysMonth(int month, int year) {
		// The total
		int total = 0;
		
		// Not the usual February 
		if (((MONTH_LEAP - 1) == month) && (0 == year % MOD_LEAP) && ((0 != year % MOD_LEAP_GAP) || (0 == year % MOD_LEAP_FULL))) {
			// February gains a day under the full Gregorian rule, e.g. 2000 and 2024 but not 1900.
			total = DAYS_MONTH[month] + 1;
		} else {
			total = DAYS_MONTH[month];
		}
		
		return total;
	}
	
	/**
	 * Get the date part from a sparse key
	 * @param int the date sparse key
	 * @return String the date
	 */
	public static final String getDateString(int key) {
		// The month is padded with an offset of 1, which turns the 0 based month back into its 1
		// to 12 form for text.
		return getDateSparseKey(key, YEAR) + "-" + ExtendedCalendar.padZero(getDateSparseKey(key, MONTH), 1) + "-" + ExtendedCalendar.padZero(getDateSparseKey(key, DATE));
	}
	
	/**
	 * Make a sparse key from a time
	 * @param int the hours
	 * @param int the minutes
	 * @param int the seconds
	 * @return int the sparse key
	 */
	public static final int makeTimeSparseKey(int hours, int minutes, int seconds) {
		// THE KEY: 255 255 255
		//		seconds - 8 bits
		//		minutes - 8 bits
		//		hours - 8 bits
		return ((seconds & 0xff) << SECONDS_SHIFT) + ((minutes & 0xff) << MINUTES_SHIFT) + ((hours & 0xff) << HOURS_SHIFT);
	}
	
	/**
	 * Make a sparse key from a time string (hours:minutes:seconds)
	 * @param String the time
	 * @return int the sparse key, or -1 on failure
	 */
	public static final int makeTimeSparseKey(String timeString) {
		// The key	
		int key = -1;
		
		// If we really have a time string
		if ((null != timeString) && (timeString.length() > 0)) {
			// Split the time string
			String time[] = timeString.split(":");
			
			// If the time is the right length
			if (3 == time.length) {
				try {
					// We need to get the hours, minutes and seconds
					int hours = Integer.parseInt(time[0]);
					int minutes = Integer.parseInt(time[1]);
					int seconds = Integer.parseInt(time[2]);
					
					// Make the key
					key = makeTimeSparseKey(hours, minutes, seconds);
				} catch (Exception e) {
					// Do not care
				}
			}
		}
		
		return key;
	}
	
	/**
	 * Make a sparse key from the current system time
	 * @return int the time key
	 */
	public static final int makeTimeSparseKey() {
		Calendar calendar = Calendar.getInstance();
		return makeTimeSparseKey(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}
	
	/**
	 * Get a part from a time sparse key
	 * @param int the key
	 * @param int the part to get
	 * @return int the part
	 */
	public static final int getTimeSparseKey(int key, int part) {
		int result = -1;
		
		// Work out the part that we want
		switch (part) {
			case SECONDS:
				result = key & SECONDS_BITS;
				break;
			case MINUTES:
				result = (key >> MINUTES_SHIFT) & MINUTES_BITS;
				break;
			case HOURS:
				result = (key >> HOURS_SHIFT) & HOURS_BITS;
				break;
		}
		
		return result;
	}

}
