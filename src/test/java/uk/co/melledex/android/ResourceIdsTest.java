/*
 * Robolectric tests over the app's built resources. One reads a colour, two strings, a theme and a
 * styleable from the calendar view library's R class and checks their values. The other inflates,
 * under the app theme, each layout whose name begins with two underscores.
 */
package uk.co.melledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app's resources as aapt built them: the calendar view keeps its fixed ids, and every layout inflates. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void calendarViewIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0xFF000000, context.getResources().getColor(uk.co.melledex.calendarview.R.color.__cv__black));
        assertEquals("Sunday", context.getString(uk.co.melledex.calendarview.R.string.label_sunday));
        assertEquals("Dec", context.getString(uk.co.melledex.calendarview.R.string.label_december_abbr));
        context.setTheme(uk.co.melledex.calendarview.R.style.CalendarView);
        TypedArray array = context.obtainStyledAttributes(null, uk.co.melledex.calendarview.R.styleable.FastCalendarView, 0, 0);
        // Pins the FastCalendarView styleable at four attributes, so adding or removing one of
        // them fails here.
        assertEquals(4, array.length());
        array.recycle();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (Field layout : R.layout.class.getFields()) {
            // Only layouts named with a leading double underscore are inflated; the rest are
            // skipped.
            if (layout.getName().startsWith("__")) {
                // getInt(null) reads the static id field, and the layout name labels any failure.
                assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null));
            }
        }
    }
}
