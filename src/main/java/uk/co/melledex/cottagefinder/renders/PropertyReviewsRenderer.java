/*
 * Shows the reviews tab of a property. With an empty ReviewsCache it hides the spinner and reviews
 * and shows the no-reviews panel. Otherwise it sets a ReviewsAdapter on the reviews pager, swaps
 * the spinner for the reviews and links a line page indicator to the pager.
 */
package uk.co.melledex.cottagefinder.renders;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.viewpagerindicator.LinePageIndicator;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.ReviewsAdapter;
import uk.co.melledex.cottagefinder.cache.ReviewsCache;

public class PropertyReviewsRenderer extends Renderer {

	public PropertyReviewsRenderer(SherlockFragment inSherlockFragment) {
		// The fragment's view is captured now; if it is not created yet, render draws nothing.
		super(inSherlockFragment, inSherlockFragment.getView());
	}

	@Override
	public void render() throws Exception {

		if (null != mView) {

			// A size of zero or below counts as having no reviews.
			if (ReviewsCache.instance().size() <= 0) {
				mView.findViewById(R.id.reviews_spinner_wrapper).setVisibility(View.GONE);
				mView.findViewById(R.id.reviews_wrapper).setVisibility(View.GONE);
				mView.findViewById(R.id.no_reviews_wrapper).setVisibility(View.VISIBLE);

			} else {
				// Failures while wiring the pager are logged; if one happens before the visibility
				// changes, the spinner stays shown.
				try {
					ViewPager lPager = (ViewPager)mView.findViewById(R.id.reviews_viewer);
					ReviewsAdapter lAdapter = new ReviewsAdapter(mSherlockFragment.getChildFragmentManager());
					lPager.setAdapter(lAdapter);
					lAdapter.notifyDataSetChanged();

					mView.findViewById(R.id.reviews_spinner_wrapper).setVisibility(View.GONE);
					mView.findViewById(R.id.reviews_wrapper).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.no_reviews_wrapper).setVisibility(View.GONE);

					// The indicator is linked after the adapter is set, because setViewPager needs
					// a pager that already has an adapter.
					LinePageIndicator lLinePageIndicator = (LinePageIndicator)mView.findViewById(R.id.reviews_indicator);
					lLinePageIndicator.setViewPager(lPager);
				} catch (Exception inE) {
					Logging.EXCEPTION(this, "render", inE);
				}
			}
		}
	}
}
