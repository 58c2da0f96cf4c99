package uk.co.melledex.cottagefinder.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.indicators.FullCirclePageIndicator;

/**
 * Defers handing its adapter to the pager until the view is attached, so the indicator lookup
 * through the root view can find the indicator.
 */
public class PropertyDetailsImageView extends ViewPager {

	private FullCirclePageIndicator mFullCirclePageIndicator;
	private PagerAdapter mPagerAdapter;

	@Override	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		//only put the adapter when in page on screen
		if (mPagerAdapter != null) {
			super.setAdapter(mPagerAdapter);
			// Throws if the root view has no image_indicator view or it is not a
			// FullCirclePageIndicator.
			mFullCirclePageIndicator = (FullCirclePageIndicator) getRootView().findViewById(R.id.image_indicator);
			mFullCirclePageIndicator.setViewPager(this);
			mFullCirclePageIndicator.setSnap(true);
		}
	}
	
	/**
	 * Deliberately ignores the adapter; callers must use storeAdapter, and the stored adapter is
	 * only applied on attach.
	 */
	@Override
	public void setAdapter (PagerAdapter adapter) {
		//don't want to put the adapter in the page before it is apportioned a container.
	}

	/**
	 * Must be called before the view is attached, or the adapter is not applied until the next
	 * attach; a null adapter throws here.
	 */
	public void storeAdapter(PagerAdapter adapter) {
		mPagerAdapter = adapter;
		mPagerAdapter.notifyDataSetChanged();
	}

	public PropertyDetailsImageView(Context context) {
		super(context);
	}

	public PropertyDetailsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
