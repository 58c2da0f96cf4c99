/*
 * Switches the login screen to registration, signs up NEW_EMAIL and waits for the registered
 * toast, then takes the activation link the server recorded for that address. It checks that the
 * link resolves to IntentListenerActivity, opens it, and follows the started activities to
 * LoginActivity and an activation toast. Opening the same link again must bring the expired-link
 * toast. Signing in with the new details must start MainActivity.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.IntentListenerActivity;
import uk.co.melledex.android.activities.LoginActivity;
import uk.co.melledex.android.activities.MainActivity;

/** Job 3: sign up, open the activation link the server mailed, then log in. */
public class RegisterTest extends AppTestCase {

    static final String NEW_EMAIL = "sam.hill@example.com";
    static final String NEW_PASSWORD = "Fellside9";

    @Test
    public void registerActivateAndLogIn() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.register_button).performClick();
        Screens.settle();
        ((TextView) login.findViewById(R.id.username_input)).setText(NEW_EMAIL);
        ((TextView) login.findViewById(R.id.password_input)).setText(NEW_PASSWORD);
        ((TextView) login.findViewById(R.id.repeat_password_input)).setText(NEW_PASSWORD);
        login.findViewById(R.id.register_button).performClick();
        waitForToast(login.getString(R.string.label_registered));

        String link = server.lastLink(NEW_EMAIL);
        assertNotNull(link);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity with no flags checks that the manifest's intent filter catches the link
        // before the test starts the activity by explicit class.
        assertEquals(IntentListenerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Activity listener = Screens.start(open.setClassName(RuntimeEnvironment.getApplication(), IntentListenerActivity.class.getName()));
        // The listener is already finishing as soon as it has started, having handed on to the
        // next screen.
        assertTrue(listener.isFinishing());
        Screens.followStartedActivity();
        // As with the listener's chain, the first followed activity is passed over and the second
        // is the login screen.
        Activity activated = Screens.followStartedActivity();
        assertEquals(LoginActivity.class, activated.getClass());
        waitForToast("You account has been activated! You can now login.");

        // The same link a second time is refused, and the user is told so.
        Screens.start(open);
        Screens.followStartedActivity();
        activated = Screens.followStartedActivity();
        waitForToast("This link has expired or has already been used.");

        ((TextView) activated.findViewById(R.id.username_input)).setText(NEW_EMAIL);
        ((TextView) activated.findViewById(R.id.password_input)).setText(NEW_PASSWORD);
        activated.findViewById(R.id.sign_in_button).performClick();
        // peek does not use up the started intent; a start of MainActivity is what marks a
        // successful login.
        Screens.waitFor(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
