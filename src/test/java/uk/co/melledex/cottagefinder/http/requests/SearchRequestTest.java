/*
 * Builds a Search, puts it in SearchCache and checks the input map that PropertySearchRequest
 * reads from it, so setData comes before getInput. One test picks a region with dates, a party, a
 * pet and two features; the other picks a place name with no dates set.
 */
package uk.co.melledex.cottagefinder.http.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.AutoCompleteResult;
import uk.co.melledex.cottagefinder.structure.Search;

/** The search's inputs as the feed gets them, and what a copied search keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchRequestTest {

    @Test
    public void regionWithDatesPartyPetsAndFeatures() {
        Search search = new Search();
        SearchCache.instance().setData(search);
        search.setQueryStringTypeID(AutoCompleteResult.TYPE_REGION).setQueryStringID(2).setSearchString("Lake District");
        // The month is set 0-based: setStartMonth(4) comes out as 05 in the expected start_date
        // 09/05/2027.
        search.setStartYear(2027).setStartMonth(4).setStartDate(9).setDateSet(true).setDurationValue(14);
        // sleeps is expected as 4 for two adults, one child and one infant, so infants count
        // towards it.
        search.setAdults(2).setChildren(1).setInfants(1).setPets(1);
        search.setFeatures(SQLiteDataSource.instance(RuntimeEnvironment.getApplication()).getFeaturesList());
        // Features are found by display name through getFeatureNames, and the index gives the
        // position that setFeatureDefault takes; a name missing from the list gives -1.
        search.setFeatureDefault(Arrays.asList(search.getFeatureNames()).indexOf("Hot Tub"), true);
        search.setFeatureDefault(Arrays.asList(search.getFeatureNames()).indexOf("Detached"), true);

        HashMap<String, Object> input = new PropertySearchRequest().getInput();
        assertEquals("2", input.get("region"));
        assertFalse(input.containsKey("findlocation"));
        assertEquals("09/05/2027", input.get("start_date"));
        assertEquals(14, input.get("duration"));
        assertEquals(1, input.get("pets"));
        assertEquals(4, input.get("sleeps"));
        assertEquals("1", input.get("hottub"));
        // Detached goes out under its own key and value, propertytype D, not as a 1 flag like
        // hottub.
        assertEquals("D", input.get("propertytype"));
        // Seven keys in all: region, start_date, duration, pets, sleeps, hottub and propertytype.
        assertEquals(7, input.size());

        // A copy is the same search: 14 nights stay 14 nights.
        assertEquals(14, new Search(search).getDuration());

        // A feature taken off after a count is gone from the next count.
        int features = search.featuresSize();
        search.removeFeature("Hot Tub");
        assertEquals(features - 1, search.featuresSize());
    }

    @Test
    public void placeNameWithoutDatesSendsNoDuration() {
        Search search = new Search();
        SearchCache.instance().setData(search);
        // setDateSet is never called, so the 21-night duration is expected to be left out, and
        // adults at 0 leaves sleeps out as well.
        search.setQueryStringTypeID(AutoCompleteResult.TYPE_GAZETTEER).setSearchString("Trevone").setDurationValue(21);
        search.setAdults(0);

        HashMap<String, Object> input = new PropertySearchRequest().getInput();
        assertEquals("Trevone", input.get("findlocation"));
        // A distance of 10 is expected even though the test sets none.
        assertEquals("10", input.get("findlocationdist"));
        assertEquals(2, input.size());
    }
}
