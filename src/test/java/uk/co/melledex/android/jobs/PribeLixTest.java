/*
 * Logs a user in, then reads the last_logged_in tag back from OlAndroidLibrary and checks that it
 * is a millisecond timestamp within a minute of now. It then grants fine location, enables GPS and
 * starts GeoLocationService with its start action. It feeds the service one fix and looks for the
 * log line that hands the fix on, and for an alarm scheduled for the next poll.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.Screens;

/** Job 17: the app's user events reach PribeLixManager and become tags; a location poll runs and hands on its fix. */
public class PribeLixTest extends AppTestCase {

    @Test
    public void eventsAreTaggedAndLocationIsPolled() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        logIn(launch());
        Screens.settle();
        OlAndroidLibrary library = OlAndroidLibrary.getInstance(app);
        assertEquals("42", library.getTrackingId());
        // A one-element array lets the anonymous handler store the result. It stays null if
        // onSuccess never runs, which the assertNotNull below catches.
        final String[] loggedIn = new String[1];
        library.getTagValue("last_logged_in", new OLAndroidAsyncResponseHandler() {
            @Override
            public void onSuccess(String results) {
                loggedIn[0] = results;
            }
        });
        Screens.settle();
        assertNotNull(loggedIn[0]);
        // The tag holds epoch milliseconds; the 60000 ms bound allows for the time between login
        // and this check.
        assertTrue(Math.abs(Long.parseLong(loggedIn[0]) - System.currentTimeMillis()) < 60000);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // create followed by startCommand(0, 1) runs onCreate and then onStartCommand with no
        // flags and start id 1.
        Robolectric.buildService(GeoLocationService.class, new Intent(app, GeoLocationService.class)
                .setAction(GeoLocationService.ACTION_START)).create().startCommand(0, 1);
        Screens.settle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(54.6);
        fix.setLongitude(-3.13);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix reaches only listeners already registered with the shadow
        // LocationManager, so it is sent after the service has started and settled.
        shadowOf(locations).simulateLocation(fix);
        Screens.settle();

        boolean handedOn = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // |= keeps the flag set once any log entry matches this exact text, with the
            // coordinates printed as they were given.
            handedOn |= item.msg.equals("Location update: 54.6,-3.13");
        }
        assertTrue(handedOn);
        // The next poll is due after the first back-off wait.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
