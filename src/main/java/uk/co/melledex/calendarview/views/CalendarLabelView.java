package uk.co.melledex.calendarview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.calendarview.cache.DayCache;
import uk.co.melledex.calendarview.structs.HighlightCell;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.calendarview.values.CalendarConsts;

/**
 * Draws the month grid through FastCalendarView and adds a text column to the right of the seven
 * day columns, one label per week row taken from DayCache.
 */
public class CalendarLabelView extends FastCalendarView {
	

	/** Label List */
	protected SparseArray<String>	mWeekLabels		= new SparseArray<String>();
	
	/**
	 * Create Calendar View from
	 * @param context
	 * @param attrs
	 */
	public CalendarLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A divisor of 9 rather than 7 leaves room beside the seven day cells for the week label
		// column drawn by drawTags.
		this.mCellDivisor = 9;
	}

	/**
	 * Create view from
	 * @param context
	 */
	public CalendarLabelView(Context context) {
		this(context, null);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Labels are drawn after super.onDraw, so they sit on top of the grid and pick up the text
		// colour reset at the start of drawTags.
		drawTags(canvas);
	}

	/*
	 * Build Calendar
	 */
	@Override
	public void buildCalendar() {
		int daysOfMonth = mExtendedCalendar.getMaxDate();
		int tmpDaysOfMonth = mExtendedCalendar.getMaxDate();
		// Gives the 1-based column of day 1 relative to mStartDay. The later steps bring it into
		// 1..7, e.g. first day 1 with mStartDay 2 gives -1, then 6.
		int startDayOfMonth = mExtendedCalendar.getFirstDayOfMonth() - mStartDay;
		int j = 0;
		// Set the start position of the week
		if (7 != startDayOfMonth) {
			// A value of exactly 7 is kept as 7. Reducing it with % 7 would give 0, and the next
			// step would turn that back into 7 anyway.
			startDayOfMonth %= 7;
		}
		// Adjust the position of the week
		if (startDayOfMonth <= 0) {
			startDayOfMonth += 7;
		}
		// Month started
		boolean monthStarted = false;

		// Clear Month mapping
		mMonthDays.clear();
		// Add headers weeks
		if (mShowHeaders) {
			// Header entries are 0-based weekday indices, starting at mStartDay - 1 and wrapping
			// from 6 back to 0.
			j = mStartDay - 1;
			LinkedList<Integer> headers = new LinkedList<Integer>();
			for (int i = 0; i < 7; i++) {
				headers.add(j++);
				if (j == 7) {
					j = 0;
				}
			}
			// Add headers
			mMonthDays.add(headers);
		}
		// Loop calendar weeks
		while (tmpDaysOfMonth > 0) {
			// Create week array
			LinkedList<Integer> daysMapped = new LinkedList<Integer>();
			// Loop Week days (each Row)
			for (int i = 1; 7 >= i; i++) {
				// The column where day 1 starts only sets monthStarted and adds nothing. The first
				// real day is added in the next column, so the first week is one day short and
				// gets padded from the previous month below.
				if (tmpDaysOfMonth > 0) {
					if (monthStarted) {
						// Reduce days left
						tmpDaysOfMonth--;
						// Add day to week
						j = daysOfMonth - tmpDaysOfMonth;
						daysMapped.add(j);
						continue;
					} else if (startDayOfMonth == i) {
						monthStarted = true;
					}
				}
			}
			// If week values added
			if (daysMapped.size() > 0) {
				// Add to week mapping
				mMonthDays.add(daysMapped);
			}
		}
		// Make sure the first week is the correct length
		int checkWeek = 0;
		// With headers on, row 0 holds the weekday indices, so the first real week is at index 1.
		if (mShowHeaders) {
			checkWeek = 1;
		}
		// Make sure the first week is fully populated
		List<Integer> firstWeek = mMonthDays.get(checkWeek);
		int daysFirstWeek = firstWeek.size();
		if (7 > daysFirstWeek) {
			// Padding is added at index 0 each time, counting down from the last day of the
			// previous month. This keeps the days in ascending order, e.g. 30, 31 followed by 1.
			int tmpDaysOfPrevMonth = mExtendedCalendar.getEndOfLastMonth();
			// Loops existing days in first week
			for (int i = 0; i < 7 - daysFirstWeek; i++) {
				// Prepend days of the previous month
				firstWeek.add(0, tmpDaysOfPrevMonth - i);
			}
		}
		// The last row is always a day row here, because the loop above runs until every day of
		// the month has been mapped.
		checkWeek = mMonthDays.size() - 1;
		// Make sure the last week is fully populated
		List<Integer> lastWeek = mMonthDays.get(checkWeek);
		int daysLastWeek = lastWeek.size();
		// Check lenght of last week
		if (7 > daysLastWeek) {
			// Loop and append day to end of last week
			for (int i = 1; i <= 7 - daysLastWeek; i++) {
				// Append to end
				lastWeek.add(i);
			}
		}
		// Only invalidates the view. The new mapping is read by the next onDraw.
		invalidate();
	}

	/**
	 * Draw highlighted cells
	 * 
	 * @param canvas
	 * @param day
	 * @param x
	 * @param y
	 * @param joins
	 */
	@Override
	public void drawHighlightedCells(Canvas canvas, int day, float x, float y, int joins) {
		// Make sparse key
		int sparseKey = SparseKey.makeDateSparseKey(day, mMonth, mYear);
		// Day in range
		if (mHighlightedCells.indexOfKey(sparseKey) >= 0) {
			// Get colours
			HighlightCell highlightCell = mHighlightedCells.get(sparseKey);
			// Set text colour
			mTextPaint.setColor(highlightCell.mTextColour);
			// Set paint
			mCellPaint.setColor(highlightCell.mBackgroundColour);
			// Set cell rect
			RectF rectHighlight = new RectF(x - 1.0f, y + mCellPadding, x + mCellSize + 1.0f, y + (mCellPadding * 7));
			// Easy path (centre cells)
			if (HighlightCell.CENTER == highlightCell.mCellType) {
				// Draw cell
				canvas.drawRect(rectHighlight, mCellPaint);
				// Draw start joiners (start flag)
				if (CalendarConsts.START_CELL == (joins & CalendarConsts.START_CELL)) {
					// Inside the centre branch this test always passes, so the start joiner is
					// drawn whenever the start flag is set.
					if(highlightCell.mCellType != HighlightCell.START && highlightCell.mCellType != HighlightCell.SINGLE){
						//Draw joiners
						drawStartJoiner(canvas, x, y);
					}
				}
				// Draw end joiners (end flag)
				if (CalendarConsts.END_CELL == (joins & CalendarConsts.END_CELL)){
					// Likewise always true here, because the cell is a centre cell in this branch.
					if(highlightCell.mCellType != HighlightCell.END && highlightCell.mCellType != HighlightCell.SINGLE){
						drawEndJoiner(canvas, x, y);
					}
				}
			} else {
				// Tmp rect
				RectF rect;
				// The half rects are local and never drawn. Types other than centre always draw the
				// same rounded rect.
				if (HighlightCell.START == highlightCell.mCellType) {
					// Right half
					RectF rectHighlightRight = new RectF(x + (mCellSize / 2), y + mCellPadding, x + mCellSize, y + (mCellPadding * 7));
				} else if (HighlightCell.END == highlightCell.mCellType) {
					// Left half
					RectF rectHighlightLeft = new RectF(x, y + mCellPadding, x + (mCellSize / 2), y + (mCellPadding * 7));
				}
				// Create temp rect
				rect = new RectF(x + mCellPadding, y + mCellPadding, x + (mCellPadding * 7), y + (mCellPadding * 7));
				// Draw round rect
				canvas.drawRoundRect(rect, mCellPadding * 2, mCellPadding * 2, mCellPaint);
			}
			// Create new rect for hit area
			RectF cellMap = new RectF(x, y, x + mCellSize, y + mCellSize);
			// Map
			mCalendarMap.put(sparseKey, cellMap);
		} else {
			// Set text colour
			mTextPaint.setColor(Color.BLACK);
		}
	}

	/**
	 * Draw tag label
	 * 
	 * @param canvas
	 */
	public void drawTags(Canvas canvas) {
		// Get highlighted dates
		mTextPaint.setColor(Color.BLACK);
		// Row
		int row = 0;
		// Mapping number
		int rows = mMonthDays.size();
		// Get label
		String cellName;
		// Draw days of month
		for (int i = 0; i < rows; i++, row++) {
			// Only show labels where we show headers
			if (!mShowHeaders || row != 0) {
				// Default cell text
				cellName = "N/A";
				// Rows are listed by index and row increases in step with i. Row 0 is skipped only
				// when it is the header row.
				List<Integer> week = mMonthDays.get(i);
				// Check if exists
				if (week != null) {
					// Only the first day of each row is looked up, so the label belongs to the
					// week's first cell. A first day greater than 7 in the first week comes from
					// the previous month, and a first day below 7 in the last row counts as the
					// next month.
					int day = week.get(0);
					// Current month
					int month = mExtendedCalendar.getMonth();
					// Current year
					int year = this.getYear();
					// A day above 7 at the start of the first week belongs
					// to the previous month
					if (7 < day && (0 == i && !mShowHeaders || 1 == i && mShowHeaders)) {
						// Subtract month
						if (--month < 0) {
							// Previous year (Subtract)
							year--;
							// Set month to Dec
							month = 11;
						}
					}
					// A day below 7 in the last mapped week belongs to the next month
					if (7 > day && i == rows - 1) {
						// Make sure we only show start of next month for last
						// visible row
						if (11 < ++month) {
							// Next year
							year++;
							// Set month Jan 0
							month = 0;
						}
					}
					// Create date key for search
					int sparseKey = SparseKey.makeDateSparseKey(day, month, year);
					// Get date object
					HighlightCell highlightCell = DayCache.getDay(sparseKey);
					// Get label if not null
					if (highlightCell != null) {
						// Check if cell has label
						if (highlightCell.mLabel != null && highlightCell.mLabel.length() > 0) {
							// Set cell name based on highlight cell
							cellName = highlightCell.mLabel;
						}
					}
				}
				// Get offset for tags
				float x = mCellSize * 7;
				// Get Y offset of tag
				float y = i * mCellSize;
				// Draw Label
				canvas.drawText(cellName, x + mCellSize, y - mTextSize + (mCellSize * 0.5f), mTextPaint);
				//Draw debugging
				drawCellDebugging(canvas, x, y);
			}
		}
	}
}
