/*
 * A pager that holds back its adapter until it is attached to a window. setAdapter only stores the
 * adapter. onAttachedToWindow resets the temporary date and duration in the shared search data,
 * hands the stored adapter to the real pager, and binds the page indicator if one was given. As a
 * result, each attach starts the picker with no date and the first duration.
 */
package uk.co.melledex.cottagefinder.l337hax;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.viewpagerindicator.PageIndicator;

import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.structure.Search;
import uk.co.melledex.cottagefinder.views.SykesCalendarViewPager;

/**
 * ViewPager that sets the Adapter/PageIndicator after being attached to the window
 * 
 * Search data is initialised / reset based on layout usage.
 * 
 */
public class L337HaxViewPager extends SykesCalendarViewPager {
	
	protected PageIndicator mPageIndicator;
	protected PagerAdapter mPagerAdapter;

	public L337HaxViewPager(Context context) {
		super(context);
	}
	
	public L337HaxViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
		// With no stored adapter, the search data is not reset and nothing is bound.
		if (null != mPagerAdapter) {
			
			Search data = SearchCache.instance().getData();
			// -1 makes the fragments fall back to today, and 0 selects the first entry of
			// Search.DURATIONS.
			data.setDateTemp(-1);
			data.setDurationTemp(0);
			
			super.setAdapter(mPagerAdapter);
			if (null != mPageIndicator) {
				mPageIndicator.setViewPager(this);
			}
		}
    }
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Stores the adapter without calling super, so the pager has no adapter until it is
		// attached.
		mPagerAdapter = adapter;
	}
	
    public void setPageIndicator(PageIndicator pageIndicator) {
    	mPageIndicator = pageIndicator;
    }

}
