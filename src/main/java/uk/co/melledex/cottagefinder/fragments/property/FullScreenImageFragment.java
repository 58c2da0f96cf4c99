/*
 * Opens a full-screen pager filled by the full-screen images adapter, starting at the index passed
 * to create, with a dot indicator linked to it.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.adapter.FullScreenPropertyImagesAdapter;
import uk.co.melledex.cottagefinder.indicators.FullCirclePageIndicator;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * The cached property's images over the whole screen, opened at the image that was tapped.
 */
public class FullScreenImageFragment extends FragmentWrapper
{
	/**
	 * This is the page to open first; it stays 0 when no arguments were set.
	 */
	protected int mImage;

	public static Fragment create(int imageIndex)
	{
		Fragment fragment = new FullScreenImageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("IMAGE", imageIndex);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mImage = bundle.getInt("IMAGE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.__f__fullscreen_images, container, false);

		ViewPager viewPager = (ViewPager) view.findViewById(R.id.image_viewer);
		// The child fragment manager is used because the pages are fragments nested inside this
		// one; the adapter is set before setCurrentItem so there are pages to select.
		viewPager.setAdapter(new FullScreenPropertyImagesAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(mImage);

		FullCirclePageIndicator indicator = (FullCirclePageIndicator) view.findViewById(R.id.image_indicator);
		// Linked only after the adapter is set, since the indicator reads its page count from the
		// pager's adapter; snap moves the dot only once a page settles, not during the drag.
		indicator.setViewPager(viewPager);
		indicator.setSnap(true);

		return view;
	}
}
