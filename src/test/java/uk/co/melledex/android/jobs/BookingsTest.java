/*
 * Logs in, opens Bookings from the drawer and switches the booking pager through its three tabs,
 * checking which booking references each list shows. It then taps one booking and checks its
 * contact details and directions. tab and visibleList find the on-screen list by page position,
 * since the pager also holds neighbouring pages as children.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.BookingsActivity;

/** Job 12: the customer's bookings in the Upcoming, Past and All tabs, and a booking's directions. */
public class BookingsTest extends AppTestCase {

    private static String tab(final Activity bookings, ViewPager tabs, int position) throws Exception {
        // Passing false skips the scroll animation, so the new page is already in place when the
        // wait starts.
        tabs.setCurrentItem(position, false);
        Screens.waitFor(() -> {
            View list = visibleList(tabs);
            // Waits until the visible page's list has at least one row bound.
            return list != null && ((RecyclerView) list).getChildCount() > 0;
        });
        return Screens.text(visibleList(tabs));
    }

    private static View visibleList(ViewPager tabs) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View page = tabs.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view; with
            // 360-pixel pages at scrollX 360, that is the second page.
            if (page.getLeft() - tabs.getScrollX() == 0) {
                return page.findViewById(R.id.booking_list);
            }
        }
        return null;
    }

    @Test
    public void bookingsAndDirections() throws Exception {
        Activity main = logIn(launch());
        Screens.settle();
        tapDrawerItem(main, "Bookings");
        final Activity bookings = next();
        assertEquals(BookingsActivity.class, bookings.getClass());
        final ViewPager tabs = (ViewPager) bookings.findViewById(R.id.booking_view_pager);
        Screens.waitFor(() -> tabs.getVisibility() == View.VISIBLE);

        String upcoming = tab(bookings, tabs, 0);
        assertTrue(upcoming, upcoming.contains("CF100231") && upcoming.contains("CF100588") && !upcoming.contains("CF099120"));
        String past = tab(bookings, tabs, 1);
        assertTrue(past, past.contains("CF099120") && !past.contains("CF100231"));
        String all = tab(bookings, tabs, 2);
        assertTrue(all, all.contains("CF099120") && all.contains("CF100231") && all.contains("CF100588"));

        RecyclerView list = (RecyclerView) visibleList(tabs);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.text(list.getChildAt(i)).contains("CF100231")) {
                list.getChildAt(i).performClick();
            }
        }
        // Directions text beginning with "Head " shows that the booking's details have loaded.
        waitForText(bookings, "Head ");
        String details = Screens.text(bookings.findViewById(R.id.text_contents));
        assertTrue(details, details.contains("Jane Walker") && details.contains("015394 32000"));
        assertTrue(details, details.contains("Head north-west from LS6 2AB") && details.contains("Arrive at LA22 9HE"));
    }
}
