/*
 * deliver builds a GCM-style receive broadcast with the text under payload and sends it as an
 * ordered broadcast. It then starts MessagingIntent with the intent the receiver passed on. The
 * test delivers one message while the home screen is in front and waits for a toast. It delivers a
 * second after sending the app to the background and expects one notification whose content intent
 * opens MainActivity.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.MainActivity;
import uk.co.melledex.cottagefinder.service.MessagingIntent;

/** Job 16: a push message is a toast while the app is in front, otherwise a notification that opens it. */
public class PushMessageTest extends AppTestCase {

    /** The message as GCM delivers it to the app's receiver, handed on to the messaging service. */
    private static void deliver(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "gcm")
                .putExtra("payload", payload);
        // Sent, as by Google Play services, to the receiver the manifest registers.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The category is set to the app's package name, which GCM receive intents carry.
        app.sendOrderedBroadcast(message.addCategory(app.getPackageName()), null);
        // Idling the main looper lets the receiver run and start its service before the
        // started-service queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Other started services are skipped until MessagingIntent appears; if none is queued,
        // getNextStartedService returns null and getComponent throws.
        while (!MessagingIntent.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The service is created and started by hand, because Robolectric records started services
        // but does not run them.
        Robolectric.buildService(MessagingIntent.class, started).create().startCommand(0, 1);
    }

    @Test
    public void toastInFrontNotificationBehind() throws Exception {
        home();
        deliver("Half-term cottages from £299");
        waitForToast("Half-term cottages from £299");

        Screens.background();
        deliver("Your booking CF100231 is confirmed");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected: the first message, shown as a toast, must not have
        // posted one.
        Screens.waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your booking CF100231 is confirmed", shadowOf(notification).getContentText().toString());
        // The saved intent inside the notification's PendingIntent names the screen that a tap
        // would open.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
