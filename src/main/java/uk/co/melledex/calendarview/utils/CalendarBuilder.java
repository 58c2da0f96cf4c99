package uk.co.melledex.calendarview.utils;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Class that does the building of our calendar object.
 * This generates not only the pattern for the calendar, 
 * but also the cell item information
 * 
 */
	public class CalendarBuilder {
		
		    // Start day of the week default to Friday
		    protected int mStartDay = Calendar.FRIDAY;
		    
		    /**
		     * Month is zero-based, as in java.util.Calendar.
		     */
		    protected int mMonth;
		    protected int mYear;
		    
		    protected ExtendedCalendar mExtendedCalendar;
		    
		    // Weather to show the headers or not
		    protected boolean mShowHeaders = false;
		    
		    public CalendarBuilder(int sparseDate, boolean headers) {
		    	super();
		    	// The calendar must be made before setDateSparse, which writes to it and builds
		    	// the month.
		    	mExtendedCalendar = new ExtendedCalendar();
		    	this.mShowHeaders = headers;
		    	setDateSparse(sparseDate);
		    }
		    
		    /**
		     * Sets the date for the calender using a sparseDate
		     * 
		     * @param int sparseDate.
		     */
		    public void setDateSparse(int sparseDate) {
		    	// SparseKey parts: 1 = date, 2 = month, 4 = year
		    	int date  = SparseKey.getDateSparseKey(sparseDate, 1);
				// Part numbers pick fields out of the key: 1 is the date, 2 the month and 4 the
				// year.
				int month = SparseKey.getDateSparseKey(sparseDate, 2);
				int year  = SparseKey.getDateSparseKey(sparseDate, 4);
		    	
				setDate(date, month, year);
		    }
		    
		    /**
		     * Set the date manually
		     * 
		     * @param day
		     * @param month
		     * @param year
		     */
		    public void setDate(int day, int month, int year) {
		    	// The day part of the key is stored as the week start day, and build subtracts it
		    	// from the weekday of the 1st.
		    	this.mStartDay = day;
		    	this.mMonth    = month;
		    	this.mYear     = year;
		    	
		    	// The day goes to the 1st first, so that today's day cannot roll a shorter month on.
		    	mExtendedCalendar.set(Calendar.DAY_OF_MONTH, 1);
		    	mExtendedCalendar.set(Calendar.MONTH, month);
		    	mExtendedCalendar.set(Calendar.YEAR, year);
		    	
		    	build();		    	
		    }
		    
		    /**
		     * Set the start of the week from the current month/year
		     * 
		     * @param day
		     */
		    public void setDate(int day) {
		    	this.mStartDay = day;
		    	this.mMonth = this.mExtendedCalendar.get(Calendar.MONTH);
		    	this.mYear  = this.mExtendedCalendar.get(Calendar.YEAR);
		    	
		    	build();		
		    }
		    
		    /**
		     * Get the month after running the build
		     * 
		     * @return int
		     */
		    public int getMonth() {
		    	return this.mMonth;
		    }
		    
		    
		    /**
		     * Get the year after running the build
		     * 
		     * @return int
		     */
		    public int getYear() {
		    	return this.mYear;
		    }
		    
		    /**
		     * Should headers be shown
		     * 
		     * @return boolean
		     */
		    public boolean showHeaders() {
		    	return mShowHeaders;
		    }
		    
			/**
			 * Builds the month calendar as weeks of day numbers
			 */
			public LinkedList<LinkedList<Integer>> build() {
				// Holds the month information
				 LinkedList<LinkedList<Integer>> mMonthDays = new LinkedList<LinkedList<Integer>>();
				 
				 int daysOfMonth       = this.mExtendedCalendar.getMaxDate();
				 int tmpDaysOfMonth    = this.mExtendedCalendar.getMaxDate();
				 // Example: the 1st falls on a Wednesday (4) and the start day is Monday (2),
				 // giving 2, which is turned into the 1-based column below.
				 int startDayOfMonth   = this.mExtendedCalendar.getFirstDayOfMonth() - this.mStartDay;
				 
				 // quick patch to fix the high end of daysOfMonth
				 if(7 != startDayOfMonth) {
					 // Brings differences larger than 7 into range.
					 startDayOfMonth = startDayOfMonth % 7;
				 }

				 // Quick patch to fix the low end of daysOfMonth
				 if(startDayOfMonth <= 0) {
					 // Turns a zero or negative offset into a column from 1 to 7.
					 startDayOfMonth += 7; 
				 }
				 
				 // Once we scan past our days, we need to start adding days
				 boolean mMonthStarted = false;

				 // Clear the month days we previously created
				 mMonthDays.clear();
				 
				 // Do we have headers?
				 if(this.mShowHeaders) {
					 // Make a linked list of ints
					 int tmpStartDayOfMonth = this.mStartDay - 1; // ensure correct padding if we change day
					 LinkedList<Integer> weekMapped = new LinkedList<Integer>();
					 // The header row lists day numbers from 0 to 6, beginning at mStartDay - 1
					 // and wrapping from 6 back to 0.
					 for(int w = 0; w < 7; w++) {
						 weekMapped.add(tmpStartDayOfMonth);
						 tmpStartDayOfMonth = ((1 + tmpStartDayOfMonth) == 7) ? 0 : 1 + tmpStartDayOfMonth;
					 }
					 // Add our days to the weeks
					 mMonthDays.add(weekMapped);
				 }
				 
				 // scan all the days of the month and insert them into the 
				 // correct weeks
				 while(tmpDaysOfMonth > 0) {
					 // Make a linked list of ints
					 LinkedList<Integer> weekMapped = new LinkedList<Integer>();
					 // Columns are counted from 1 to 7; the 1st of the month goes in the column
					 // after startDayOfMonth.
					 int weekDay = 0;
					 
					 // cycle through the weeks 
					 while(7 >= ++weekDay && tmpDaysOfMonth > 0) {
						// Start adding days on
						 if(mMonthStarted) {
							 // daysOfMonth minus the remaining count gives 1, 2, 3 and so on in
							 // turn.
							 weekMapped.add(daysOfMonth - --tmpDaysOfMonth);
						 }
						 else if(startDayOfMonth == weekDay) {
							 // Once the dates match we want to add days on
							 mMonthStarted = true;
						 }
					 }
					 
					 // Add our days to the weeks
					 if(weekMapped.size() > 0) {
						 // A week is added only if it has days, so a row with nothing but padding
						 // is skipped.
						 mMonthDays.add(weekMapped);
					 }
				 }
				 
				 return mMonthDays;

			}
	}
