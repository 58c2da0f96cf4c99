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
        assertEquals(13, months.getAdapter().getCount());
        assertEquals("November 2014", first.getMonthText() + " " + first.getYear());
    }
}
