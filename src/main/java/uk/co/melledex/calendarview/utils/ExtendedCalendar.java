package uk.co.melledex.calendarview.utils;

import java.util.Calendar;

public class ExtendedCalendar {
	
	public static final int ISO_MONDAY    = 1;
	public static final int ISO_TUESDAY   = 2;
	public static final int ISO_WEDNESDAY = 3;
	public static final int ISO_THURSDAY  = 4;
	public static final int ISO_FRIDAY    = 5;
	public static final int ISO_SATURDAY  = 6;
	public static final int ISO_SUNDAY    = 7;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, because Sunday is 1.
	 */
	public static final String[] SHORT_DAYS   = new String[] {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
	/**
	 * Indexed directly by the zero-based Calendar.MONTH.
	 */
	public static final String[] SHORT_MONTHS = new String[] {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	public static final String[] FULL_MONTHS  = new String[] {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November","December"};
	
	// Calendar object
	protected Calendar mCalendar;
	
	public ExtendedCalendar() {
		// Set the default for the calender
		setCalendar(Calendar.getInstance());
	}
	
	/**
	 * Sets the calendar instance if required
	 * 
	 * @param calendar
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar setCalendar(Calendar calendar) {
		mCalendar = calendar;
		return this;
	}
	
	/**
	 * Gets the calendar object to be used elsewhere
	 * 
	 * @return Calendar
	 */
	public Calendar getCalendar() {
		return mCalendar;
	}
	
	/**
	 * Gets the starting day of the week
	 * 
	 * @return int
	 */
	public int getStartDayOfWeek() {
		return get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * Gets the last day of the previous month
	 * 
	 * @return
	 */
	public int getEndOfLastMonth() {
		// The day is kept, as the rolls pin it to the shorter month
		int date = this.getDate();
		
		// Roll back a month
		this.subMonth();
		
		// Get the max date
		int endLastMonth = this.getMaxDate();
		
		// Add a month
		this.addMonth();
		this.set(Calendar.DAY_OF_MONTH, date);
		
		// Return the date
		return endLastMonth;
	}
	
	/**
	 * Add a day to the calendar
	 * 
	 * @param int days
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar addDay(int days) {
		for(int x = 0; x < days; x++) {
			this.addDay();
		}
		return this;
	}

	/**
	 * Add a day to the calendar
	 * 
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar addDay() {
		// The roll wraps inside the month without carrying over, so the month is moved on by hand
		// when the day wraps to 1.
		mCalendar.roll(Calendar.DAY_OF_MONTH, 1);
		if(1 == this.get(Calendar.DAY_OF_MONTH)) {
			this.addMonth();
		}
		return this;
	}	
	
	/**
	 * Sub a day to the calendar
	 * 
	 * @param int days
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar subDay(int days) {
		for(int x = 0; x < days; x++) {
			this.subDay();
		}
		return this;
	}

	/**
	 * Sub a day to the calendar
	 * 
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar subDay() {
		mCalendar.roll(Calendar.DAY_OF_MONTH, -1);
		// A backward roll from the 1st wraps to the last day; getMaxDate is checked before the
		// month changes.
		if(this.getMaxDate() == this.get(Calendar.DAY_OF_MONTH)) {
			this.subMonth();
		}
		return this;
	}
	
	/**
	 * Add a month or many
	 * @param months
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar addMonth(int months) {
		for(int x = 0; x < months; x++) {
			this.addMonth();
		}
		return this;
	}

	/**
	 * Add a month and add the year if 
	 * required
	 * 
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar addMonth() {
		// After a roll from December to January the year is moved on by hand, because roll never
		// carries over.
		mCalendar.roll(Calendar.MONTH, 1);
		if(this.getMinMonth() == this.getMonth()) {
			this.addYear();
		}
		return this;
	}
	
	/**
	 * Sub a month and year if required
	 * 
	 * @return
	 */
	public ExtendedCalendar subMonth() {
		// After a roll from January to December the year is moved back by hand.
		mCalendar.roll(Calendar.MONTH, -1);
		if(this.getMaxMonth() == this.getMonth()) {
			this.subYear();
		}
		return this;
	}
	
	/**
	 * Goes back a month or many months
	 * 
	 * @param months
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar subMonth(int months) {
		for(int x = 0; x < months; x++) {
			this.subMonth();
		}
		return this;
	}
	
	/**
	 * Sub year manually
	 * 
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar subYear() {
		mCalendar.roll(Calendar.YEAR, -1);
		return this;
	}
	
	/**
	 * Add year manually
	 * 
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar addYear() {
		mCalendar.roll(Calendar.YEAR, 1);
		return this;
	}
	
	/**
	 * Gets the current date from the calendar
	 * 
	 * @param type
	 * @return
	 */
	public int get(int type) {
		return mCalendar.get(type);
	}
	
	/**
	 * Sets the current date on the calendar
	 * 
	 * @param type
	 * @return
	 */
	public ExtendedCalendar set(int type, int value) {
		mCalendar.set(type, value);
		return this;
	}
	
	/**
	 * Sets the Y,M,D for a given date
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar setDate(int year, int month, int date) {
		set(Calendar.YEAR, year);
		set(Calendar.MONTH, month -1);
		set(Calendar.DAY_OF_MONTH, date);
		return this;
	}
	
	
	/**
	 * Sets the calendar date based on a sparse key
	 * (SparseKey parts: 4 = year, 2 = month, 1 = date)
	 * @param date
	 * @return ExtendedCalendar
	 */
	public ExtendedCalendar setSparseKey(int date) {
		// setDate expects a 1-based month, so the zero-based month in the key has 1 added here.
		return this.setDate(
					SparseKey.getDateSparseKey(date, 4),
					SparseKey.getDateSparseKey(date, 2) + 1,
					SparseKey.getDateSparseKey(date, 1)
				);
	}
	
	
	/**
	 * Gets the max date for the said month/year
	 * 
	 * @return int
	 */
	public int getMaxDate() {
		return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Gets the max month of the year
	 * @return int
	 */
	public int getMaxMonth() {
		return mCalendar.getActualMaximum(Calendar.MONTH);
	}
	
	/**
	 * Gets the min month for the calendar
	 * 
	 * @return
	 */
	public int getMinMonth() {
		return mCalendar.getActualMinimum(Calendar.MONTH);
	}
	
	/**
	 * Gets the number version for the date
	 * 
	 * @return
	 */
	public int getDate() {
		return get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Gets the current month
	 * 
	 * @return int
	 */
	public int getMonth() {
		return get(Calendar.MONTH);
	}
	
	
	/**
	 * Gets the current year
	 * 
	 * @return int
	 */
	public int getYear() {
		return mCalendar.get(Calendar.YEAR);
	}
	
	/**
	 * Builds the Date String to be shown on the calendar
	 * 
	 * @return String
	 */
	public String getDateString() {
		return padZeroValue(Calendar.DAY_OF_MONTH);
	}
	
	
	/**
	 * Builds the month string
	 * @return
	 */
	public String getMonthString() {
		// Adds 1 so a zero-based month prints as 01 to 12.
		return padZeroValue(Calendar.MONTH, 1);
	}
	

	/**
	 * Builds the year string
	 * @return
	 */
	public String getYearString() {
		return padZeroValue(Calendar.YEAR);
	}
	
	/**
	 * Same as pad ZeroValue but out put is just zero offset
	 * @param type
	 * @return
	 */
	public String padZeroValue(int type) {
		return padZeroValue(type, 0);
	}
	
	/**
	 * This builds the int and returns a zero padded value if 
	 * the date is less than 10 or the straight integer as a string
	 * otherwise
	 * 
	 * @param type
	 * @return String
	 */
	public String padZeroValue(int type, int offset) {
		return padZero(this.get(type), offset);
	}
	
	/**
	 * Pad's zero value based on an int only
	 * 
	 * @param date
	 * @return
	 */
	public static String padZero(int value) {
		return padZero(value, 0);
	}
	
	/**
	 * Pad's zero value with and an offset value.
	 * 
	 * @param date
	 * @return
	 */
	public static String padZero(int value, int offset) {
		value += offset;
		// Pads only values below 10; negative values still get the leading "0".
		return (10 > value ? "0" + value : "" + value);
	}

	/*
	 * Gets day of the week IE Monday = 2
	 * @return int
	 */
	public int getFirstDayOfMonth() {
		// Saves the current day of month and puts it back, so the calendar is left as it was.
		int tmpDate = get(Calendar.DAY_OF_MONTH);
		set(Calendar.DAY_OF_MONTH, 1);
		int returnDay = get(Calendar.DAY_OF_WEEK);
		set(Calendar.DAY_OF_MONTH, tmpDate);
		return returnDay;
	}
	
	/**
	 * Gets the YMD string
	 * 
	 * @return
	 */
	public String getYMD() {
		return this.getYearString() + "-" + this.getMonthString() + "-" + this.getDateString();
	}
	
	/**
	 * Shows short version of the date
	 * 
	 * @return
	 */
	public String shortDateString() {
		String date = SHORT_DAYS[this.getDayOfWeek() -1];
			   date += " " + this.get(Calendar.DATE);
			   date += " " + SHORT_MONTHS[this.getMonth()];
		return date;
	}
	
	/**
	 * DD-MMM-YYYY string
	 * 
	 * @return String
	 */
	public String bookingDateString() {
		String date = this.getDateString();
			   date += "-" + SHORT_MONTHS[this.getMonth()];
			   date += "-" + this.getYearString();
		return date;
	}

	/**
	 * Shows full version of month and year
	 * 
	 * @return
	 */
	public String monthYearString() {
		String date = FULL_MONTHS[this.getMonth()];
			   date += " " + this.getYearString();
		return date;
	}
	
	/**
	 * Shows the sort date / month of the date
	 * 
	 * @return
	 */
	public String getShortDateMonth() {
		String date = "";
			   date += SHORT_MONTHS[this.getMonth()];
			   date += " " + this.getDate()
					   + this.dateSuffix();
		return date;
	}
	
	public String dateSuffix() {
		return dateSuffix(this.getDate());
	}
	
	public static String dateSuffix(int date) {
		// 11th, 12th and 13th take "th"
		int teens = date % 100;
		// Example: 12 % 100 is 12, giving "th" rather than "nd".
		if(teens >= 11 && teens <= 13) {
			return "th";
		}
		String s;
		int j = date % 10;
		switch (j) {
		case 1:
			s = "st";
			break;
		case 2:
			s = "nd";
			break;
		case 3:
			s = "rd";
			break;
		default:
			s = "th";
		}
		return s;
	}

	/**
	 * Gets the day of the week IE Sunday = 1 Monday = 2
	 * 
	 * @return int
	 */
	public int getDayOfWeek() {
		return get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * Gets the day of the week modulo 7, IE Saturday = 0, Sunday = 1
	 * @return
	 */
	public int getDayOfWeekISO() {
		int dow = getDayOfWeek();
		// DAY_OF_WEEK runs from 1 to 7, so Saturday (7) maps to 0.
		return (0 == dow ? ISO_SUNDAY : dow % 7);
	}
	
	/**
	 * Gets the day of the week IE Saturday = 0, Sunday = 1
	 * 
	 * @return int
	 */
	public int getDayOfWeekFromSaturday() {
		int dow = getDayOfWeek();
		// Sunday in java.util.Calendar is 1, not 7, so this only matches Saturday, which maps to
		// 0.
		if(ISO_SUNDAY == dow) {
			dow = 0;
		}
		return dow;
	}	
	
	/**
	 * Gets the timestamp for the date in ISO unix time stamp
	 * @return int
	 */
	public int getUnixTimestamp() {
		// Dividing milliseconds by 1000 gives seconds; the cast to int overflows for times after
		// 2038.
		return (int) (this.mCalendar.getTimeInMillis() / 1000);
	}
}
