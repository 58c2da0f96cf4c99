/*
 * Renders one month of the dialog's pager as a calendar. Days of the current month that have
 * already passed are marked disabled, and the temporary stay is highlighted from the temporary
 * date (or today when none is set) for the chosen duration. create packs a month key and an arrow
 * state into the fragment's arguments, and onCreate reads them back. Tapping a cell sets the
 * temporary start date only when that day is today or later, then redraws. The arrows move the
 * static pager one page, and update rebuilds the highlights whenever the dialog reports a change.
 */
package uk.co.melledex.cottagefinder.l337hax;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.calendarview.fragments.CalendarFragment;
import uk.co.melledex.calendarview.structs.HighlightCell;
import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.calendarview.views.FastCalendarView;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.structure.Search;
import uk.co.melledex.cottagefinder.views.SykesCalendarViewPager;
import uk.co.melledex.service.helpers.Utils;

/**
 * Dialog Calendar Fragment 
 * 
 */
public class L337HaxFragment extends CalendarFragment 
	implements View.OnClickListener, FastCalendarView.FastCalendarListener {
	
	/**
	 * ARGB colour used as the fill for every highlighted stay day.
	 */
	public final static int SYKES_BLUE = 0xFF699FC4;
	/**
	 * One instance is shared by all fragments. It supplies today's year, month and date both to
	 * the tap check and to the disabled-day marking.
	 */
	public static final ExtendedCalendar calendar = new ExtendedCalendar();
	protected FastCalendarView mFastCalendarView;
	private int mSparseKey;
	/**
	 * -1 hides the left arrow, 1 hides the right arrow, and any other value shows both.
	 */
	private int mState;
	
	/**
	 * Shared highlight for days before today: light grey, with no range position.
	 */
	public final static HighlightCell mDisabledCell = new HighlightCell(0, Color.LTGRAY, HighlightCell.NONE);
	
	/**
	 * The values go in as arguments rather than constructor fields, so they are still there when
	 * the system recreates the fragment.
	 */
	public static Fragment create(int sparseKey, int state) {
		Fragment fragment = new L337HaxFragment();
		Bundle args = new Bundle();
		args.putInt("SPARSE_KEY", sparseKey);
		args.putInt("STATE", state);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		Bundle args = getArguments();
		// A missing key reads back as 0 for both values.
		mSparseKey = args.getInt("SPARSE_KEY", 0);
		mState = args.getInt("STATE", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle bundle) {
		View view = inflater.inflate(R.layout.__f__dialog_calendar, container, false);
		mFastCalendarView = (FastCalendarView) view.findViewById(R.id.calendar_view_pager);
		mFastCalendarView.setShowHeaders(true);
		mFastCalendarView.setDateSparse(mSparseKey);
		mFastCalendarView.setHighlight(setSelectedDate());
		mFastCalendarView.setBackgroundAlpha(0);
		mFastCalendarView.setFastCalendarListener(this);

		TextView text = (TextView) view.findViewById(R.id.month_text);
		
		// The header is the month text and the year, joined by one space.
		text.setText(mFastCalendarView.getMonthText() + " " + mFastCalendarView.getYear());
		
		view.findViewById(R.id.arrow_left).setClickable(true);
		view.findViewById(R.id.arrow_left).setOnClickListener(this);

		view.findViewById(R.id.arrow_right).setClickable(true);
		view.findViewById(R.id.arrow_right).setOnClickListener(this);
		
		if (-1 == mState) {
			view.findViewById(R.id.arrow_left).setVisibility(View.GONE);
		} else if (1 == mState) {
			view.findViewById(R.id.arrow_right).setVisibility(View.GONE);
		}
		
		
		return view;
	}
	
	@Override
	public void setEventListener(int sparseKey, HighlightCell cell) {
		
		int month = SparseKey.getDateSparseKey(sparseKey, 2);
		int year = SparseKey.getDateSparseKey(sparseKey, 4);
		int date = SparseKey.getDateSparseKey(sparseKey, 1);
		
		Utils.error("SparseKey", SparseKey.getDateString(sparseKey));
		
		// Only today or later can be selected
		if (calendar.getYear() < year ||
			(
				calendar.getYear() == year && 
				calendar.getMonth() < month
			) ||
			(
				calendar.getYear() == year && 
				calendar.getMonth() == month && 
				calendar.getDate() <= date
			)
		) {
			
		}else {
			// Reached when the tapped day is before today: an earlier year, an earlier month of
			// this year, or an earlier date in this month. For example, tapping the 3rd when today
			// is the 5th returns here, while tapping the 5th goes on.
			return;
		}
		
		// Stores the tapped key as the temporary start, then update redraws this page at once.
		SearchCache.instance().getData().setDateTemp(sparseKey);
		update();
	}
	
	@Override
	public void onClick(View v) {
		// Pages through the static mViewPager field on the pager class, not through this
		// fragment's own parent.
		int currentPage = SykesCalendarViewPager.mViewPager.getCurrentItem();
		
		switch (v.getId()) {
		case R.id.arrow_left:
			SykesCalendarViewPager.mViewPager.setCurrentItem(currentPage-1, true);
			break;
		case R.id.arrow_right:
			SykesCalendarViewPager.mViewPager.setCurrentItem(currentPage+1, true);
			break;
		default:
			break;
		}
	}
	
	public void update() {
		Utils.error("calling", "update");
		// The view is null until onCreateView has run, so an earlier update call does nothing.
		if (null != mFastCalendarView) {
			mFastCalendarView.setHighlight(setSelectedDate());
			mFastCalendarView.invalidate();
		}
	}

	public SparseArray<HighlightCell> setSelectedDate() {
		// A fresh map is built on every call, so no highlight from an earlier selection survives.
		SparseArray<HighlightCell> list = new SparseArray<HighlightCell>();

		int date = SearchCache.instance().getData().getDateTemp();
		int duration = SearchCache.instance().getData().getDurationTemp();
		// The stored duration is an index; Search.DURATIONS turns it into the number of days to
		// highlight.
		duration = Search.DURATIONS[duration];
		
		int month = SparseKey.getDateSparseKey(mSparseKey, 2);
		int year = SparseKey.getDateSparseKey(mSparseKey, 4);
		
		// Disable the days of the current month that have already passed
		if (calendar.getMonth() == month && 
			calendar.getYear() == year &&
			1 < calendar.getDate()
		) {
			// Marks dates 1 up to one before today. On the 4th, for example, days 1, 2 and 3 get
			// the disabled cell.
			for (int i=1; i<calendar.getDate(); i++) {
				list.put(SparseKey.makeDateSparseKey(i, month, year), mDisabledCell);
			}
		}
		
		// A zero or negative temporary date falls back to today. The pager resets the date to -1
		// on attach, so this case applies then.
		if (0 >= date) {
			date = SparseKey.makeDateSparseKey(
					calendar.getDate(), 
					calendar.getMonth(), 
					calendar.getYear()
				);
		}
		
		int position = 0;
		
		// Highlight the stay: first day, middle days, last day
		for (int i=0; i<duration; i++) {
			// Trace for duration 3: START, CENTER, END. For duration 1 the single day gets END,
			// because the last-day check runs after the first-day check.
			position = HighlightCell.CENTER;
			if (i==0) {
				position = HighlightCell.START;
			}
			if (i+1 == duration) {
				position = HighlightCell.END;
			}
			// A stay cell written on a key already holding the disabled cell replaces it. Stay
			// days beyond this page's month are also put in the map.
			list.put(date, new HighlightCell(SYKES_BLUE, Color.WHITE, position));
			date = SparseKey.addDateSparse(date, 1, 1);
		}
		
		return list;
	}
	
}
