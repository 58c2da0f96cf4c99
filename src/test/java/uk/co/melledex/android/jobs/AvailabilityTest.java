package uk.co.melledex.android.jobs;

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
        final Activity page = openFeatured(home, 0, 0, "Harbour View");
        Screens.waitFor(() -> page.findViewById(R.id.availability_calendar_wrapper).getVisibility() == View.VISIBLE);
        Screens.settle();

        ViewPager months = (ViewPager) page.findViewById(R.id.calendar_view_pager);
        assertTrue(months.getAdapter().getCount() >= 12);
        // Next month: this month's free weeks may all be over.
        months.setCurrentItem(1);
        Screens.settle();
        TextView range = (TextView) page.findViewById(R.id.book_now_range_1);
        TextView price = (TextView) page.findViewById(R.id.book_now_price_1);
        TextView book = (TextView) page.findViewById(R.id.book_now_button_1);
        assertTrue(range.getText() + "", range.isShown() && range.getText().toString().endsWith("(7 nights)"));
        assertTrue(price.getText() + "", price.getText().toString().matches("£\\d+"));

        book.performClick();
        Screens.settle();
        String url = shadowOf((WebView) page.findViewById(R.id.webview_booking)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/book?property=1001&date=") && url.contains("&duration=7&"));
    }
}
