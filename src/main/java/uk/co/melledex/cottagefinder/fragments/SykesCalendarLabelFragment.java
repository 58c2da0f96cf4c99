/*
 * Builds one month label page for a paged calendar. The fragment reads a sparse key and a state
 * from its arguments in onCreate, and onCreateView then uses them to configure a
 * SykesCalendarView, whose days are highlighted from DayCache. The prev and next arrows move the
 * shared static SykesCalendarViewPager.mViewPager by one page. The state hides the prev arrow on
 * the first month or the next arrow on the last month.
 */
package uk.co.melledex.cottagefinder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.calendarview.cache.DayCache;
import uk.co.melledex.calendarview.fragments.CalendarLabelFragment;
import uk.co.melledex.cottagefinder.views.SykesCalendarView;
import uk.co.melledex.cottagefinder.views.SykesCalendarViewPager;
import uk.co.melledex.service.helpers.Utils;

public class SykesCalendarLabelFragment extends CalendarLabelFragment {

	private int	mSparseKey;
	private int mState;
	
	/**
	 * Packs both values into the arguments bundle, which the fragment manager keeps when it
	 * recreates the fragment, so onCreate can read them back.
	 */
	public static Fragment create(int sparse, int state) {
		Fragment mFragment = new SykesCalendarLabelFragment();

		Bundle mBundle = new Bundle();
		
		mBundle.putInt("SPARSE_KEY", sparse);
		mBundle.putInt("STATE", state);
		
		mFragment.setArguments(mBundle);
		
		return(mFragment);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		
		// Missing keys default to 0; a state of 0 matches neither check in onCreateView, so both
		// arrows stay visible.
		this.mSparseKey = args.getInt("SPARSE_KEY", 0);
		this.mState     = args.getInt("STATE", 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.__f__calendar_prototype, container, false);
		
		// The view with id calendar_view_pager must be a SykesCalendarView, or this cast throws.
		SykesCalendarView mCalendar = (SykesCalendarView) v.findViewById(R.id.calendar_view_pager);
		
		mCalendar.setShowHeaders(true);
		mCalendar.setDateSparse(this.mSparseKey);
		mCalendar.setHighlight(DayCache.getDays());
		
		TextView monthText = (TextView) v.findViewById(R.id.month_text);
		
		// The label joins the month text and the year with a single space between them.
		monthText.setText(mCalendar.getMonthText() + " " + mCalendar.getYear());
		
		v.findViewById(R.id.has_prev_month).setClickable(true);
		v.findViewById(R.id.has_prev_month).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.error("Clicked", "prev");
				
				// Every label page steers the same static pager, so the step is taken from
				// whatever page it currently shows.
				int prev = SykesCalendarViewPager.mViewPager.getCurrentItem() - 1;
				
				SykesCalendarViewPager.mViewPager.setCurrentItem(prev, true);
			}
		});
			
		v.findViewById(R.id.has_next_month).setClickable(true);
		v.findViewById(R.id.has_next_month).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.error("Clicked", "next");
				
				int next = SykesCalendarViewPager.mViewPager.getCurrentItem() + 1;
				
				SykesCalendarViewPager.mViewPager.setCurrentItem(next, true);
			}
		});
			
		// -1: first month shown, 1: last month shown
		if( -1 == this.mState ) {
			// A state of -1 hides only prev and a state of 1 hides only next; any other value
			// leaves both arrows in place.
			v.findViewById(R.id.has_prev_month).setVisibility(View.GONE);
		} else if( 1 == this.mState ) {
			v.findViewById(R.id.has_next_month).setVisibility(View.GONE);
		}
		
		return(v);
	}

}
