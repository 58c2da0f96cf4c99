/*
 * Pages through the properties of one featured collection, building a FeaturedPropertyFragment for
 * each page from the collection index and the page position. The page count is read from
 * FeaturedCache on every call, so it follows the cache's current contents.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uk.co.melledex.cottagefinder.cache.FeaturedCache;
import uk.co.melledex.cottagefinder.fragments.FeaturedPropertyFragment;
import uk.co.melledex.cottagefinder.structure.Featured;

public class FeaturedPropertyAdapter extends FragmentStatePagerAdapter {

	/**
	 * Index into FeaturedCache's data that picks the collection; it is passed unchanged to each
	 * page fragment.
	 */
	private int mFeatured;
	
	public FeaturedPropertyAdapter(FragmentManager fm, int featured) {
		super(fm);
		mFeatured = featured;
	}

	@Override
	public Fragment getItem(int position) {
		return FeaturedPropertyFragment.create(mFeatured, position);
	}

	@Override
	public int getCount() {
		Featured featured = FeaturedCache.instance().getData().get(mFeatured);
		return featured.getProperties().size();
	}
}
