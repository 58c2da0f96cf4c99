package uk.co.melledex.cottagefinder.http.responses;

import java.util.HashMap;

import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.BookingList;

/**
 * Each returned property replaces the placeholder on every booking with a matching property ID, so
 * several bookings can share one property.
 */
public class PropertyBookingListResponse extends ResponseAbstract<HashMap<String, Object>[]>
{
	@Override
	public boolean processData()
	{
		// An empty or missing result goes to noData and returns false before the booking list is
		// touched.
		if(output == null || output.length <= 0)
		{
			noData();
			return false;
		}

		// Get Booking List Cache Reference
		BookingList bookingList = BookingListCache.instance().getData();

		// Open Transaction
		SQLiteDataSource.instance().startTransaction();

		// The transaction is ended even when a property fails
		try {
			// Loop through results
			for(int i=0; i<output.length; i++)
			{
				if(output[i] != null)
				{
					// Get Property Values from Booking
					Property property = new Property(output[i]).add();
					// Update Bookings with Correct Property Reference
					for(Booking booking: bookingList.getBookings())
					{
						// With no matching booking the property is still stored, but no booking gets
						// it.
						if(property.getID() == booking.getPropertyID())
							booking.setProperty(property);
					}
				}
			}
		} finally {
			// Close Transaction
			SQLiteDataSource.instance().endTransaction();
		}

		return true;
	}

	@Override
	public void noData()
	{
		// Do Nothing for now
	}
}
