/*
 * Builds the featured-properties screen. render clears the featured_contents container, then goes
 * through FeaturedCache and, for each distinct category key, inflates a viewer holding a header, a
 * ViewPager fed by FeaturedPropertyAdapter for that cache index, and a circle page indicator. Each
 * pager gets a ViewPagerChangeListener that broadcasts a BROWSED_CATEGORY event through
 * CottageFinder when the user moves past the first page. Finally the host activity's action bar
 * title is set.
 */
package uk.co.melledex.cottagefinder.renders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.LinkedList;

import uk.co.melledex.android.R;
import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.FeaturedPropertyAdapter;
import uk.co.melledex.cottagefinder.cache.FeaturedCache;
import uk.co.melledex.cottagefinder.indicators.FullCirclePageIndicator;
import uk.co.melledex.cottagefinder.structure.Featured;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;

public class FeaturedPropertyRenderer extends Renderer {

	/**
	 * Event names sent as the APP_MESSAGE_EVENT_TYPE extra of the broadcast intent.
	 */
	public enum Events {
		BROWSED_CATEGORY
	}

	public FeaturedPropertyRenderer(SherlockFragment inSherlockFragment, View inView) {
		super(inSherlockFragment, inView);
	}

	/**
	 * Offset for pager view ids: the pager for cache entry i gets id BASE_RESOURCE + i, so entry 2
	 * becomes 3944, and each pager stays distinct inside the shared container.
	 */
	public static final int BASE_RESOURCE = 3942;

	/* (non-Javadoc)
	 * @see uk.co.melledex.cottagefinder.renders.Renderer#render()
	 */
	@SuppressLint("InflateParams")
	@Override
	public void render() throws Exception {

		FragmentManager lManager = mSherlockFragment.getFragmentManager();
		View lViewer = null;

		// Needs mView to be non-null, so this renderer must be built with the fragment's inflated
		// view.
		LinearLayout lContainer =  (LinearLayout)mView.findViewById(R.id.featured_contents);

		//	remove the previously added views
		try {
			lContainer.removeAllViews();
		} catch (Exception inE) {
			Logging.EXCEPTION(this, "render", inE);
		}


		// Keys that already have a viewer; a later cache entry with a repeated key is skipped, so
		// each key shows once, while i still counts skipped entries.
		LinkedList<String> lLastKey = new LinkedList<String>();

		// add the featured categories
		for (int i = 0; i < FeaturedCache.instance().size(); i ++) {

			Featured lData = FeaturedCache.instance().getData().get(i);

			if (!lLastKey.contains(lData.getKey())){

				lLastKey.add(lData.getKey());

				lViewer = mLayoutInflater.inflate(R.layout.__f__featured_property_viewer, null);
				// A freshly inflated layout holds the pager under R.id.pager_viewer, so it is
				// renamed to BASE_RESOURCE + i before being added; the container-wide lookup below
				// then finds this pager and not an earlier one.
				ViewPager lPager = (ViewPager)lViewer.findViewById(BASE_RESOURCE + i);
				if (null == lPager) {
					lPager = (ViewPager)lViewer.findViewById(R.id.pager_viewer);
					lPager.setId(BASE_RESOURCE + i);
				}

				//	set the page header
				((TextView)lViewer.findViewById(R.id.featured_header)).setText(lData.getName());

				//	add the viewer
				lContainer.addView(lViewer);

				//	get the pager and set the adapter
				ViewPager lComponent = (ViewPager)lContainer.findViewById(BASE_RESOURCE + i);
				// The adapter receives the cache index i, not the count of viewers added so far.
				lComponent.setAdapter(new FeaturedPropertyAdapter(lManager, i));

				// The indicator is looked up inside this viewer, since every viewer reuses
				// R.id.indicator.
				FullCirclePageIndicator lIndicator = (FullCirclePageIndicator)lViewer.findViewById(R.id.indicator);
				lIndicator.setViewPager(lComponent);
				lIndicator.setSnap(true);

				// The listener keeps the category name so that swipes report which category was
				// browsed.
				lComponent.setOnPageChangeListener(new ViewPagerChangeListener(lData.getName()));

			}
		}

		// Assumes the host activity is an ActivityWrapper; any other host fails this cast.
		ActivityWrapper lWrapper = (ActivityWrapper)mSherlockFragment.getActivity();
		lWrapper.getSupportActionBar().setTitle("Featured Properties");

		lContainer.invalidate();
	}

	/**
	 * Reports browsing of one category; only page selection is handled, and scroll callbacks do
	 * nothing.
	 */
	public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
		private String mCategoryName;

		public ViewPagerChangeListener(String inCategoryName) {
			super();
			mCategoryName = inCategoryName;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int inPosition) {

			//	ignore the first item
			if (inPosition > 0) {

				// The broadcast carries the event name as its type and the category name as its
				// string value.
				Intent lIntent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
				lIntent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, FeaturedPropertyRenderer.Events.BROWSED_CATEGORY.name());
				lIntent.putExtra(CottageFinder.APP_MESSAGE_EVENT_VALUE_STRING, mCategoryName);
				CottageFinder.broadcast(lIntent);

			}
		}
	}
}
