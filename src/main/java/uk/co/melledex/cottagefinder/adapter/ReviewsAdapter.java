/*
 * One review fragment per page, with the count read from the reviews cache on every call, so the
 * pager follows the cache size whenever it checks the count again.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uk.co.melledex.cottagefinder.cache.ReviewsCache;
import uk.co.melledex.cottagefinder.fragments.property.PropertyReviewFragment;

public class ReviewsAdapter extends FragmentStatePagerAdapter
{
	public ReviewsAdapter(FragmentManager fm)
	{
		super( fm );
	}

	@Override
	public Fragment getItem(int position)
	{
		return PropertyReviewFragment.create( position );
	}

	@Override
	public int getCount()
	{
		return ReviewsCache.instance().size();
	}

}
