/*
 * Pages through the cached property list, with one fragment per index. The count is read from the
 * cache each time it is asked, so the pager follows the cache after a data change notify.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.fragments.property.PropertyListItemFragment;

public class PropertyPageViewerAdapter extends FragmentStatePagerAdapter
{
	public PropertyPageViewerAdapter(FragmentManager fm)
	{
		super( fm );
	}

	@Override
	public Fragment getItem( int index )
	{
		return PropertyListItemFragment.create( index );
	}

	@Override
	public int getCount()
	{
		return PropertyListCache.instance().size();
	}
}
