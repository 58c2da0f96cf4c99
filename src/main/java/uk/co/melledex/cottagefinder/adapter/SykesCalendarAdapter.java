/*
 * Supplies month label pages to the base calendar adapter, building each page's fragment from the
 * settings' start key moved forward by the page position in months.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Calendar;

import uk.co.melledex.calendarview.adapters.CalendarLabelAdapter;
import uk.co.melledex.calendarview.config.CalendarAdapterSettings;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.cottagefinder.fragments.SykesCalendarLabelFragment;
import uk.co.melledex.cottagefinder.views.SykesCalendarViewPager;

public class SykesCalendarAdapter extends CalendarLabelAdapter
{
	/**
	 * The view pager argument is not passed on; only the fragment manager and settings reach the
	 * base class.
	 */
	public SykesCalendarAdapter(FragmentManager fm, CalendarAdapterSettings setting, SykesCalendarViewPager viewPager)
	{
		super( fm, setting );
	}

	public SykesCalendarAdapter(FragmentManager fm, CalendarAdapterSettings setting, Object byArrayData)
	{
		super( fm, setting, byArrayData );
	}

	@Override
	public Fragment getFragment(int position, int offset)
	{
		// For example, position 2 with a start key in January gives a March key, and the offset is
		// passed through unchanged.
		Fragment fragment = SykesCalendarLabelFragment.create(
			SparseKey.addDateSparse( mCalendarAdapterSettings.getStartSparseKey(), Calendar.MONTH, position ),
			offset );
		return fragment;
	}
}
