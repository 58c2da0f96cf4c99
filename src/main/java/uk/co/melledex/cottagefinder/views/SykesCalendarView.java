/*
 * Lays out one month as rows of day numbers and draws them, with highlight shapes behind chosen
 * days and a text label to the right of each week row. buildCalendar fills the shared mMonthDays
 * list with an optional row of weekday indices, then the weeks of dates, and pads the first and
 * last weeks with days from the neighbouring months before invalidating. drawCells walks that list
 * and calls drawHighlightedCells for each date, which sets the text colour and paints any
 * background, before drawing the number. onDraw then runs drawTags for the labels. Padded days
 * share the grid, so drawHighlightedCells and drawTags both shift the month and year by row
 * position before building a date key.
 */
package uk.co.melledex.cottagefinder.views;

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
import uk.co.melledex.calendarview.views.FastCalendarView;

public class SykesCalendarView extends FastCalendarView {

	protected SparseArray<String> mWeekLabels = new SparseArray<String>();

	public SykesCalendarView(Context context) {
		this(context, null);		
	}

	public SykesCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCellDivisor = 9f;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTags(canvas);
	}

	/**
	 * Returns the field itself, so a caller that changes this list changes what drawCells and
	 * drawTags draw.
	 */
	public LinkedList<LinkedList<Integer>> getMonthDays() {
		return mMonthDays;
	}

	public boolean showHeaders() {
		return mShowHeaders;
	}

	public int getMonth() {
		return mExtendedCalendar.getMonth();
	}

	@Override
	public void buildCalendar() {
	
		// daysOfMonth keeps the total while tmpDaysOfMonth counts down, so each placed day number
		// is their difference after the decrement.
		int daysOfMonth = mExtendedCalendar.getMaxDate();
		
		int tmpDaysOfMonth = mExtendedCalendar.getMaxDate();
		
		// Turns the weekday into a 1-based column in the range 1 to 7; Java's % keeps the sign,
		// hence the correction below. Example: first day 1 with mStartDay 2 gives -1, then 6, and
		// day 1 lands in column 7.
		int startDayOfMonth = mExtendedCalendar.getFirstDayOfMonth() - mStartDay;
		
		if(7 != startDayOfMonth) {
			startDayOfMonth = startDayOfMonth % 7;
		}
		
		// A difference of 0 becomes 7: the first row then places nothing and is dropped, so day 1
		// opens the next row in column 1.
		if(startDayOfMonth <= 0) {
			startDayOfMonth = startDayOfMonth + 7;
		}
		
		boolean monthStarted = false;
		
		int tmpStartDayOfMonth;
		int tmpInt;
		int startWeekDay;
		int endOfLine;
		LinkedList<Integer> daysMapped;
		
		mMonthDays.clear();
		
		// Holds weekday indices, not dates. With mStartDay 2 the row is 1,2,3,4,5,6,0, which
		// drawCells uses as indexes into DAYS_WEEK_ABBR.
		if(mShowHeaders) {
			tmpStartDayOfMonth = mStartDay - 1;
			LinkedList<Integer> daysMap = new LinkedList<Integer>();
			for(int i=0; i<7 ; i++) {
				tmpInt = tmpStartDayOfMonth + 1;
				daysMap.add(tmpInt-1);
				tmpStartDayOfMonth = tmpInt == 7 ? 0 : tmpInt;
			}
			mMonthDays.add(daysMap);
		}
		
		while(tmpDaysOfMonth > 0){
			
			startWeekDay = 1;
			endOfLine = 7;
			daysMapped= new LinkedList<Integer>();
			// The column that matches startDayOfMonth only sets monthStarted; days are added from
			// the next column on.
			while(endOfLine >= startWeekDay && tmpDaysOfMonth > 0){
				if (monthStarted){
					tmpDaysOfMonth--;
					daysMapped.add(daysOfMonth - tmpDaysOfMonth);
				} else if(startDayOfMonth == startWeekDay){
					monthStarted = true;
					
				}

				startWeekDay++;
			}
			// Keeps out the empty row left when the month starts in the first column.
			if (daysMapped.size() > 0){
				mMonthDays.add(daysMapped);
			}

		}
		//before returning process first and last week to pad the month with days in other months.
		int checkWeek = 0;
		if (mShowHeaders){
			checkWeek = 1;
		}
		
		// Pads the first date row at the front with the previous month's last days. Example: three
		// days and a previous month ending on 31 give 28,29,30,31,1,2,3.
		List<Integer> curWeek = mMonthDays.get(checkWeek);
		
		int daysInWeek = curWeek.size();
		
		if(7 > daysInWeek) {
		
			int tmpDaysOfPrevMonth = mExtendedCalendar.getEndOfLastMonth();
			
			for(int i = 0; i < 7 - daysInWeek; i++) {//last week of the previous month
				curWeek.add(0, tmpDaysOfPrevMonth - i);
			}			
		}
		
		// Pads the last row with 1, 2 and so on, up to seven entries.
		checkWeek = mMonthDays.size()-1;
		
		curWeek = mMonthDays.get(checkWeek);
			
		daysInWeek = curWeek.size();
		if(7 > daysInWeek){
			for(int i = 1; i <= 7 - daysInWeek; i++) {//first week of the next month
				curWeek.add(i);
			}	
		}
		// Requests a redraw, because drawing reads only mMonthDays.
		invalidate();
	}
	
	
	public void drawHighlightedCells(Canvas canvas, int row, int cell, float x, float y, int addPosition) {
		// The cell argument is the day number. A day above 7 in the first date row can only be
		// padding from the previous month, and a day below 7 in the last row only padding from the
		// next; January and December wrap the year.
		int tmpMonth = mMonth;
		int tmpYear = mYear;
		if(7 < cell && ((0 == row && !mShowHeaders) || (1 == row && mShowHeaders))) {			
			tmpMonth--;
			if(0 > tmpMonth) {
				tmpYear--;
				tmpMonth = 11;
			}
		}
		if(7 > cell && mMonthDays.size() - 1 == row) {			
			tmpMonth++;
			if(11 < tmpMonth) {
				tmpYear++;
				tmpMonth = 0;
			}
		}
		
		int sparseKey = SparseKey.makeDateSparseKey(cell, tmpMonth, tmpYear);
		
		// Past dates get grey text and no highlight, even if they are in mHighlightedCells.
		if (inThePast(sparseKey)){
			mTextPaint.setColor(Color.LTGRAY);
		}else if(mHighlightedCells.indexOfKey(sparseKey) >= 0) {
			//must add and subtract a pixel to make the start and end contiguous.								
			HighlightCell tmpHighlightCell = mHighlightedCells.get(sparseKey);
			mTextPaint.setColor(tmpHighlightCell.mTextColour);
			mCellPaint.setColor(tmpHighlightCell.mBackgroundColour);
			RectF dayToDraw = new RectF(x-1, y+mCellPadding, x + mCellSize + 1, y + mCellPadding * 7);
			
			if(HighlightCell.CENTER != tmpHighlightCell.mCellType) {
			
				if(HighlightCell.START == tmpHighlightCell.mCellType) {
					dayToDraw = new RectF(x+mCellSize/2, y+mCellPadding, x + mCellSize, y + mCellPadding * 7);
				} else if(HighlightCell.END == tmpHighlightCell.mCellType) {
					dayToDraw = new RectF(x, y+mCellPadding, x + mCellSize/2, y + mCellPadding * 7);
				}
				// Replaces any half-width rectangle chosen above, so start, end and other types all
				// draw the same rounded square.
				dayToDraw = new RectF(x+mCellPadding, y+mCellPadding, x + mCellPadding*7, y + mCellPadding * 7);
				canvas.drawRoundRect (dayToDraw, mCellPadding*2, mCellPadding*2, mCellPaint);
				
			} else {
				
				//will check positioning and add rounded corners as necessary;
				canvas.drawRect(dayToDraw, mCellPaint);	
				
				// The start flag of addPosition marks the first cell of a run (day 1 or the first
				// column), and the end flag the last. Joiners are drawn only for cell types other
				// than start and single, or end and single.
				if(CalendarConsts.START_CELL == (CalendarConsts.START_CELL & addPosition)) {
					//if last position was a start or full check this one is the end
					if(HighlightCell.START != tmpHighlightCell.mCellType && HighlightCell.SINGLE != tmpHighlightCell.mCellType) {
						drawStartJoiner(canvas, x, y);
					}
				}
				if(CalendarConsts.END_CELL == (CalendarConsts.END_CELL & addPosition)) {
					//if last position was a end or full check this one is the start
					if(HighlightCell.END != tmpHighlightCell.mCellType && HighlightCell.SINGLE != tmpHighlightCell.mCellType) {
						drawEndJoiner(canvas, x, y);
					}
				}
				
			}
			// Only highlighted days are stored in mCalendarMap, keyed like mHighlightedCells.
			RectF dayMap = new RectF(x, y, x + mCellSize, y + mCellSize);
			mCalendarMap.put(sparseKey, dayMap);
		} else {
			mTextPaint.setColor(Color.BLACK);
		}
	}
	
	@Override
	public void drawCells(Canvas canvas) {

		float x = 0, y = 0;
		int day = 0;
		String dayString;
		
		int dimDays = 0;
		int startRow = 0;
		if(mShowHeaders) {
			startRow = 1;
		}
		LinkedList<Integer> curWeek;
	
		for(int row = 0; row < mMonthDays.size(); row++) {
			curWeek = mMonthDays.get(row);
			// Counts the missing entries in a short row; the check below places a short first date
			// row at the right and other short rows at the left.
			dimDays = 7 - curWeek.size();
			int cell = 0;
			for(int i = 0; i < 7; i++ ){
				
				if((0 == row && mShowHeaders) || (dimDays <= i && startRow == row) || (startRow < row && i < curWeek.size())) {
				
					x = i * mCellSize;
					y = row * mCellSize;
					day = curWeek.get(cell++);			
					
					if(0 == row && mShowHeaders) {
						dayString = getResources().getString(CalendarConsts.DAYS_WEEK_ABBR[day]);
						mTextPaint.setColor(Color.BLACK);
					} else {
						dayString = Integer.toString(day);
						int addPosition = 0;
						// Sets the run flags: day 1 or the first column opens a run, and the last
						// entry or the seventh column closes one.
						if(1 == day || 0 == i) {
							addPosition += CalendarConsts.START_CELL;
						}
						if(curWeek.size() == cell || 6 == i ) {
							addPosition += CalendarConsts.END_CELL;
						}
						// Must come before drawText, since it sets the text colour and paints the
						// background the number sits on.
						drawHighlightedCells(canvas, row, day, x, y, addPosition);
					}
					// The number is centred horizontally and raised by the text size from the
					// middle of the cell.
					canvas.drawText(dayString, x + mCellSize * .5f, y - mTextSize + mCellSize * .5f, mTextPaint);
					drawCellDebugging(canvas ,x, y);
				}
			}
			
		}
	}
	
	public void drawTags(Canvas canvas) {

		float x = 0, y = 0;
		String day_map = "N/A";
		
		LinkedList<Integer> curWeek;
		int tmpMonth, tmpYear, tmpDate;
		
		mTextPaint.setColor(Color.BLACK);
		
		int rows = mMonthDays.size();
		
		for(int row = 0; row < rows; row++){
			
			if(!mShowHeaders || row != 0){
				
				day_map = "N/A";
				curWeek = mMonthDays.get(row);
				if (curWeek != null){
					tmpMonth = mMonth;
					tmpYear = mYear;
					// A row's label is keyed by its first entry, which is previous-month padding
					// in the first date row.
					tmpDate = curWeek.get(0);
					
					if(7 < tmpDate && ((0 == row && !mShowHeaders) || (1 == row && mShowHeaders))) {			
						tmpMonth--;
						if(0 > tmpMonth) {
							tmpYear--;
							tmpMonth = 11;
						}
					}
					if(7 > tmpDate && row == rows - 1) {			
						tmpMonth++;
						if(11 < tmpMonth) {
							tmpYear++;
							tmpMonth = 0;
						}
					}
					
					int sparseDate = SparseKey.makeDateSparseKey(tmpDate, tmpMonth, tmpYear);
					HighlightCell highlightCell = DayCache.getDay(sparseDate);
					if (highlightCell != null && highlightCell.mLabel != null && highlightCell.mLabel.length() > 0){
						day_map = highlightCell.mLabel;
					}
				}

				// Labels go in the area past the seven day columns, one cell width further right,
				// with "N/A" when DayCache holds no label.
				x = 7 * mCellSize;
				y = row * mCellSize;
				canvas.drawText(day_map, x + mCellSize, y - mTextSize + mCellSize * .5f, mTextPaint);
				drawCellDebugging(canvas, x, y);
			}

		}
	}
}
