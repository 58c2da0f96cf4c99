/*
 * Opens Old Chapel, at index 3 on the first featured pager, and waits for its reviews area to
 * become visible. It checks that there are three review cards and that the first shows a known
 * quote and author. A tap on the first card opens the full list, which must hold text from all
 * three reviews.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;

/** Job 10: the cottage's reviews as cards, and the full list. */
public class ReviewsTest extends AppTestCase {

    @Test
    public void reviewCardsAndList() throws Exception {
        Activity home = home();
        final Activity page = openFeatured(home, 0, 3, "Old Chapel");
        Screens.waitFor(() -> page.findViewById(R.id.reviews_wrapper).getVisibility() == View.VISIBLE);

        ViewPager cards = (ViewPager) page.findViewById(R.id.reviews_viewer);
        assertEquals(3, cards.getAdapter().getCount());
        String first = Screens.text(cards);
        assertTrue(first, first.contains("The pool kept the children happy all week.") && first.contains("Priya, Leicester"));

        // A tap on the first card's view brings up the full reviews list on the same page.
        cards.getChildAt(0).performClick();
        Screens.settle();
        String all = Screens.text(page.findViewById(R.id.property_reviews_list));
        assertTrue(all, all.contains("The pool kept the children happy") && all.contains("the hot tub was a treat")
                && all.contains("Our third stay here"));
    }
}
