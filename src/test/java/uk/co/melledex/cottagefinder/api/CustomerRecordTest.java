/*
 * Checks two customer-side round trips under Robolectric. A Consumer built from a map of address
 * fields reports its county and country, and hands them with its ID to the params of an
 * APICustomerUpdate. A BookingList of three bookings copies whole and, after a removal, still
 * splits the rest into past and future.
 */
package uk.co.melledex.cottagefinder.api;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.BookingList;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;

/** A customer's record read from the service and sent back: each field under its own key. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRecordTest {

    @Test
    public void countyAndCountryGoBothWays() {
        HashMap<String, Object> details = new HashMap<String, Object>();
        details.put("address_town", "Leeds");
        details.put("address_county", "West Yorkshire");
        details.put("address_country", "United Kingdom");
        Consumer consumer = new Consumer(details);
        consumer.setID(7);
        assertEquals("West Yorkshire", consumer.getCounty());
        assertEquals("United Kingdom", consumer.getCountry());

        @SuppressWarnings("unchecked")
        Map<String, String> fields = (Map<String, String>) new APICustomerUpdate(consumer).mParams.get("fields");
        assertEquals("West Yorkshire", fields.get("address_county"));
        assertEquals("United Kingdom", fields.get("address_country"));
        assertEquals(7, new APICustomerUpdate(consumer).mParams.get("customer_id"));
    }

    /**
     * Builds a Booking from only a reference and two dates, with no property in the map.
     */
    private static Booking booking(String reference, String start, String end) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("booking_reference", reference);
        map.put("start_date", start);
        map.put("end_date", end);
        return new Booking(map);
    }

    @Test
    public void bookingsCopyAndRemoveInStep() {
        // The test expects the consumer cache to start empty.
        org.junit.Assert.assertNull(ConsumerCache.instance().getMostRecentData());
        BookingList list = new BookingList();
        // A 2015 booking is past, and the two 2099 bookings are future.
        list.addBooking(booking("A1", "2015-06-06", "2015-06-13"));
        list.addBooking(booking("B2", "2099-06-06", "2099-06-13"));
        list.addBooking(booking("C3", "2099-07-04", "2099-07-11"));
        // Bookings from the service carry no property, and still copy.
        assertEquals(3, list.clone().size());

        // Removing index 0 takes A1, the only past booking, so the past count falls to 0 and C3
        // stays second among the future bookings, at index 1 behind B2.
        list.removeBooking(0);
        assertEquals(0, list.size(BookingList.BOOKINGS_PAST));
        assertEquals("C3", list.getBooking(1, BookingList.BOOKINGS_FUTURE).getPBN());
    }
}
