/*
 * Opens Contact us and then Information from the drawer and waits for known text on each. It then
 * starts the calendar activity directly and checks that it pages 13 months, with November 2014
 * first. The second test checks SparseKey date arithmetic and ExtendedCalendar with no screen
 * involved.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.CalendarActivity;
import uk.co.melledex.android.activities.ContactActivity;
import uk.co.melledex.android.activities.InformationActivity;
import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.calendarview.views.CalendarViewPager;
import uk.co.melledex.calendarview.views.FastCalendarView;

/** Job 14: the Contact and Information screens from the drawer, and the calendar screen's month. */
public class PagesTest extends AppTestCase {

    @Test
    public void contactInformationAndCalendar() throws Exception {
        Activity home = home();
        tapDrawerItem(home, "Contact us");
        Activity contact = next();
        assertEquals(ContactActivity.class, contact.getClass());
        waitForText(contact, "help@cottagefinder.example");

        tapDrawerItem(contact, "Information");
        Activity information = next();
        assertEquals(InformationActivity.class, information.getClass());
        waitForText(information, "Find and book holiday cottages");

        Activity calendar = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class));
        Screens.settle();
        CalendarViewPager months = (CalendarViewPager) calendar.findViewById(R.id.calendar_view_pager);
        FastCalendarView first = (FastCalendarView) months.getChildAt(0);
        // Thirteen pages: November 2014 on the first page and twelve more after it.
        assertEquals(13, months.getAdapter().getCount());
        assertEquals("November 2014", first.getMonthText() + " " + first.getYear());
    }

    /**
     * SparseKey months count from zero: taking a month from (6, 0, 2015) gives (6, 11, 2014), so 0
     * is January and 11 is December.
     */
    @Test
    public void calendarStepsOverMonthsAndYears() {
        // Back a month from January, back a day from the 1st, and on a month from the 31st.
        assertEquals(SparseKey.makeDateSparseKey(6, 11, 2014), SparseKey.addDateSparse(SparseKey.makeDateSparseKey(6, 0, 2015), SparseKey.MONTH, -1));
        // 1 March 2015 less one day is 28 February, since 2015 is not a leap year.
        assertEquals(SparseKey.makeDateSparseKey(28, 1, 2015), SparseKey.addDateSparse(SparseKey.makeDateSparseKey(1, 2, 2015), SparseKey.DATE, -1));
        // 31 January plus a month is held to the last day of February, the 28th, and does not roll
        // into March.
        assertEquals(SparseKey.makeDateSparseKey(28, 1, 2015), SparseKey.addDateSparse(SparseKey.makeDateSparseKey(31, 0, 2015), SparseKey.MONTH, 1));

        // Looking at the month before leaves the date where it was.
        ExtendedCalendar date = new ExtendedCalendar();
        // The expected 28 for the month before makes month 3 March here, so setDate's month counts
        // from one, unlike SparseKey's.
        date.setDate(2015, 3, 31);
        assertEquals(28, date.getEndOfLastMonth());
        // getEndOfLastMonth must not move the calendar: the day of the month is still 31 after the
        // call.
        assertEquals(31, date.getDate());
    }
}
