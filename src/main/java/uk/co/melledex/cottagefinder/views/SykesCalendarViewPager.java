package uk.co.melledex.cottagefinder.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of calendar months. The month pages step it through mViewPager, the calendar pager last
 * put on screen.
 */
public class SykesCalendarViewPager extends ViewPager {

	/**
	 * Shared across all instances. It is null until a calendar pager is first attached.
	 */
	public static ViewPager mViewPager;

	public SykesCalendarViewPager(Context context) {
		super(context);
	}

	public SykesCalendarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Set on every attach, so the pager attached most recently replaces any earlier one.
		mViewPager = this;
	}
}
