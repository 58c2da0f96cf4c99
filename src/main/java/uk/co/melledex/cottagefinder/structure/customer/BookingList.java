/*
 * Keeps bookings alongside a parallel list of bit flags, where each flags entry sits at the same
 * index as its booking. Each entry built here holds BOOKINGS_ALL plus either FUTURE or PAST, taken
 * from isFuture at the time it is added. size(type) and getBooking(position, type) walk the flags
 * to count, or to pick the n-th booking whose flags contain every bit of type.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.cottagefinder.structure.Structure;

public class BookingList extends Structure
{
	public static final int BOOKINGS_ALL       = 0x0001;
	public static final int BOOKINGS_FUTURE    = 0x0002;
	public static final int BOOKINGS_PAST      = 0x0004;
	public static final int BOOKINGS_HELD      = 0x0008;
	public static final int BOOKINGS_FIRM      = 0x0010;
	public static final int BOOKINGS_ADVANCED  = 0x0020;	
	
	public List<Booking>	mBookings	= new LinkedList<Booking>();
	public List<Integer>	mBookingTypesMap = new LinkedList<Integer>();

	public BookingList()
	{
	}

	public BookingList(final BookingList list)
	{
		// Goes through addBooking, so the status filter is applied again and future or past is
		// judged against today.
		for(Booking booking : list.getBookings())
		{
			addBooking(booking.clone());
		}
	}

	public BookingList addBooking(final Booking booking)
	{
		int status = booking.getStatusID();
		
		// Bookings with these status codes are left out of the list
		if(115 != status && 
		   82  != status && 
		   202 != status &&
		   200 != status &&
		   116 != status)
		{
			mBookings.add(booking);
			return buildBookingType(booking);
		}
		
		return this;
	}

	public BookingList removeBooking(final int position)
	{
		// The matching flags entry goes too, so type lookups stay in step.
		mBookings.remove(position);
		mBookingTypesMap.remove(position);
		return this;
	}

	public BookingList setBookings(final List<Booking> value)
	{
		// The list is stored as given, not copied, and it skips the status filter in addBooking;
		// only the flags are rebuilt.
		mBookings = value;
		return buildBookingTypes();
	}

	public List<Booking> getBookings()
	{
		return mBookings;
	}
	
	public int size()
	{
		return mBookings.size();
	}
	
	public BookingList clear()
	{
		mBookings.clear();
		mBookingTypesMap.clear();
		return this;
	}
	

	public int size(final int type)
	{
		int size = 0;
		
		for(int bookingType: mBookingTypesMap)
	    {
	    	 // A booking matches only if every bit of type is set in its flags; for example, type
	    	 // 0x3 (ALL and FUTURE) matches flags 0x3 but not 0x5.
	    	 if(type == (type & bookingType))
	    	 {
	    		 ++size;
	    	 }
	    }
		
		return size;
	}
	
	public Booking getBooking(int position, final int type)
	{
		if(mBookings.size() > 0)
    	{
			int x = 0;
		    for(int bookingType: mBookingTypesMap)
		    {
		    	 if(type == (type & bookingType))
		    	 {
		    		 // position counts only matching bookings, while x tracks the real index; for
		    		 // example, position 1 with BOOKINGS_PAST returns the second past booking, and
		    		 // running out of matches returns null.
		    		 if(position == 0)
		    		 {
		    			 return mBookings.get(x);
		    		 }

		    		 --position;
		    	 }
		    	 ++x;
		    }
    	}
		
		return null;
	}
	@Override
	public BookingList clone()
	{
		return new BookingList(this);
	}

	@Override
	public int getTypeSet()
	{
		return 0;
	}
	
	public BookingList buildBookingType(final Booking b)
	{
		int status = 0;
		
		if(b.isFuture())
		{
			status |= BOOKINGS_FUTURE;				
		}
		else
		{
			status |= BOOKINGS_PAST;
		}
		
		status |= BOOKINGS_ALL;
		
		mBookingTypesMap.add(status);			
		
		return this;
	}
	
	public BookingList buildBookingTypes()
	{	
		mBookingTypesMap.clear();
		
		for(Booking b : mBookings)
		{
			buildBookingType(b);
		}
		
		return this;
	}
}
