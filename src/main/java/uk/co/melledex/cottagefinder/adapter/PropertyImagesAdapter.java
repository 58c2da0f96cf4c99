/*
 * Pages through the cached property's images, with one fragment per position. The page count is
 * read once in the constructor, and at least one page is given even when there are no images.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.fragments.property.PropertyImageFragment;

public class PropertyImagesAdapter extends FragmentStatePagerAdapter
{
  private int mPageCount = 0;

  public PropertyImagesAdapter(FragmentManager fm)
  {
    super( fm );
    // For example, 0 images gives 1 page and 4 images give 4. Later changes to the cache are not
    // seen until a new adapter is made.
    mPageCount = ( PropertyCache.instance().getData().getImages().size() > 0 )
        ? PropertyCache.instance().getData().getImages().size()
        : 1;
  }

  @Override
  public Fragment getItem(int position)
  {
    return PropertyImageFragment.create( position );
  }

  @Override
  public int getCount()
  {
    return mPageCount;
  }
}
