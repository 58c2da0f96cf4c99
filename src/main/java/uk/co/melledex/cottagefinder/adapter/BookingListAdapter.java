/*
 * Lists bookings of one type from BookingListCache in a RecyclerView and opens a details fragment
 * when a row is tapped. Each bound row's layout carries its position as a tag and uses this
 * adapter as its click listener. onClick reads that tag to pick the booking and passes the row's
 * coordinates on to BookingDetailsFragment.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.adapter.container.BookingListHolder;
import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.fragments.booking.BookingDetailsFragment;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class BookingListAdapter extends RecyclerView.Adapter<BookingListHolder> implements View.OnClickListener {

	private FragmentWrapper mFragment;
	/**
	 * Booking type used by the cache for both the count and the lookup, and passed on to the
	 * details fragment.
	 */
	private int mBookingType;

	public BookingListAdapter(FragmentWrapper fragment, int bookingType) {
		this.mFragment = fragment;
		this.mBookingType = bookingType;
	}
	
	@Override
	public void onClick(View view) {
		View actionbar = mFragment.getActivity().findViewById(R.id.bookings_list_tabs);
		// The row's y, which is relative to its parent, has the tab bar's height added before it
		// is handed to the details fragment.
		Fragment details = BookingDetailsFragment.create((Integer)view.getTag(), view.getX(), view.getY() + actionbar.getHeight(), mBookingType);
		// The details fragment is added over page_contents, not swapped in, under the tag
		// MAIN_FRAGMENT. It is put on the back stack, so Back removes it.
		mFragment.getActivity().getSupportFragmentManager().beginTransaction()
			.add(R.id.page_contents, details, "MAIN_FRAGMENT")
			.addToBackStack(null)
		.commit();
	}

	@Override
	public int getItemCount() {
		return BookingListCache.instance().getData().size(mBookingType);
	}

	@Override
	public void onBindViewHolder(BookingListHolder viewHolder, int position) {
		Booking booking = BookingListCache.instance().getData().getBooking(position, mBookingType);
		viewHolder.render(booking);
		// The tag holds the position at bind time, and onClick casts it back to Integer.
		viewHolder.mRelativeLayout.setTag(position);
		viewHolder.mRelativeLayout.setClickable(true);
		viewHolder.mRelativeLayout.setOnClickListener(this);
	}

	@Override
	public BookingListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.__li__bookings_prototype_item, viewGroup, false);
		BookingListHolder viewHolder = new BookingListHolder(view);
		return viewHolder;
	}
}
