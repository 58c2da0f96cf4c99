/*
 * Hosts the Upcoming, Past and All booking tabs in a ViewPager with a PagerSlidingTabStrip.
 * Loading runs in steps: each threadFinished() call starts BookingsDataList, then
 * BookingListProperties, and the pager is built only on the third call. Each task is given this
 * fragment, and the next threadFinished() advances one step. BookingListPagerAdapter creates one
 * BookingListFragment per tab from the paired type array.
 */
package uk.co.melledex.cottagefinder.fragments.booking;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.astuetz.PagerSlidingTabStrip;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.structure.customer.BookingList;
import uk.co.melledex.cottagefinder.threads.BookingListProperties;
import uk.co.melledex.cottagefinder.threads.api.BookingsDataList;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class BookingListWrapperFragment extends FragmentWrapper
		implements ThreadFragmentWrapper
{
	/**
	 * Titles and list types are matched by index, so the two arrays must keep the same length and
	 * order.
	 */
	private static final String mTabs[] = { "Upcoming", "Past", "All" };
	// list types matching the tabs
	private static final int mListTypes[] = { BookingList.BOOKINGS_FUTURE, BookingList.BOOKINGS_PAST, BookingList.BOOKINGS_ALL };

	/**
	 * Each flag is set just before its step starts, so it marks that a step began, not that it
	 * finished.
	 */
	private boolean mHasBookings = false;
	private boolean	mHasProperties = false;
	private boolean mHasLoaded = false;
	
	private ViewPager mViewPager;
	private BookingListPagerAdapter mBookingListPagerAdapter;
	
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ProgressBar mProgressBar;
	
	/**
	 * Creates a new instance of this fragment.
	 */
	public static Fragment create()
	{
		return ( new BookingListWrapperFragment() );
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.__f__bookings_view_pager_prototype, container, false);
		
		((ActivityWrapper) getActivity()).getSupportActionBar().setTitle("Booking List");
		
		if (view == null) {
			view = null;
		} else {
			this.mViewPager = (ViewPager) view.findViewById(R.id.booking_view_pager);
			this.mProgressBar = (ProgressBar) view.findViewById(R.id.loading_icon);
			this.mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.bookings_list_tabs);
		}
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The first resume starts loading and resumes after rendering show the list again. A
		// resume between those two points does nothing, so no second fetch starts.
		if (!this.mHasBookings || this.mHasLoaded) {
			this.threadFinished();
		}
	}

	@Override
	public void threadFinished(Object data)
	{}
	
	@Override
	public void threadFinished()
	{
		// Trace: call 1 fetches bookings, call 2 fetches properties, call 3 sets mHasLoaded and
		// renders, and any later call renders again.
		if(!this.mHasBookings)
		{
			this.mHasBookings = true;
			(new BookingsDataList(this)).execute();
		}
		else if( !this.mHasProperties )
		{
			this.mHasProperties = true;
			(new BookingListProperties(this)).execute();
		}
		else if( this.mHasLoaded == false )
		{
			this.mHasLoaded = true;
			this.renderList();
		}
		else
		{
			this.renderList();
		}
	}

	/**
	 * Does nothing without a ViewPager; otherwise a new adapter replaces the old one, the spinner
	 * is hidden, and the pager and tabs are shown.
	 */
	public void renderList()
	{
		if( this.mViewPager != null )
		{
			// The child manager is used because the page fragments are nested inside this
			// fragment.
			FragmentManager fragmentManager = this.getChildFragmentManager();
			
			if(fragmentManager != null)
			{
				this.mBookingListPagerAdapter = new BookingListPagerAdapter(fragmentManager);
		
				if(this.mBookingListPagerAdapter != null)
				{
					this.mProgressBar.setVisibility(View.GONE);
					
					this.mViewPager.setVisibility(View.VISIBLE);
					this.mViewPager.setAdapter(this.mBookingListPagerAdapter);
					
					this.mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
					this.mPagerSlidingTabStrip.setViewPager(this.mViewPager);
				}
			}
		}
	}
	
	public class BookingListPagerAdapter extends FragmentStatePagerAdapter {

		public BookingListPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem( int position) {
			Fragment ret = null;
			
			// Positions past the list types return null.
			if( position < BookingListWrapperFragment.mListTypes.length) 
			{
				ret = BookingListFragment.create(mListTypes[position]);
			}
			
			return( ret );
		}

		@Override
		public int getCount() {
			return( mListTypes.length );
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence ret = null;
			
			if( position < BookingListWrapperFragment.mTabs.length )
			{
				ret = mTabs[position];
			}
			
			return( ret );
		}

		/**
		 * Empty, so any saved pager state passed in is ignored and pages come from getItem.
		 */
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
	}
}
