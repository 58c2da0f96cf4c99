package uk.co.melledex.cottagefinder.api;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
