/*
 * Draws one month as a grid of square day cells on a canvas, with an optional weekday header row,
 * coloured highlight bands and tap reporting. setDate, addMonth and subMonth move the
 * ExtendedCalendar, and buildCalendar then turns that month into rows of day numbers in
 * mMonthDays. onMeasure sizes the cells from the view width. onDraw walks the rows, paints any
 * highlight found for each day's SparseKey date key and records each day cell's bounds in
 * mCalendarMap. The touch listener scans those bounds when the finger lifts and reports the tapped
 * date key to the FastCalendarListener.
 */
package uk.co.melledex.calendarview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.calendarview.R;
import uk.co.melledex.calendarview.structs.HighlightCell;
import uk.co.melledex.calendarview.utils.Debugger;
import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.calendarview.values.CalendarConsts;

public class FastCalendarView extends View {
    protected Typeface mTypeface = null;
    protected ExtendedCalendar mExtendedCalendar;
    /**
     * First weekday of the grid; buildCalendar subtracts it from the month's first weekday to
     * place day 1, and the header row starts at mStartDay - 1, so values 1 to 7 keep header
     * indexes within 0..6.
     */
    protected int mStartDay = 6;
    protected boolean mShowHeaders = false;
    
    protected Paint mGridPaint = new Paint();
    protected Paint mDebugPaint = new Paint();
    protected Paint mTextPaint = new Paint();
    protected Paint mCellPaint = new Paint();
    protected Paint mBackgroundPaint = new Paint();

    protected Path mPath = new Path();
    protected Typeface mTypeFace = Typeface.create("sans-serif-light", Typeface.NORMAL);
    /**
     * Side length of one square cell, set in onMeasure from the view width; every drawing offset
     * is a multiple of it.
     */
    protected float mCellSize = 0.0f;
    /**
     * One eighth of mCellSize; highlight blocks and joiners are laid out on this eight-part grid.
     */
    protected float mCellPadding = 0.0f;
    /**
     * Half of descent plus ascent, normally negative; subtracting it from a cell's mid-height
     * centres the text vertically.
     */
    protected float mTextSize = 0.0f;
    /**
     * Columns per row; onMeasure divides the width by it.
     */
    protected float mCellDivisor = 0.0f;
    
    /**
     * One list per drawn row: the optional header row holds weekday indexes and the other rows
     * hold day numbers.
     */
    protected LinkedList<LinkedList<Integer>> mMonthDays = new LinkedList<LinkedList<Integer>>();
    /**
     * Highlight styles keyed by SparseKey date keys, which drawHighlightedCells builds from the
     * day, mMonth and mYear.
     */
    protected SparseArray<HighlightCell> mHighlightedCells = new SparseArray<HighlightCell>();
    /**
     * Bounds of each date cell drawn, keyed like mHighlightedCells; filled while drawing and
     * scanned by the touch listener.
     */
    protected SparseArray<RectF> mCalendarMap = new SparseArray<RectF>();
    protected FastCalendarListener mFastCalendarListener;

    /* Keeps note of todays date information */
    protected int mTodayDate;
    /* Keeps note of todays month information */
    protected int mTodayMonth;
    /* Keeps note of todays year information */
    protected int mTodayYear;
    protected int mMonth;
    protected int mYear;

    /**
     * Decodes the key into day, month and year with SparseKey and compares year, then month, then
     * day against the values saved in initialise; today itself counts as not in the past.
     */
    public boolean inThePast(int date) {
        int day = SparseKey.getDateSparseKey(date, 1);
        int month = SparseKey.getDateSparseKey(date, 2);
        int year = SparseKey.getDateSparseKey(date, 4);
        if (year > mTodayYear) {
            return (false);
        }

        if (year == mTodayYear) {
            if (month > mTodayMonth) {
                return (false);
            }

            if (month == mTodayMonth) {
                if (day >= mTodayDate) {
                    return (false);
                }
            }
        }

        return (true);
    }

    /**
     * Consumes every event only while a listener is set, so the later ACTION_UP still reaches it;
     * without a listener it returns false and the touch is left unhandled.
     */
    protected OnTouchListener mListener = new OnTouchListener() {
        
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            boolean processed = false;
            
            if(null != mFastCalendarListener) {
                processed = true;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    
                    int length = mCalendarMap.size();
                    // The first stored cell that contains the lift point wins, and the loop stops
                    // there.
                    for(int i = 0; i < length; i++) {
                        RectF boundaries = mCalendarMap.valueAt(i);
                        if((null != boundaries) && boundaries.contains(x, y)) {
                            int index = mCalendarMap.keyAt(i);
                            // Null when the tapped day has no highlight, because SparseArray.get
                            // returns null for a missing key.
                            HighlightCell selected = mHighlightedCells.get(index);
                            
                            mFastCalendarListener.setEventListener(index, selected);
                            
                            break;
                        }
                    }
                }
            }
            
            return(processed);
        }
    };

    @Override
    public boolean performClick() {
        return(super.performClick());
    }
    
    public FastCalendarView(Context context) {
        this(context, null);
    }

    /**
     * initialise must run before setAttributes, because the default month and year are read from
     * the calendar that initialise creates.
     */
    public FastCalendarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mCellDivisor = 7.0f;

        initialise();
        setAttributes(attributeSet);
    }

    protected void setAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.FastCalendarView, 0, 0);
        
        try {
            // Headers are set before setDate so that the header row is included in the first
            // build.
            setShowHeaders(typedArray.getBoolean(R.styleable.FastCalendarView_showHeaders, false));
            int startDayWeek = typedArray.getInteger(R.styleable.FastCalendarView_startDayWeek, 6);
            int setCurrentMonth = typedArray.getInteger(R.styleable.FastCalendarView_setCurrentMonth, mExtendedCalendar.get(Calendar.MONTH));
            int setCurrentYear = typedArray.getInteger(R.styleable.FastCalendarView_setCurrentYear, mExtendedCalendar.get(Calendar.YEAR));
            setDate(startDayWeek, setCurrentMonth, setCurrentYear);
        } catch (Exception e) {
            Debugger.exception(this, e, "intialise");
        } finally {
            typedArray.recycle();
        }
    }
    
    protected void initialise() {
        mExtendedCalendar = new ExtendedCalendar();
        mTodayDate = mExtendedCalendar.get(Calendar.DATE);
        mTodayMonth = mExtendedCalendar.getMonth();
        mTodayYear = mExtendedCalendar.getYear();

        setOnTouchListener(mListener);
        setupPaint();
    }
    
    public void setDateSparse(int dateIndex) {
        int day = SparseKey.getDateSparseKey(dateIndex, 1);
        int month = SparseKey.getDateSparseKey(dateIndex, 2);
        int year = SparseKey.getDateSparseKey(dateIndex, 4);
        
        setDate(day, month, year);
    }
    
    /**
     * Stores the start day, month and year, moves the calendar to that month and rebuilds the
     * rows, which also invalidates the view.
     */
    public void setDate(int startDay, int month, int year) {
        mStartDay = startDay;
        mMonth = month;
        mYear = year;
        // Keeps the calendar on day 1 of the chosen month before the rows are built from it.
        mExtendedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mExtendedCalendar.set(Calendar.MONTH, month);
        mExtendedCalendar.set(Calendar.YEAR, year);
        buildCalendar();
    }
    
    /**
     * Used after the calendar has been moved: copies its month and year into mMonth and mYear so
     * highlight keys match the month being drawn.
     */
    public void setDate(int startDay) {
        mStartDay = startDay;
        mMonth = mExtendedCalendar.get(Calendar.MONTH);
        mYear = mExtendedCalendar.get(Calendar.YEAR);
        buildCalendar();
    }

    /**
     * Releases every field; afterwards the view must not be measured, drawn or touched, because
     * those paths dereference these fields.
     */
    public void onDestroy() {
        mTypeface = null;
        mExtendedCalendar = null;
        mGridPaint = null;
        mDebugPaint = null;
        mTextPaint = null;
        mCellPaint = null;
        mBackgroundPaint = null;
        mPath = null;
        mTypeFace = null;
        mMonthDays = null;
        mHighlightedCells = null;
        mCalendarMap = null;
        mFastCalendarListener = null;
        mListener = null;
    }
    
    /**
     * Fills mMonthDays from the calendar's month: an optional header row, then rows of consecutive
     * day numbers where the first row holds only the days after the leading blanks and the last
     * row holds what is left.
     */
    public void buildCalendar() {
        int daysOfMonth = mExtendedCalendar.getMaxDate();
        // Worked example: a first weekday of 3 with mStartDay 6 gives -3, Java's % keeps -3, and
        // adding 7 gives 4; equal values give 0 and then 7, which means no blanks at all.
        int startDayOfMonth = (mExtendedCalendar.getFirstDayOfMonth() - mStartDay);
        if (7 != startDayOfMonth) {
            startDayOfMonth = startDayOfMonth % 7;
        }

        if (0 >= startDayOfMonth) {
            startDayOfMonth += 7;
        }

        if (0 > startDayOfMonth || 7 < startDayOfMonth) {
            startDayOfMonth = 2;
        }

        int tmpStartDayOfMonth;
        int tmpDaysOfMonth = daysOfMonth;

        boolean started = false;
        int i, j;

        mMonthDays.clear();
        // Cell boundaries are rebuilt on the next draw; stale ones would catch touches
        mCalendarMap.clear();

        // Weekday indexes wrap at 7; for mStartDay 6 the row is 5, 6, 0, 1, 2, 3, 4.
        if (mShowHeaders) {
            tmpStartDayOfMonth = mStartDay - 1;
            LinkedList<Integer> daysMapped = new LinkedList<Integer>();
            for (int k = 0; k < 7; k++) {
                daysMapped.add(tmpStartDayOfMonth);
                tmpStartDayOfMonth = tmpStartDayOfMonth + 1;
                if (tmpStartDayOfMonth >= 7) {
                    tmpStartDayOfMonth = 0;
                }
            }
            mMonthDays.add(daysMapped);
        }

        while (0 < tmpDaysOfMonth) {
            LinkedList<Integer> daysMapped = new LinkedList<Integer>();
            // i runs from 1 to 7 through the increment in the condition; on the first row the
            // column equal to startDayOfMonth only sets started, so with 4 that row gets days 1 to
            // 3, and with 7 it stays empty and is dropped below.
            for (i = 0; 7 >= (i += 1) && tmpDaysOfMonth > 0;) {
                if (started) {
                    tmpDaysOfMonth--;
                    j = daysOfMonth - tmpDaysOfMonth;
                    daysMapped.add(j);
                } else {
                    if (startDayOfMonth == i) {
                        started = true;
                    } else {
                        continue;
                    }
                }
            }

            if (daysMapped.size() > 0) {
                mMonthDays.add(daysMapped);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(mBackgroundPaint);
        drawGrid(canvas);
        drawCells(canvas);
    }

    /**
     * Draws every row of mMonthDays: the header row fills all seven columns, the first date row is
     * right-aligned and later rows are left-aligned, with highlights painted under each date.
     */
    public void drawCells(Canvas canvas) {
        // Row index of the first date row: 1 when a header row is shown, otherwise 0.
        int yOffset = mShowHeaders ? 1 : 0;

        for (int i = 0; i < mMonthDays.size(); i++) {
            List<Integer> daysInWeekArray = mMonthDays.get(i);
            String cellValue;
            float xOffset = 0.0f;
            float yOffsetLocal = 0.0f;
            int joins;
            // Leading blank columns of a short first row, for example 4 when that row holds 3
            // days.
            int limiter = 7 - daysInWeekArray.size();

            for (int j = 0, k = 0; k < 7; k++) {
                // Skips a column unless it is a header cell, a column at or past limiter on the
                // first date row, or a column within the row's size on a later row.
                if (!(i == 0 && mShowHeaders) && !(limiter <= k && yOffset == i) && !(yOffset < i && k < daysInWeekArray.size())) {
                    continue;
                }

                xOffset = k * mCellSize;
                yOffsetLocal = i * mCellSize;
                int cellID = daysInWeekArray.get(j);
                j++;
                joins = 0;

                if (i == 0 && mShowHeaders) {
                    cellValue = getResources().getString(CalendarConsts.DAYS_WEEK_ABBR[cellID]);
                    mTextPaint.setColor(Color.BLACK);
                } else {
                    cellValue = Integer.toString(cellID);
                    // The start flag marks the first cell of a run, the end flag the last
                    if (1 == cellID || 0 == k) {
                        joins |= CalendarConsts.START_CELL;
                    }
                    // j has already been advanced, so it equals the row size on the row's last
                    // entry.
                    if (daysInWeekArray.size() == j || 6 == k) {
                        joins |= CalendarConsts.END_CELL;
                    }

                    drawHighlightedCells(canvas, cellID, xOffset, yOffsetLocal, joins);
                }
                // x is the cell centre because the text paint uses centre alignment; y adds half a
                // cell and removes mTextSize to centre the glyphs.
                canvas.drawText(cellValue, xOffset + mCellSize * 0.5f, yOffsetLocal - mTextSize + mCellSize * 0.5f, mTextPaint);

                drawCellDebugging(canvas, xOffset, yOffsetLocal);
            }
        }
    }
    
    /**
     * Paints the highlight stored for this day, if there is one, and records the cell's full
     * bounds so a tap on it can be matched later.
     */
    public void drawHighlightedCells(Canvas canvas, int cellValue, float xOffset, float yOffset, int joins) {
        RectF cellBounds;
        // Uses the displayed month and year, so highlights are only found for keys built with the
        // same values.
        int index = SparseKey.makeDateSparseKey(cellValue, mMonth, mYear);
        
        if(0 <= mHighlightedCells.indexOfKey(index)) {
            HighlightCell cell = mHighlightedCells.get(index);
            mTextPaint.setColor(cell.mTextColour);
            mCellPaint.setColor(cell.mBackgroundColour);
            // Cell types as used here: box draws a lone rounded block; centre fills the full width;
            // start fills the right half plus a rounded block; end fills the left half plus a
            // rounded block; any other value draws the full width plus a rounded block. The rounded blocks
            // span padding 1..7 of the eight-part cell.
            if(HighlightCell.BOX == cell.mCellType) {
                RectF rect = new RectF(xOffset + mCellPadding, yOffset + mCellPadding, xOffset + mCellPadding * 7.0f, yOffset + mCellPadding * 7.0f);
                canvas.drawRoundRect(rect, mCellPadding * 2.0f, (mCellPadding * 2.0f), mCellPaint);
            }
            else {

                // Default band spans the full cell width plus one pixel on each side, so
                // neighbouring bands meet without a seam.
                cellBounds = new RectF(xOffset - 1.0f, yOffset + mCellPadding, xOffset + mCellSize + 1.0f, yOffset + mCellPadding * 7.0f);
                if(HighlightCell.CENTER != cell.mCellType) {
                    if(HighlightCell.START == cell.mCellType) {
                        cellBounds = new RectF(xOffset + mCellSize / 2.0f, yOffset + mCellPadding, xOffset + mCellSize, yOffset + mCellPadding * 7.0f);
                    }
                    else if(HighlightCell.END == cell.mCellType) {
                        cellBounds = new RectF(xOffset, yOffset + mCellPadding, xOffset + mCellSize / 2.0f, yOffset + mCellPadding * 7.0f);
                    }
                    RectF rect = new RectF(xOffset + mCellPadding, yOffset + mCellPadding, xOffset + mCellPadding * 7.0f, yOffset + mCellPadding * 7.0f);
                    canvas.drawRoundRect(rect, mCellPadding * 2.0f, (mCellPadding * 2.0f), mCellPaint);
                }

                // For start and end types this is the half-width rectangle that joins the rounded
                // block to the neighbouring cell.
                canvas.drawRect(cellBounds, mCellPaint);
                if(CalendarConsts.START_CELL == (joins & CalendarConsts.START_CELL)) {
                    // Start and single cells skip the start joiner, end and single cells the end joiner,
                    // so those cells keep a flat edge.
                    if((HighlightCell.START != cell.mCellType) && (HighlightCell.SINGLE != cell.mCellType)) {
                        drawStartJoiner(canvas, xOffset, yOffset);
                    }
                }

                if(CalendarConsts.END_CELL == (joins & CalendarConsts.END_CELL)) {
                    if((HighlightCell.END != cell.mCellType) && (HighlightCell.SINGLE != cell.mCellType)) {
                        drawEndJoiner(canvas, xOffset, yOffset);
                    }
                }
            }
        }
        else {
            // mTextPaint is shared, so a colour left behind by an earlier highlight is reset to
            // black here.
            mTextPaint.setColor(Color.BLACK);
        }

        // Every date cell is registered, highlighted or not, so taps on plain days are also
        // reported.
        cellBounds = new RectF(xOffset, yOffset, xOffset + mCellSize, yOffset + mCellSize);
        mCalendarMap.put(index, cellBounds);
    }

    /**
     * Cuts a wedge out of the band's left edge with the background colour; for a 80-pixel cell
     * with padding 10, the wedge reaches x + 20 at mid-height.
     */
    public void drawStartJoiner(Canvas canvas, float xOffset, float yOffset) {
        PointF points[] = {
                new PointF(xOffset - 2.0f, yOffset - 1.0f),
                new PointF(xOffset + mCellPadding, yOffset),
                new PointF(xOffset + mCellPadding * 2.0f, yOffset + mCellSize / 2.0f),
                new PointF(xOffset + mCellPadding, yOffset + mCellSize),
                new PointF(xOffset - 2.0f, yOffset + mCellSize + 1.0f)
        };
        drawPath(canvas, points, mBackgroundPaint);
    }

    /**
     * Clears the band's right edge with the background colour, except for a point reaching padding
     * 7 at mid-height, which leaves an arrow tip where the row ends.
     */
    public void drawEndJoiner(Canvas canvas, float xOffset, float yOffset) {
        PointF points[] = {
                new PointF(xOffset + mCellPadding * 6, yOffset + mCellPadding - 1.0f),
                new PointF(xOffset + mCellSize + 2.0f, yOffset + mCellPadding - 1.0f),
                new PointF(xOffset + mCellSize + 2.0f, yOffset + mCellPadding * 7.0f + 1.0f),
                new PointF(xOffset + mCellPadding * 6, yOffset + mCellPadding * 7.0f + 1.0f),
                new PointF(xOffset + mCellPadding * 7.0f, yOffset + mCellSize / 2.0f)
        };
        drawPath(canvas, points, mBackgroundPaint);
    }

    /**
     * Builds a closed polygon in the shared mPath from the given points and fills it; a null or
     * empty array draws nothing.
     */
    public void drawPath(Canvas canvas, PointF[] paramsArray, Paint paramPaint) {
        if (null != paramsArray && 0 < paramsArray.length) {
            mPath.reset();
            mPath.moveTo(paramsArray[0].x, paramsArray[0].y);

            for (int j = 1; j < paramsArray.length; ++j)
                mPath.lineTo(paramsArray[j].x, paramsArray[j].y);

            mPath.lineTo(paramsArray[0].x, paramsArray[0].y);
            mPath.close();
            canvas.drawPath(mPath, paramPaint);
        }
    }

    public void drawCellDebugging(Canvas canvas, float xOffset, float yOffset) {
        
    }
    
    /**
     * The index should be a key from SparseKey.makeDateSparseKey so drawing can find it; the view
     * is not invalidated here.
     */
    public FastCalendarView addHighlight(int index, HighlightCell cell) {
        mHighlightedCells.put(index, cell);

        return(this);
    }
    
    /**
     * Keeps the caller's array itself, so later changes to it show on the next draw; null leaves
     * the current highlights in place.
     */
    public FastCalendarView setHighlight(SparseArray<HighlightCell> cellsArray) {
        if(null != cellsArray) {
            mHighlightedCells = cellsArray;
        }

        return(this);
    }

    /**
     * The rebuild invalidates the view, so cleared highlights disappear on the next draw.
     */
    public FastCalendarView resetHighlights() {
        mHighlightedCells.clear();
        buildCalendar();

        return(this);
    }

    public void drawGrid(Canvas canvas) {
        
    } 

    /**
     * Builds the current month with start day 1 if nothing has been built yet, sizes square cells
     * from the width and derives the height from the row count.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(null == mMonthDays || 0 == mMonthDays.size()) {
            setDate(1);
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float cellDivisor = getCellDivisor();

        mCellSize = width / cellDivisor;
        mCellPadding = mCellSize / 8.0f;

        // Worked example: a width of 700 gives cells of 100 and padding 12.5, so six rows, header
        // included, need 600.
        height = (Math.round(mCellSize)  * mMonthDays.size());
        // EXACTLY keeps the height it is given, UNSPECIFIED takes the computed height and AT_MOST
        // caps the computed height.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = height;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(height, heightSize);
        }

        // The text is a third of the cell size, and mTextSize is measured from that size.
        mTextPaint.setTextSize(mCellSize / 3.0f);
        mTextSize = (mTextPaint.descent() + mTextPaint.ascent()) / 2.0f;
        
        super.setMeasuredDimension(width, heightSize);
    }
    
    protected void setupPaint() {
        mBackgroundPaint.setColor(Color.WHITE);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);

        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(4);
        mGridPaint.setAntiAlias(true);
        
        mCellPaint.setColor(Color.DKGRAY);
        mCellPaint.setStyle(Paint.Style.FILL);
        mCellPaint.setAntiAlias(true);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(mTypeFace);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mDebugPaint.setColor(Color.RED);
        mDebugPaint.setStyle(Paint.Style.STROKE);
        mDebugPaint.setStrokeWidth(4);
        mDebugPaint.setAntiAlias(true);
        
        // EVEN_ODD fill applies to the joiner polygons drawn through drawPath.
        mPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public FastCalendarView setFastCalendarListener(FastCalendarListener fastCalendarListener) {
        mFastCalendarListener = fastCalendarListener;
        
        return(this);
    }

    public FastCalendarListener getFastCalendarListener() {
        return(mFastCalendarListener);
    }
    
    public float getCellDivisor() {
        return(mCellDivisor);
    }
    
    /**
     * Takes effect on the next buildCalendar, since the header row is added only there.
     */
    public FastCalendarView setShowHeaders(boolean showHeaders) {
        mShowHeaders = showHeaders;

        return(this);
    }
    
    /**
     * Looks up the calendar's month in the month-name resources of CalendarConsts.
     */
    public String getMonthText() {
        return(getResources().getString(CalendarConsts.MONTHS[mExtendedCalendar.getMonth()]));
    }

    public int getYear() {
        return(mExtendedCalendar.getYear());
    }
    
    /**
     * Changes the month on the calendar, with mMonth and mYear, used for highlight keys.
     */
    public FastCalendarView addMonth() {
        mExtendedCalendar.addMonth();
        setDate(mStartDay);

        return(this);
    }

    /**
     * Moves the calendar back one month, then setDate resyncs mMonth and mYear and rebuilds the
     * rows.
     */
    public FastCalendarView subMonth() {
        mExtendedCalendar.subMonth();
        setDate(mStartDay);
        
        return(this);
    }
    
    /**
     * The background paint also erases the joiners, so they take this alpha too; call it after
     * setBackgroundColour, since setting a colour also sets the paint's alpha.
     */
    public FastCalendarView setBackgroundAlpha(int alpha) {
        mBackgroundPaint.setAlpha(alpha);

        return(this);
    }

    public FastCalendarView setBackgroundColour(int colour) {
        mBackgroundPaint.setColor(colour);

        return(this);
    }

    /**
     * Receives the tapped cell's date key and its highlight, or null when the day has none.
     */
    public abstract interface FastCalendarListener {
        public void setEventListener(int dateSelected, HighlightCell highlightCell);
    }
}
