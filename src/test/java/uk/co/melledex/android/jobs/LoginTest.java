package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.MainActivity;
import uk.co.melledex.android.activities.UserActivity;
import uk.co.melledex.cottagefinder.cache.ActivityStackCache;

/** Job 2: log in with e-mail and password, the errors on the way, and log out from the drawer. */
public class LoginTest extends AppTestCase {

    @Test
    public void logInAndOut() throws Exception {
        Activity login = launch();
        TextView email = (TextView) login.findViewById(R.id.username_input);
        TextView password = (TextView) login.findViewById(R.id.password_input);

        // An empty e-mail is refused by the form: nothing is sent.
        password.setText(PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        assertNotNull(email.getError());
        Screens.settle();
        // No toast means no reply came back, so the form stopped the request before it was sent.
        assertEquals(0, ShadowToast.shownToastCount());

        // A wrong password comes back with the server's message.
        email.setText(EMAIL);
        password.setText("Wrong2015");
        login.findViewById(R.id.sign_in_button).performClick();
        // The toast text is the server's own wording, so it has to change if the server's does.
        waitForToast("The e-mail address or password is incorrect.");

        Activity main = logIn(login);
        assertEquals(MainActivity.class, main.getClass());
        String drawer = openDrawer(main);
        // Bookings and Account are in the drawer only while logged in.
        assertTrue(drawer, drawer.contains("Bookings") && drawer.contains("Account") && drawer.contains("Log out"));

        main.findViewById(R.id.log_in_out_button).performClick();
        drawer = openDrawer(main);
        assertFalse(drawer, drawer.contains("Bookings") || drawer.contains("Account"));
        assertTrue(drawer, drawer.contains("Log in / Sign up"));

        // Logging in from the drawer's button returns to this main screen, whose button follows.
        main.findViewById(R.id.log_in_out_button).performClick();
        // Login from the drawer must return to this same MainActivity instance, not start a new
        // one.
        assertSame(main, logIn(next()));
        drawer = openDrawer(main);
        assertTrue(drawer, drawer.contains("Account") && drawer.contains("Log out"));

        // The screens the app counts as open: the one left goes, the main screen under it stays.
        ActivityStackCache.push(UserActivity.class.getName());
        ActivityStackCache.pop(UserActivity.class.getName());
        assertFalse(ActivityStackCache.contains(UserActivity.class.getName()));
        assertTrue(ActivityStackCache.contains(MainActivity.class.getName()));
    }
}
