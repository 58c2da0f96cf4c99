package uk.co.melledex.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calendar view's hand-written R keeps its ids: they resolve to its resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void calendarViewIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0xFF000000, context.getResources().getColor(uk.co.melledex.calendarview.R.color.__cv__black));
        assertEquals("Sunday", context.getString(uk.co.melledex.calendarview.R.string.label_sunday));
        assertEquals("Dec", context.getString(uk.co.melledex.calendarview.R.string.label_december_abbr));
        context.setTheme(uk.co.melledex.calendarview.R.style.CalendarView);
        TypedArray array = context.obtainStyledAttributes(null, uk.co.melledex.calendarview.R.styleable.FastCalendarView, 0, 0);
        assertEquals(4, array.length());
        array.recycle();
    }
}
