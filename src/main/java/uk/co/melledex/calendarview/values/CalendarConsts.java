package uk.co.melledex.calendarview.values;

import uk.co.melledex.calendarview.R;

/**
 * Layout offsets, day numbers and label resource tables shared by the calendar views.
 */
public class CalendarConsts {
	
	/**
	 * The width of the base stroke
	 */
	public static final float STROKE_SIZE = 1.5f;
	
	/**
	 * The start of the cell
	 */
	public static final int START_CELL = 2;
	
	/**
	 * The middle of the cell
	 */
	public static final int CENTER_CELL = 1;
	
	/**
	 * The end of the cell
	 */
	public static final int END_CELL = 4;
	
	/**
	 * Debugging flag
	 */
	public static final boolean DEBUGGING = false;
	
	/**
	 * Sunday
	 */
	public static final short SUNDAY = 1;
	
	/**
	 * Monday
	 */
	public static final short MONDAY = SUNDAY + 1;
	
	/**
	 * Tuesday
	 */
	public static final short TUESDAY = MONDAY + 1;
	
	/**
	 * Wednesday
	 */
	public static final short WEDNESDAY = TUESDAY + 1;
	
	/**
	 * Thursday
	 */
	public static final short THURSDAY = WEDNESDAY + 1;
	
	/**
	 * Friday
	 */
	public static final short FRIDAY = THURSDAY + 1;
	
	/**
	 * Saturday
	 */
	public static final short SATURDAY = FRIDAY + 1;
	
	/**
	 * The working week text labels
	 */
	public static final int[] DAYS_WEEK = {
		R.string.label_sunday,
		R.string.label_monday,
		R.string.label_tuesday,
		R.string.label_wednesday,
		R.string.label_thursday,
		R.string.label_friday,
		R.string.label_saturday
	};
	
	/**
	 * The abbreviated working week text labels
	 */
	public static final int[] DAYS_WEEK_ABBR = {
		R.string.label_sunday_abbr,
		R.string.label_monday_abbr,
		R.string.label_tuesday_abbr,
		R.string.label_wednesday_abbr,
		R.string.label_thursday_abbr,
		R.string.label_friday_abbr,
		R.string.label_saturday_abbr
	};
	
	/**
	 * The working months text labels
	 */
	public static final int[] MONTHS = {
		R.string.label_january,
		R.string.label_february,
		R.string.label_march,
		R.string.label_april,
		R.string.label_may,
		R.string.label_june,
		R.string.label_july,
		R.string.label_august,
		R.string.label_september,
		R.string.label_october,
		R.string.label_november,
		R.string.label_december
	};
	
	/**
	 * The working abbreviated months text labels
	 */
	public static final int[] MONTHS_ABBR = {
		R.string.label_january_abbr,
		R.string.label_february_abbr,
		R.string.label_march_abbr,
		R.string.label_april_abbr,
		R.string.label_may_abbr,
		R.string.label_june_abbr,
		R.string.label_july_abbr,
		R.string.label_august_abbr,
		R.string.label_september_abbr,
		R.string.label_october_abbr,
		R.string.label_november_abbr,
		R.string.label_december_abbr
	};

}
