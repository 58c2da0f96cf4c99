package uk.co.melledex.cottagefinder.l337hax;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.Calendar;

import uk.co.melledex.calendarview.adapters.CalendarAdapter;
import uk.co.melledex.calendarview.config.CalendarAdapterSettings;
import uk.co.melledex.calendarview.utils.SparseKey;

/**
 * The date picker's months, one L337HaxFragment a page, counted from the start key in the
 * settings. The pages on screen can be fetched to update them.
 */
public class L337HaxAdapter extends CalendarAdapter
{
	private SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();

	public L337HaxAdapter(FragmentManager fm, CalendarAdapterSettings settings)
	{
		super( fm, settings );
	}

	@Override
	public Fragment getFragment(int position, int state)
	{
		// Position counts months from the start key: 0 is the start month, 3 the month three
		// later.
		return L337HaxFragment.create(
			SparseKey.addDateSparse( mCalendarAdapterSettings.getStartSparseKey(), Calendar.MONTH, position ),
			state );
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = (Fragment) super.instantiateItem( container, position );
		// Records whatever super returns, so after a restore the map holds the fragment actually
		// shown.
		mRegisteredFragments.put( position, fragment );
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Dropped so getRegisteredFragment returns null for pages that are gone.
		mRegisteredFragments.remove( position );
		super.destroyItem( container, position, object );
	}

	/**
	 * The page's fragment while it is instantiated, else null.
	 */
	public Fragment getRegisteredFragment(int position)
	{
		return mRegisteredFragments.get( position );
	}
}
