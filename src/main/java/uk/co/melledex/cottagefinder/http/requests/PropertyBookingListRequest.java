/*
 * Builds a SuperSearch run request. Its findcottage input is a comma-separated list of the
 * distinct property ids across the cached bookings, so BookingListCache must hold a list.
 */
package uk.co.melledex.cottagefinder.http.requests;

import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.BookingList;
import uk.co.melledex.service.helpers.StringUtils;

public class PropertyBookingListRequest extends RequestAbstract {

	public PropertyBookingListRequest() {
		super("run", "SuperSearch");

		String propertyQuery = "";
		BookingList bookingList = BookingListCache.instance().getData();
		// Records the ids already written, so each appears once in first-seen order. Bookings for
		// 12, 5 and 12 give "12,5".
		List<Integer> mAdded = new LinkedList<Integer>();
		for (Booking booking : bookingList.getBookings()) {
			int PropertyID = booking.getPropertyID();
			// Property 9997 is looked up as property 917340.
			PropertyID = 9997 == PropertyID ? 917340 : PropertyID;
			if (!mAdded.contains(PropertyID)) {
				mAdded.add(PropertyID);
				// A comma goes only between ids. No bookings sends findcottage as "".
				if (!StringUtils.isStringEmpty(propertyQuery)) {
					propertyQuery += ",";
				}
				propertyQuery += Integer.toString(PropertyID);
			}
		}

		setInputValue("findcottage", propertyQuery);
	}

}
