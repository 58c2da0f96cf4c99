/*
 * Keeps PropertyImagesAdapter's paging but builds each page as a FullScreenPropertyImageFragment
 * created from the page position alone.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.melledex.cottagefinder.fragments.property.FullScreenPropertyImageFragment;

public class FullScreenPropertyImagesAdapter extends PropertyImagesAdapter {

	/*
	 * Constructor
	 */
	public FullScreenPropertyImagesAdapter(FragmentManager fm) {
		super(fm);
	}

	/*
	 * Public
	 */
	@Override
	public Fragment getItem(int position) {
		return FullScreenPropertyImageFragment.create(position);
	}	
}
