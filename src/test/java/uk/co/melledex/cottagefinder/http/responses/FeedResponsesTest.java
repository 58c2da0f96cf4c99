/*
 * Feeds hand-written JSON replies through Gson into ResponseHandler types, runs processData on
 * each and checks what reaches the caches and structures the app reads. Availability ends in
 * AvailabilityCache keyed by date sparse keys, autocomplete in AutoCompleteCache between clearTemp
 * and dataReplace, and a listing map in Property's getters. The last test covers copying a
 * Property and a Review and picking the main image.
 */
package uk.co.melledex.cottagefinder.http.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;
import uk.co.melledex.cottagefinder.cache.AvailabilityCache;
import uk.co.melledex.cottagefinder.structure.AutoCompleteResult;
import uk.co.melledex.cottagefinder.structure.Day;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.Review;

/** The feed's replies as the app reads them: availability, autocomplete, and a property's fields. */
@RunWith(RobolectricTestRunner.class)
public class FeedResponsesTest {

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson can fill the handler's
     * typed data; the tests read the caches only after processData has run.
     */
    private static <T> ResponseHandler<T> parse(String json, TypeToken<ResponseHandler<T>> type) {
        ResponseHandler<T> handler = new Gson().fromJson(json, type.getType());
        handler.processData();
        return handler;
    }

    @Test
    public void availabilityByYearMonthAndDay() throws Exception {
        // The output is nested by year, then month, then day: day 6 of month 3 is free with one
        // price, and day 13 is taken with no prices.
        parse("{\"status\":1,\"data\":{\"count\":1,\"page\":1,\"output\":{\"2027\":{\"3\":{"
                + "\"6\":{\"avail\":true,\"chg\":\"true\",\"prices\":[{\"rent\":500,\"discount\":-50,\"booking_fee\":30,"
                + "\"insurance\":15,\"duration\":7,\"offer\":\"true\"}]},"
                + "\"13\":{\"avail\":false,\"chg\":\"true\",\"prices\":[]}}}}}}",
                new TypeToken<ResponseHandler<PropertyAvailabilityResponse>>() {});

        // Months arrive 1-12 and are kept 0-11.
        Day free = AvailabilityCache.instance().getData().getDays().get(SparseKey.makeDateSparseKey(6, 2, 2027));
        assertTrue(free.getAvailable() && free.getChangeOver() && free.getPrice().getOffer());
        // 480 is expected from rent 500, discount -50 and booking fee 30 (500 - 50 + 30), so
        // insurance 15 is not in the total.
        assertEquals(480, free.getPrice().getTotalPrice());
        assertEquals(7, free.getPrice().getDuration());
        Day taken = AvailabilityCache.instance().getData().getDays().get(SparseKey.makeDateSparseKey(13, 2, 2027));
        // A day with an empty prices list still gives a Price object, which reports no price.
        assertFalse(taken.getAvailable() || taken.getPrice().getHasPrice());

        // The days survive serialization.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The days are round-tripped through Java object streams, and a Day read back must keep
        // its availability.
        new java.io.ObjectOutputStream(bytes).writeObject(AvailabilityCache.instance().getData().getDays());
        android.util.SparseArray<?> days = (android.util.SparseArray<?>) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(((Day) days.get(SparseKey.makeDateSparseKey(6, 2, 2027))).getAvailable());
    }

    @Test
    public void autoCompleteFillsTheCacheByKind() {
        // Temporary results are cleared before the parse and moved in by dataReplace after it;
        // only then does getData show the new results.
        AutoCompleteCache.instance().clearTemp();
        parse("{\"status\":1,\"data\":{\"count\":3,\"page\":1,\"output\":[{\"value\":\"1\",\"name\":\"Cornwall\",\"source\":\"region\"},"
                + "{\"value\":\"12\",\"name\":\"St Ives\",\"source\":\"area\"},{\"value\":\"0\",\"name\":\"Trevone\",\"source\":\"town\"}]}}",
                new TypeToken<ResponseHandler<AutoCompleteResponse>>() {});
        AutoCompleteCache.instance().dataReplace();

        List<AutoCompleteResult> results = AutoCompleteCache.instance().getData().getResults();
        assertEquals(3, results.size());
        // The sources region, area and town map to TYPE_REGION, TYPE_AREA and TYPE_GAZETTEER, and
        // the string value "12" becomes the int ID 12.
        assertEquals(AutoCompleteResult.TYPE_REGION, results.get(0).getTypeID());
        assertEquals(12, results.get(1).getID());
        assertEquals(AutoCompleteResult.TYPE_AREA, results.get(1).getTypeID());
        assertEquals(AutoCompleteResult.TYPE_GAZETTEER, results.get(2).getTypeID());
    }

    @Test
    public void propertyFieldsFallBackInOrder() {
        // Gson reads every number in an Object map as a Double, so id 1005 and sleeps 4.0 arrive
        // as doubles and Property must turn them into ints.
        Map<String, Object> listing = new Gson().fromJson("{\"id\":1005,\"name\":\"Skiddaw Lodge\",\"sleeps\":4.0,"
                + "\"allowspets\":\"false\",\"nextrapets\":1,\"nbedrooms\":2,\"price\":520,\"lat\":54.6,\"location\":\"Keswick\"}",
                new TypeToken<HashMap<String, Object>>() {}.getType());
        Property property = new Property((HashMap<String, Object>) listing);
        assertEquals(1005, property.getID());
        assertEquals("Skiddaw Lodge", property.getName());
        assertEquals(4, property.getSleeps());
        // "false" counts as missing, so the later key is not read: no pets.
        assertFalse(property.getPets());
        assertEquals(2, property.getBeds());
        assertEquals(520, property.getFromPrice());
        assertEquals("Keswick", property.getLocation().getName());
        // The listing has no changeover key, so Friday is the expected default.
        assertEquals("Friday", property.getChangeOver());
        // A property built from a listing map is expected not to count as fully loaded.
        assertFalse(property.getFullLoaded());
    }

    @Test
    public void copiesAndTheMainImageKeepTheirParts() {
        // A property with no changeover yet copies, and a review's copy keeps its reviewer.
        new Property().clone();
        HashMap<String, Object> said = new HashMap<String, Object>();
        said.put("name", "Ann Hale");
        assertEquals("Ann Hale", new Review(new Review(said)).getName());

        // A null image in the feed is skipped; the main image is the one at position 1.
        String image = "{\"id\":\"%s\",\"file_name\":\"%s\",\"position\":\"%s\",\"npropertyid\":\"1\","
                + "\"width\":\"4\",\"height\":\"3\",\"enabled\":\"1\"}";
        // Every image field is a string, position included, and the list starts with a JSON null.
        ArrayList<Object> images = new Gson().fromJson("[null," + String.format(image, 1, "front", 2) + ","
                + String.format(image, 2, "garden", 1) + "]", new TypeToken<ArrayList<Object>>() {}.getType());
        // garden has position 1 although it comes after front at position 2, so the main image is
        // chosen by position and not by list order.
        assertEquals("garden", new Property().addImages(images).getImage().getName());
    }
}
