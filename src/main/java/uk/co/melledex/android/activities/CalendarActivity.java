/*
 * Shows a paged calendar over a fixed date range. The layout is inflated once in onCreate. The
 * pager lookup, and a new label adapter built from start and end sparse keys, are set up again on
 * every resume.
 */
package uk.co.melledex.android.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import uk.co.melledex.android.R;
import uk.co.melledex.calendarview.adapters.CalendarLabelAdapter;
import uk.co.melledex.calendarview.config.CalendarAdapterSettings;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.calendarview.views.CalendarViewPager;

public class CalendarActivity extends SherlockFragmentActivity
{
	private CalendarViewPager mCalendarViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.__a__calendar);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// This runs on every resume, so coming back to the screen gives the pager a fresh adapter
		// over the same range, one calendar year apart.
		mCalendarViewPager = (CalendarViewPager) findViewById(R.id.calendar_view_pager);
		CalendarAdapterSettings settings =
				new CalendarAdapterSettings().setStartSparseKey(SparseKey.makeDateSparseKey(2, 10, 2014)).setEndSparseKey(
						SparseKey.makeDateSparseKey(2, 10, 2015));
		CalendarLabelAdapter adapter = new CalendarLabelAdapter(this.getSupportFragmentManager(), settings);
		mCalendarViewPager.setAdapter(adapter);
	}
}
