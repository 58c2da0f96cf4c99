package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;

/** Job 9: the cottage's free weeks and prices in its calendar, and Book now opening the booking page. */
public class AvailabilityTest extends AppTestCase {

    @Test
    public void bookAFreeWeek() throws Exception {
        Activity home = home();
        // A Saturday cottage first: the Friday cottage opened after it shows only its own weeks.
        Activity first = openFeatured(home, 0, 0, "Harbour View");
        nextMonthsWeeks(first, "Sat");
        first.onBackPressed();
        assertSame(home, Screens.back());
        final Activity page = openFeatured(home, 0, 2, "Smeaton Loft");
        TextView price = (TextView) page.findViewById(R.id.book_now_price_1);
        TextView book = (TextView) page.findViewById(R.id.book_now_button_1);
        nextMonthsWeeks(page, "Fri");
        assertTrue(price.getText() + "", price.getText().toString().matches("£\\d+"));

        book.performClick();
        Screens.settle();
        String url = shadowOf((WebView) page.findViewById(R.id.webview_booking)).getLastLoadedUrl();
        // The seven-day duration matches the "(7 nights)" ranges checked before.
        assertTrue(url, url.startsWith(server.url() + "/book?property=1003&date=") && url.contains("&duration=7&"));
    }

    /** Pages the cottage's calendar to next month, whose free weeks are never all over, and checks that each week shown starts on that day. */
    private static void nextMonthsWeeks(final Activity page, String day) throws Exception {
        Screens.waitFor(() -> page.findViewById(R.id.availability_calendar_wrapper).getVisibility() == View.VISIBLE);
        Screens.settle();
        ViewPager months = (ViewPager) page.findViewById(R.id.calendar_view_pager);
        // At least a year of months is expected, so page 1 always exists.
        assertTrue(months.getAdapter().getCount() >= 12);
        // Page 1 is next month, whose free weeks have not all passed.
        months.setCurrentItem(1);
        Screens.settle();
        int[] ranges = { R.id.book_now_range_1, R.id.book_now_range_2, R.id.book_now_range_3, R.id.book_now_range_4,
                R.id.book_now_range_5, R.id.book_now_range_6, R.id.book_now_range_7, R.id.book_now_range_8 };
        // At least the first range must be shown, otherwise the loop below would pass with nothing
        // to check.
        assertTrue(page.findViewById(ranges[0]).isShown());
        for (int id : ranges) {
            TextView range = (TextView) page.findViewById(id);
            // A hidden range is skipped. A shown range must start on the given day and last seven
            // nights.
            assertTrue(range.getText() + "", !range.isShown() || range.getText().toString().matches(day + " .*\\(7 nights\\)"));
        }
    }
}
