/*
 * Checks that the home screen's featured area shows the three category titles and some cottage
 * names, then opens Derwent Cottage from it and expects a PropertyActivity.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.PropertyActivity;

/** Job 6: the home screen's pagers show the featured cottages, and a tap opens one. */
public class HomeTest extends AppTestCase {

    @Test
    public void featuredCottagesOpen() throws Exception {
        Activity home = home();
        String text = Screens.text(home.findViewById(R.id.featured_contents));
        assertTrue(text, text.contains("Coastal Cottages") && text.contains("Lakes and Fells") && text.contains("Pet Friendly"));
        assertTrue(text, text.contains("Harbour View") && text.contains("Skiddaw Lodge"));

        // Indices 1, 1 select the second pager's second cottage, counting from zero as
        // openFeatured(home, 0, 0, ...) does when it opens the first cottage.
        assertEquals(PropertyActivity.class, openFeatured(home, 1, 1, "Derwent Cottage").getClass());
    }
}
