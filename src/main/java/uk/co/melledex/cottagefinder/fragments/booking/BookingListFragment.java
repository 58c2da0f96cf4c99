/*
 * Shows one tab of bookings, filtered by the list type in its arguments. Each resume builds a new
 * BookingListAdapter and shows either the RecyclerView or an empty-list message, with the spinner
 * hidden in both cases. It then sends a local LOADED_BOOKINGS broadcast.
 */
package uk.co.melledex.cottagefinder.fragments.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.cottagefinder.adapter.BookingListAdapter;
import uk.co.melledex.cottagefinder.structure.customer.BookingList;
import uk.co.melledex.cottagefinder.views.HotFixRecyclerView;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class BookingListFragment extends FragmentWrapper
		implements ThreadFragmentWrapper
{
	/**
	 * Argument key shared by create and onCreate.
	 */
	public static final String BOOKING_LIST_TYPE = "BOOKING_LIST_TYPE";
	
	/**
	 * The name() of an event is sent as the broadcast's event-type extra.
	 */
	public enum Events {
		LOADED_BOOKINGS
	};
	
	private boolean mHasRendered = false;
	
	/**
	 * Used when the fragment has no arguments or the key is absent.
	 */
	private int	mBookingListType = BookingList.BOOKINGS_ALL;
	
	private HotFixRecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private BookingListAdapter mAdapter;
	
	private ProgressBar mLoadingSpinner;
	private TextView mTextView;
	
	public static Fragment create(int type) {
		Fragment mFragment = new BookingListFragment();
		
		Bundle mBundle = new Bundle();
		
		mBundle.putInt(BookingListFragment.BOOKING_LIST_TYPE, type);
		
		mFragment.setArguments(mBundle);
		
		return( mFragment );
	}
	
	@Override
	protected void setDefaultOptions()
	{
		// Unlike the other fragments, this one is not retained and is rebuilt with its activity.
		setRetainInstance(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle mBundle = getArguments();
		
		if( null != mBundle )
		{
			this.mBookingListType = mBundle.getInt(BookingListFragment.BOOKING_LIST_TYPE, BookingList.BOOKINGS_ALL );
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.__f__booking_list_prototype, container, false);
		
		this.mLoadingSpinner = (ProgressBar) view.findViewById(R.id.loading_spinner);
		
		this.mRecyclerView = (HotFixRecyclerView) view.findViewById(R.id.booking_list);
		this.mTextView = (TextView) view.findViewById(R.id.list_message);
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// No background task starts here; the list is rebuilt from whatever the adapter reads on
		// each resume.
		this.threadFinished();
	}
	
	public void renderList()
	{
		// A new adapter and layout manager are made on each call; the views from onCreateView must
		// already exist.
		this.mAdapter = new BookingListAdapter( this, this.mBookingListType );
		this.mLayoutManager = new LinearLayoutManager( this.getActivity() );
		
		this.mLoadingSpinner.setVisibility(View.GONE);
		
		// For an empty adapter, only the message is made visible; the RecyclerView keeps its
		// layout visibility.
		if( mAdapter.getItemCount() > 0 )
		{
			this.mRecyclerView.setVisibility(View.VISIBLE);
			this.mRecyclerView.setHasFixedSize(false);
			this.mRecyclerView.setLayoutManager(mLayoutManager);
			this.mRecyclerView.setAdapter(mAdapter);
		}
		else
		{
			this.mTextView.setVisibility(View.VISIBLE);
			this.mTextView.setText(this.getListMessage());
		}
		
		// Sent whether or not the list is empty.
		Intent intent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
		intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.LOADED_BOOKINGS.name());
		LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
		
	}
	
	private String getListMessage()
	{
		// Used for any list type other than all, future and past.
		String ret = "No Bookings Found";
		
		// For example, BOOKINGS_PAST gives "You don't have any past bookings.".
		switch( this.mBookingListType)
		{
			case BookingList.BOOKINGS_ALL:
				ret = "You have not had any bookings.";
				break;
				
			case BookingList.BOOKINGS_FUTURE:
				ret = "You don't have any upcoming bookings.";
				break;
				
			case BookingList.BOOKINGS_PAST:
				ret = "You don't have any past bookings.";
				
				break;
		}
		
		return(ret);
	}

	@Override
	public void threadFinished(Object data)
	{}

	@Override
	public void threadFinished()
	{
		// Both branches render; the flag only records that a first render happened.
		if( false == this.mHasRendered )
		{
			this.mHasRendered = true;
			this.renderList();
		}
		else
		{
			this.renderList();
		}
	}

}
