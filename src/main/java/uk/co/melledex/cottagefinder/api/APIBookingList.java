/*
 * Fetches a booking list and rebuilds the cached booking list from it. process() first clears the
 * cached list and the cached property group. It then builds a Booking from each payload entry,
 * links it to the group's Property for its property ID, and finally calls syncData on the group.
 * request() sends without checking mState, and neither method changes it.
 */
package uk.co.melledex.cottagefinder.api;

import java.util.AbstractMap;
import java.util.List;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.cache.PropertyGroupDataCache;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.PropertyGroupData;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.BookingList;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;

public class APIBookingList extends APIAbstract
{
    @Override
    public APIBookingList request()
    {
        mServiceResponse = new ServiceRequest()
                .setService("customer")
                .setController("customer")
                .setAction("booking_list")
                .setMethod("GET")
                .setParams(mParams)
                .execute();

        return this;
    }


    @Override
    public APIBookingList process() throws ClassCastException, NullPointerException
    {
        List<AbstractMap<String, Object>> bookings = null;

        try
        {
            // Any failure reading the payload, including a null response, is logged and leaves
            // bookings null, so no cache is cleared.
            bookings = (List) mServiceResponse.getData().get("payload");
        }
        catch (Exception e)
        {
            Utils.logException(this, "process", e);
        }

        // An empty or missing list leaves both caches holding their previous contents.
        if ((bookings != null) && (bookings.size() != 0))
        {
            BookingList bookingList = BookingListCache.instance().getData();
            bookingList.clear();

            PropertyGroupData propertyGroup = PropertyGroupDataCache.instance().getData().clearProperties();

            for (AbstractMap<String, Object> map : bookings)
            {
                try
                {
                    Booking booking = new Booking(map);
                    int propertyID = booking.getPropertyID();
                    // Each property is added to the group and then read back from it, so two
                    // bookings for property 5 both receive whatever getProperty(5) returns.
                    propertyGroup.addProperty(propertyID, new Property(propertyID));
                    booking.setProperty(propertyGroup.getProperty(propertyID));
                    bookingList.addBooking(booking);
                }
                catch (Exception e)
                {
                    // A bad entry is logged and skipped; the later entries still load.
                    Logging.EXCEPTION(this, "process", e);
                }
            }

            propertyGroup.syncData();
        }

        return this;
    }
}
