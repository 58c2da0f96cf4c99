package uk.co.melledex.calendarview.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the calendar's months, filled by a CalendarAdapter.
 */
public class CalendarViewPager extends ViewPager {

	public CalendarViewPager(Context context) {
		super(context);
	}

	public CalendarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
