package uk.co.melledex.calendarview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import uk.co.melledex.calendarview.R;
import uk.co.melledex.calendarview.exceptions.InvalidCalendarLabelException;
import uk.co.melledex.calendarview.exceptions.InvalidStartDayException;
import uk.co.melledex.calendarview.structs.Attributes;
import uk.co.melledex.calendarview.utils.Debugger;
import uk.co.melledex.calendarview.utils.ExtendedCalendar;

/**
 * TableLayout calendar that builds rows of TextViews. Rows and cells are cached in arrays and
 * reused on every render, so only the text, colours and tags change after the first call.
 */
public class CalendarView extends TableLayout {

	/** Sunday */
	public static final short SUNDAY = 1;
	/** Monday */
	public static final short MONDAY = 2;
	/** Tuesday */
	public static final short TUESDAY = 3;
	/** Wednesday */
	public static final short WEDNESDAY = 4;
	/** Thursday */
	public static final short THURSDAY = 5;
	/** Friday */
	public static final short FRIDAY = 6;
	/** Saturday */
	public static final short SATURDAY = 7;

	/** Sunday */
	public static final String LABEL_SUNDAY = "Su";
	/** Monday */
	public static final String LABEL_MONDAY = "Mo";
	/** Tuesday */
	public static final String LABEL_TUESDAY = "Tu";
	/** Wednesday */
	public static final String LABEL_WEDNESDAY = "We";
	/** Thursday */
	public static final String LABEL_THURSDAY = "Th";
	/** Friday */
	public static final String LABEL_FRIDAY = "Fr";
	/** Saturday */
	public static final String LABEL_SATURDAY = "Sa";

	/** Top Border */
	public static final short BORDER_TOP = 1;
	/** Left Border */
	public static final short BORDER_LEFT = 4;
	/** Right Border */
	public static final short BORDER_RIGHT = 8;
	/** Bottom Border */
	public static final short BORDER_BOTTOM = 2;

	/** Application Context */
	protected Context mContext;
	/** Calendars */
	protected ExtendedCalendar mExtendedCalendar;
	/** Typeface */
	protected Typeface mTypeface = null;
	/** Cell Date Mapping */
	protected Map<String, Attributes> mHighlight = new HashMap<String, Attributes>();
	/** Min Year To Display */
	protected int mMinYear;
	/** Min Month To Display */
	protected int mMinMonth;
	/** Min Date To Display */
	protected int mMinDate;
	/** Start day */
	protected int mStartDay = SUNDAY;
	/** Calendar view listener */
	protected CalendarViewListener mCalendarViewListener;
	/** Day of week labels */
	protected static String[] mHeaderLabels = new String[] { LABEL_SUNDAY, LABEL_MONDAY, LABEL_TUESDAY, LABEL_WEDNESDAY, LABEL_THURSDAY, LABEL_FRIDAY, LABEL_SATURDAY };

	/** Month Labels */
	protected final static String[] MONTH_NAMES = new String[] { "Janurary", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	
	/** Cache: Table Row */
	private TableRow[] mTableRowCache = new TableRow[8];

	/** Cache: Text Views */
	private TextView[][] mTextViewCache = new TextView[8][8];

	/** Layout params */
	protected LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
	/** Layout params text view (column params) */
	protected TableRow.LayoutParams layoutParamsText = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);

	/**
	 * Create Calendar View from
	 * @param context
	 * @param attrs
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		// initialise must run after super, because it reads theme attributes through getContext().
		super(context, attrs);
		// Context
		this.mContext = context;
		// Init
		initialise(attrs);
	}


	/**
	 * Create view from
	 * @param context
	 */
	public CalendarView(Context context) {
		this(context, null);
	}

	/**
	 * Initialise
	 * 
	 * @param attrs
	 */
	protected void initialise(AttributeSet attrs) {
		// The styled attributes are obtained and recycled without being read. Only the
		// ExtendedCalendar created here is used.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CalendarView, 0, 0);
		mExtendedCalendar = new ExtendedCalendar();
		a.recycle();
	}

	/**
	 * Set calendar view listener
	 * 
	 * @param calendarViewListener
	 */
	public CalendarView setCalendarViewListener(CalendarViewListener calendarViewListener) {
		// Set only if not null
		if (calendarViewListener != null) {
			// Set calendar view listener
			this.mCalendarViewListener = calendarViewListener;
		}
		// Update
		this.invalidateView();
		// chain
		return this;
	}

	/**
	 * Render the calendar views
	 */
	public void render() {
		setupCalendar();
	}

	/**
	 * Setup the calendar
	 */
	@SuppressLint("NewApi")
	protected void setupCalendar() {
		// This helps on Rendering the Table
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// A hardware layer is switched on while the table is filled and set back to software
			// at the end of this method.
			this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// Get start day
		int startDay = getStartDay();
		// Day of the month
		int daysOfMonth = mExtendedCalendar.getMaxDate();
		int tmpDaysOfMonth = mExtendedCalendar.getMaxDate();
		// Day of the last month
		int tmpDaysOfLastMonth = mExtendedCalendar.getEndOfLastMonth();
		// Start day of the month
		int startDayOfMonth = mExtendedCalendar.getFirstDayOfMonth() - startDay;
		// Adjust the position of the week
		if (startDayOfMonth <= 0) {
			// Adds SATURDAY (7) so that a non-positive offset becomes a column in 1..7. Unlike
			// buildCalendar, no % 7 is applied, so this assumes the offset stays within -6..7.
			startDayOfMonth += SATURDAY;
		}
		// First cell
		int i = 0;
		// End cell
		int j = 0;
		// Boolean for checking if month has started
		boolean monthStarted = false;
		// Check if Tablerow has been created or not
		boolean makeHeader = mTableRowCache[0] == null;
		if (makeHeader) {
			// Create table row
			mTableRowCache[0] = new TableRow(mContext);
			// Set layout params
			mTableRowCache[0].setLayoutParams(layoutParams);
		}

		// Add labels, set on every render so they follow the start day and label text
		i = startDay;
		for (j = 0; j < 7; j++) {
			// Check if day cell
			if (SATURDAY + 1 == i) {
				// Reset back to Sunday
				i = 1;
			}
			// Check if Text view has been created
			if (mTextViewCache[0][j] == null) {
				// Wraps past Saturday back to Sunday, so getHeaderLabel receives 0..6.
				mTextViewCache[0][j] = new TextView(mContext, null, R.attr.cellHeaderView);

				// Set text view params
				mTextViewCache[0][j].setLayoutParams(layoutParamsText);
				// Add view the Table row
				mTableRowCache[0].addView(mTextViewCache[0][j]);
			}
			// Set label text
			mTextViewCache[0][j].setText(getHeaderLabel(i - 1));
			// Next day
			i++;
		} // End Row labels

		if (makeHeader) {
			// Append row to calendar
			this.addView(mTableRowCache[0]);
		}

		// Loop calendar weeks ( Getting extra row just in case )
		for (i = 0, j = 1; i < 6; i++, j++) {
			// Make flag
			boolean makeNew = false;
			// Make row
			if (mTableRowCache[j] == null) {
				// Set flag
				makeNew = true;
				// Create table row
				mTableRowCache[j] = new TableRow(mContext);
				// Set layout params
				mTableRowCache[j].setLayoutParams(layoutParams);
			}
			// Loop week days for row
			for (int k = 1, l = 0; k < 8; k++, l++) {
				// Convert day to string
				String cellName = k + "";
				// Attributes
				Attributes attributes = new Attributes();
				// Created date
				int updatedDate = 0;
				// Months from the shown month, -1 or 1 for the grey days around it
				int monthOffset = 0;
				// If month has started
				if (monthStarted) {
					// Reduce by 1 from days remaining
					--tmpDaysOfMonth;
					// If we have reached the end of the month
					if (0 > tmpDaysOfMonth) {
						// Display next months as white out
						cellName = (0 - tmpDaysOfMonth) + "";
						monthOffset = 1;
						// Set attributes as next month
						attributes.mBackgroundColour = R.color.__cv__light_grey;
						// Past month end, the next month's days are numbered 1, 2, ... from how
						// far tmpDaysOfMonth has gone below zero.
						attributes.mTextColour = R.color.__cv__dark_grey;
					} else {
						// Set label as current day of the month
						updatedDate = daysOfMonth - tmpDaysOfMonth;
						// Check not less then mDateMin
						if (dateLessThanMin(updatedDate)) {
							// Grey out dates before the minimum
							attributes.mBackgroundColour = R.color.__cv__light_grey;
							// getStyle runs after this, and a highlight entry for the date
							// replaces these min-date greys completely.
							attributes.mTextColour = R.color.__cv__dark_grey;
						}
						// Get style
						attributes = getStyle(updatedDate, attributes);
						// Set text
						cellName = (updatedDate) + "";
					}
				} else {
					// Check if month started
					if (startDayOfMonth == k) {
						// Mark month as started
						monthStarted = true;
					}
					// Current month not rendered yet
					cellName = (tmpDaysOfLastMonth - (startDayOfMonth - k)) + "";
					monthOffset = -1;
					// Set attributes as previous month
					attributes.mBackgroundColour = R.color.__cv__light_grey;
					// Cells before the month starts count back from the previous month's last day.
					// At column k == startDayOfMonth this shows the last day itself, and real days
					// begin in the next column.
					attributes.mTextColour = R.color.__cv__dark_grey;
				}
				// Row params
				boolean makeNewTV = false;
				// If make new cache object
				if (mTextViewCache[j][l] == null) {
					// Set as new
					makeNewTV = true;
					// Create new cached object
					mTextViewCache[j][l] = new TextView(mContext, null, R.attr.cellDayView);

					// Set text view params
					mTextViewCache[j][l].setLayoutParams(layoutParamsText);
					// Make clickable
					mTextViewCache[j][l].setClickable(true);
					// Set listener
					mTextViewCache[j][l].setOnClickListener(new OnClickListener() {

						// The listener is attached when the cell is first created and reads
						// mCalendarViewListener on each click, so one set later still hears it.
						@Override
						public void onClick(View v) {
							try {
								// The tag is set on every render, with the day's own year and
								// month, grey spill-over days included.
								CellDate cellDate = (CellDate) v.getTag();
								if (cellDate != null) {
									if (mCalendarViewListener != null) {
										// Date selected
										mCalendarViewListener.dateSelected(cellDate.getYear(), cellDate.getMonth(), cellDate.getDay());
									}
								}

							} catch (Exception ex) {
								// A failure in the click handler is logged and swallowed, so
								// it does not crash the UI thread.
								Debugger.exception(this, ex, "onClick");
							}
						}
					});
				}
				// Set text colour
				mTextViewCache[j][l].setTextColor(getResources().getColor(attributes.mTextColour));
				// Set background
				mTextViewCache[j][l].setBackgroundResource(attributes.mBackgroundColour);
				// Set label text
				mTextViewCache[j][l].setText(cellName);
				// Set tag
				int cellMonth = this.getMonth() + monthOffset;
				int cellYear = this.getYear() + (cellMonth < 0 ? -1 : cellMonth > 11 ? 1 : 0);
				mTextViewCache[j][l].setTag(new CellDate(cellYear, (cellMonth + 12) % 12, Integer.parseInt(cellName)));
				// New Text View cell
				if (makeNewTV) {
					// Add view to row
					mTableRowCache[j].addView(mTextViewCache[j][l]);
				}
			}
			// New table row
			if (makeNew) {
				// Append row to calendar
				this.addView(mTableRowCache[j]);
			}
		} // End month weeks
		// This helps on Rendering the Table
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Invalidate view
	 */
	public void invalidateView() {
		super.invalidate();
	}

	/**
	 * Set header labels
	 * 
	 * @param headers
	 */
	public CalendarView setHeaderLabels(String[] headers) throws InvalidCalendarLabelException {
		// The accepted range is 1..6 labels. The array passed in is not stored, and this only
		// validates it.
		if (7 <= headers.length || 1 > headers.length) {
			throw new InvalidCalendarLabelException("Invalid value of must be between 1-7 1 = Sunday ... 7 = Saturday");
		}
		return this;
	}

	/**
	 * Set typeface
	 * 
	 * @param typeface
	 */
	public CalendarView setTypeface(Typeface typeface) {
		// Set type face used
		mTypeface = typeface;
		this.invalidateView();
		return this;
	}

	/**
	 * Set day label
	 * 
	 * @param day
	 *            1 = Sunday .. 7 = Saturday
	 * @param label
	 */
	public CalendarView setHeaderLabel(int day, String label) throws InvalidCalendarLabelException {
		// Ensure day of week correct
		if (label != null) {
			// Check start day is valid
			if (SATURDAY < day || SUNDAY > day) {
				// day is 1-based here (1 = Sunday), while getHeaderLabel takes a 0-based index.
				throw new InvalidCalendarLabelException("Header type invalid must be between 1-7 1 = Sunday ... 7 = Saturday");
			}
			// mHeaderLabels is static, so a new label is shared by every CalendarView instance in
			// the process.
			mHeaderLabels[day - 1] = label;
			this.invalidateView();
		}
		return this;
	}

	/**
	 * Get header label
	 * 
	 * @param day
	 *            - 0 = Sunday ... 6 = Saturday
	 * @return Headerlabel.
	 */
	public String getHeaderLabel(int day) {
		// Must be 0..6, otherwise the array index throws.
		return mHeaderLabels[day];
	}

	/**
	 * Set calendar start day
	 * 
	 * @param startDay
	 *            1 = Sunday .. 7 = Saturday
	 * @throws InvalidStartDayException
	 */
	public CalendarView setStartDay(int startDay) throws InvalidStartDayException {
		// Check start day is valid
		if (SATURDAY < startDay || SUNDAY > startDay) {
			throw new InvalidStartDayException("Start day invalid ( " + startDay + " ) must be between 1-7 1 = Sunday ... 7 = Saturday");
		}
		// If day has been updated redraw
		mStartDay = startDay;
		// Update view
		this.invalidateView();
		// Chain
		return this;
	}

	/**
	 * Get start day
	 * 
	 * @return int.
	 */
	public int getStartDay() {
		return mStartDay;
	}

	/**
	 * Set calendar
	 * 
	 * @param calendar
	 */
	public CalendarView setCalendar(Calendar calendar) {
		// Set calendar
		this.mExtendedCalendar.setCalendar(calendar);
		// Chain
		return this;
	}

	/**
	 * Get Calendar
	 * 
	 * @return Calendar
	 */
	public Calendar getCalendar() {
		return mExtendedCalendar.getCalendar();
	}

	/**
	 * Set year
	 * 
	 * @param year
	 */
	public CalendarView setYear(int year) {
		// Set calendar
		this.mExtendedCalendar.set(Calendar.YEAR, year);
		// Chain
		return this;
	}

	/**
	 * Get year
	 * 
	 * @return int.
	 */
	public int getYear() {
		return this.mExtendedCalendar.get(Calendar.YEAR);
	}

	/**
	 * Set month
	 * 
	 * @param month
	 *            .
	 * @return this.
	 */
	public CalendarView setMonth(int month) {
		// Set calendar
		this.mExtendedCalendar.set(Calendar.MONTH, month);
		// Chain
		return this;
	}

	/**
	 * Get month
	 * 
	 * @return int.
	 */
	public int getMonth() {
		return this.mExtendedCalendar.getMonth();
	}

	/**
	 * Get current month as string
	 * 
	 * @return
	 */
	public String getMonthString() {
		return mExtendedCalendar.getMonthString();
	}

	/**
	 * Set date
	 * 
	 * @param date
	 * @return this.
	 */
	public CalendarView setDate(int date) {
		// Set calendar
		this.mExtendedCalendar.set(Calendar.DATE, date);
		// Chain
		return this;
	}

	/**
	 * Get date
	 * 
	 * @return int.
	 */
	public int getDate() {
		return this.mExtendedCalendar.get(Calendar.DATE);
	}

	/**
	 * Get current date as string
	 * 
	 * @return
	 */
	public String getDateString() {
		return mExtendedCalendar.getDateString();
	}

	/**
	 * Add 1 month
	 * 
	 * @return this.
	 */
	public CalendarView addMonth() {
		// Add month
		this.mExtendedCalendar.addMonth();
		// Update view
		this.invalidateView();
		// Chaining
		return this;
	}

	/**
	 * Subtract a month
	 * 
	 * @return this.
	 */
	public CalendarView subMonth() {
		this.mExtendedCalendar.subMonth();
		// Update view
		this.invalidateView();
		// Chaining
		return this;
	}

	/**
	 * Set min year
	 * 
	 * @param year
	 * @return this.
	 */
	public CalendarView setMinYear(int year) {
		this.mMinYear = year;
		// Return view
		return this;
	}

	/**
	 * Get Min year
	 * 
	 * @return int
	 */
	public int getMinYear() {
		return this.mMinYear;
	}

	/**
	 * Set min month
	 * 
	 * @param month
	 * @return this.
	 */
	public CalendarView setMinMonth(int month) {
		this.mMinMonth = month;
		// Return view
		return this;
	}

	/**
	 * Get Min month
	 * 
	 * @return int
	 */
	public int getMinMonth() {
		return this.mMinMonth;
	}

	/**
	 * Set min date to today
	 * 
	 * @return this.
	 */
	public CalendarView setMinDateToday() {
		// Get min date
		this.mMinDate = this.mExtendedCalendar.get(Calendar.DATE);
		// Get min month
		this.mMinMonth = this.mExtendedCalendar.get(Calendar.MONTH);
		// Get min year
		this.mMinYear = this.mExtendedCalendar.get(Calendar.YEAR);
		// Return view
		return this;
	}

	/**
	 * Set min date
	 * 
	 * @param date
	 * @return this.
	 */
	public CalendarView setMinDate(int date) {
		this.mMinDate = date;
		// Return view
		return this;
	}

	/**
	 * Get Min date
	 * 
	 * @return int
	 */
	public int getMinDate() {
		return this.mMinDate;
	}

	/**
	 * Check date is less then min date
	 * 
	 * @param date
	 * @return boolean ( True if date is before the min date )
	 */
	public boolean dateLessThanMin(int date) {
		// True when the year is before the minimum, or the year matches and the month is earlier,
		// or both match and date < mMinDate. With a minimum of 15 March, 14 March gives true and
		// 15 March gives false.
		return getYear() <= getMinYear() && (getYear() != getMinYear() || getMonth() <= getMinMonth()) && (getYear() != getMinYear() || getMonth() != getMinMonth() || date < getMinDate());
	}

	/**
	 * Get style for date
	 * 
	 * @param date
	 *            .
	 * @param attributes
	 *            .
	 * @return
	 */
	public Attributes getStyle(int date, Attributes attributes) {
		// New key
		String keyDate = this.getYear() + "-" + this.getMonthString() + "-" + ExtendedCalendar.padZero(date);
		// If mapping
		if (mHighlight.containsKey(keyDate)) {
			// Get date class
			Attributes attrsDate = mHighlight.get(keyDate);
			// Set style map
			attributes = attrsDate;
		}
		// Return default
		return attributes;
	}

	/**
	 * Add highlight to array
	 * 
	 * @param key
	 * @param attributes
	 * @return this
	 */
	public CalendarView addHighlight(String key, Attributes attributes) {
		mHighlight.put(key, attributes);
		return this;
	}

	/**
	 * Set highlight
	 * 
	 * @param highlight
	 * @return
	 */
	public CalendarView setHighlight(Map<String, Attributes> highlight) {
		// Check not null
		if (highlight != null) {
			// Set mapping
			mHighlight = highlight;
		}
		return this;
	}

	/**
	 * Reset highlights
	 * 
	 * @return
	 */
	public CalendarView resetHighlights() {
		// Empty highlights
		mHighlight.clear();
		return this;
	}

	/**
	 * Build tag
	 * 
	 * @param date
	 * @return
	 */
	public String buildTag(String date) {
		// The month comes from getMonth(), which may be 0-based like Calendar.MONTH, whereas
		// getStyle keys use getMonthString().
		return this.getYear() + "#" + this.getMonth() + "#" + date;
	}

	/**
	 * Get Y-m-d date
	 * 
	 * @return
	 */
	public String getYMDDateString() {
		// YYYY-mm-dd
		return mExtendedCalendar.getYearString() + "-" + mExtendedCalendar.getMonthString() + "-" + mExtendedCalendar.getDateString();
	}

	/**
	 * Get d/m/Y date
	 * 
	 * @return
	 */
	public String getDMYDateString() {
		// dd/mm/YYYY
		return mExtendedCalendar.getDateString() + "/" + mExtendedCalendar.getMonthString() + "/" + mExtendedCalendar.getYearString();
	}

	/**
	 * Get m/d/Y date
	 * 
	 * @return
	 */
	public String getMDYDateString() {
		// mm/dd/YYYY
		return mExtendedCalendar.getMonthString() + "/" + mExtendedCalendar.getDateString() + "/" + mExtendedCalendar.getYearString();
	}

	/**
	 * Get current month text
	 * 
	 * @return
	 */
	public String getMonthText() {
		// Indexed by getMonth(), so this needs a 0..11 value.
		return MONTH_NAMES[this.getMonth()];
	}

	/**
	 * CalendarViewListener - This handles calendar click actions
	 */
	public static abstract class CalendarViewListener {
		public abstract void dateSelected(int year, int month, int day);
	};

	/**
	 * Cell Date mapping
	 */
	public static class CellDate {
		/** Year */
		private int mYear;
		/** Month */
		private int mMonth;
		/** Day */
		private int mDay;

		/**
		 * Create cell date for clicks
		 * 
		 * @param year
		 * @param month
		 * @param day
		 */
		public CellDate(int year, int month, int day) {
			this.mYear = year;
			this.mMonth = month;
			this.mDay = day;
		}

		/**
		 * Get year
		 * 
		 * @return
		 */
		public int getYear() {
			return mYear;
		}

		/**
		 * Get month
		 * 
		 * @return
		 */
		public int getMonth() {
			return mMonth;
		}

		/**
		 * Get day
		 * 
		 * @return
		 */
		public int getDay() {
			return mDay;
		}

	}
}
