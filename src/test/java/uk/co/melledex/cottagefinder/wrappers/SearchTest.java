/*
 * Drives a search through the app under Robolectric using AppTestCase. It types into the action
 * bar's autocomplete, picks the first suggestion and submits. It then checks the results screen's
 * list, its sort dialog, its map pins and a party-size filter that runs a fresh search. Each step
 * waits with Screens.settle or waitFor, because feed replies and view updates arrive after the
 * calls that start them.
 */
package uk.co.melledex.cottagefinder.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;

/**
 * Job 7: search from the action bar: a region from autocomplete, its cottages as a list and on the
 * map, sorted by price, narrowed by party size, and kept under past searches.
 */
public class SearchTest extends AppTestCase {

    /**
     * Walks the view tree depth first and returns the first TextView whose text is a bullet, a
     * space and the name, which is how a map pin reads; it returns null when nothing matches.
     */
    private static View pin(View view, String name) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals("\u25CF " + name)) {
            return view;
        }
        // The loop condition also tests for ViewGroup, so for a leaf view the loop runs zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = pin(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String names(Activity results) {
        return Screens.text(results.findViewById(R.id.property_page_list));
    }

    @Test
    public void searchFilterSortAndRemember() throws Exception {
        final SearchWrapper home = (SearchWrapper) home();
        // mMenuBar is set some time after home() returns, so the test waits for it before
        // expanding the search action.
        Screens.waitFor(() -> home.mMenuBar != null);
        home.mMenuBar.expandActionView();
        Screens.settle();

        // Typed a letter at a time, as the user types it.
        for (String typed : new String[] { "co", "cor", "corn" }) {
            home.mAutoCompleteTextView.setText(typed);
            ((android.widget.Filterable) home.mAutoCompleteTextView.getAdapter()).getFilter().filter(typed);
            Screens.settle();
        }
        Screens.waitFor(() -> AutoCompleteCache.instance().getData().getResults().size() > 0);
        assertEquals("Cornwall", home.mAutoCompleteTextView.getAdapter().getItem(0));
        // Position 0 picks Cornwall, and the views passed are null, so the listener must rely on
        // the position alone; setting the query with submit true then starts the search.
        home.mAutoCompleteTextView.getOnItemClickListener().onItemClick(null, null, 0, 0);
        home.mSearchView.setQuery(home.mSearchView.getQuery(), true);

        Activity results = next();
        // Waiting for one name shows the list has loaded before all names are read.
        waitForText(results, "Gull's Rest");
        String list = names(results);
        assertTrue(list, list.contains("Harbour View") && list.contains("Smeaton Loft") && list.contains("Old Chapel"));
        assertTrue(list, !list.contains("Skiddaw") && !list.contains("Hawes"));

        // Sorted by price, low to high: Smeaton Loft 420, Harbour View 495, Gull's Rest 640, Old Chapel 890.
        results.findViewById(R.id.fab).performClick();
        ListView sorts = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Item 0 of the sort dialog is price low to high, and item 1 is high to low.
        sorts.performItemClick(null, 0, 0);
        Screens.settle();
        list = names(results);
        assertTrue(list, list.indexOf("Smeaton Loft") < list.indexOf("Harbour View")
                && list.indexOf("Harbour View") < list.indexOf("Gull's Rest") && list.indexOf("Gull's Rest") < list.indexOf("Old Chapel"));

        // The map has a marker each.
        ((android.support.v4.view.ViewPager) results.findViewById(R.id.property_multi_page_viewer)).setCurrentItem(1);
        Screens.settle();
        String map = Screens.text(results.findViewById(R.id.property_page_map));
        // Splitting on the bullet gives one more piece than there are bullets, so four markers
        // give five pieces.
        assertEquals(map, 4, map.split("\u25CF").length - 1);

        // Sorted again with the map shown, high to low: a pin still picks its own cottage.
        results.findViewById(R.id.fab).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        Screens.settle();
        // After a re-sort, the pin found by name must still select that cottage, so a pin is tied
        // to its property and not to its place in the list.
        pin(results.findViewById(R.id.property_page_map), "Smeaton Loft").performClick();
        Screens.settle();
        assertEquals("Smeaton Loft", PropertyListCache.instance().getProperty().getName());

        // A party of six leaves the two large cottages.
        SearchWrapper again = (SearchWrapper) results;
        Screens.waitFor(() -> again.mMenuBar != null);
        again.mMenuBar.expandActionView();
        again.onOptionsItemSelected(again.mPartyMenuItem);
        AlertDialog party = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) party.findViewById(R.id.party_size_adults)).setSelection(6);
        Screens.settle();
        party.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Submitting the same query again, now with the new party size, opens a new results
        // activity.
        again.mSearchView.setQuery(again.mSearchView.getQuery(), true);
        Activity fewer = next();
        waitForText(fewer, "Gull's Rest");
        list = names(fewer);
        assertTrue(list, list.contains("Old Chapel") && !list.contains("Harbour View") && !list.contains("Smeaton Loft"));

        // After the searches, the drawer is expected to offer past searches.
        String drawer = openDrawer(fewer);
        assertTrue(drawer, drawer.contains("Past searches"));
    }
}
