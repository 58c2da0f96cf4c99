/*
 * Shows search results as two fixed pages inside a parent fragment. For both titles and fragments,
 * position 1 is the map and every other position is the list. The child fragment manager ties
 * these pages to the parent fragment.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.fragments.property.PropertyListFragment;
import uk.co.melledex.cottagefinder.fragments.property.PropertyMapFragment;

public class PropertyResultsAdapter extends FragmentStatePagerAdapter
{
  private Context mContext;

  public PropertyResultsAdapter(Fragment fragment)
  {
    super( fragment.getChildFragmentManager() );
    mContext = fragment.getActivity();
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return ( 1 == position )
        ? Utils.getString( mContext, R.string.label_map )
        : Utils.getString( mContext, R.string.label_list );
  }

  @Override
  public Fragment getItem(int position)
  {
    return ( 1 == position )
			? PropertyMapFragment.create( position )
			: PropertyListFragment.create();
  }

  /**
   * Returning POSITION_NONE for every object makes the pager recreate both pages on each
   * notifyDataSetChanged, so they pick up new results.
   */
  @Override
  public int getItemPosition(Object object)
  {
    return FragmentStatePagerAdapter.POSITION_NONE;
  }

  @Override
  public int getCount()
  {
    return 2;
  }
}
