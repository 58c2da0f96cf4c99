/*
 * Presses the login screen's recover button, fills in EMAIL, presses it again and waits for the
 * warning message. It opens the link the server recorded for that address in
 * IntentListenerActivity and follows two started activities to the reset screen. There it sets a
 * new password, then signs in with it and expects MainActivity to be started.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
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
import uk.co.melledex.android.activities.MainActivity;

/** Job 4: ask for the reset e-mail, open its link, set a new password and log in with it. */
public class RecoverPasswordTest extends AppTestCase {

    @Test
    public void recoverPassword() throws Exception {
        final Activity login = launch();
        login.findViewById(R.id.recover_button).performClick();
        Screens.settle();
        ((TextView) login.findViewById(R.id.username_input)).setText(EMAIL);
        login.findViewById(R.id.recover_button).performClick();
        // The wait checks that warning_message exists before its text is read, since it can be
        // absent until the reply arrives.
        Screens.waitFor(() -> login.findViewById(R.id.warning_message) != null);
        assertTrue(Screens.text(login.findViewById(R.id.warning_message)).contains("E-mail sent"));

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(server.lastLink(EMAIL)))
                .setClassName(RuntimeEnvironment.getApplication(), IntentListenerActivity.class.getName());
        Screens.start(open);
        // The listener leads to a further activity and that one to the reset screen, so the first
        // followed activity is not kept.
        Screens.followStartedActivity();
        Activity reset = Screens.followStartedActivity();
        Screens.settle();
        ((TextView) reset.findViewById(R.id.password_input)).setText("Seaview22");
        ((TextView) reset.findViewById(R.id.repeat_password_input)).setText("Seaview22");
        reset.findViewById(R.id.reset_password_button).performClick();
        waitForToast(reset.getString(R.string.label_password_reset));

        // After the reset toast, the same activity's username and password fields are filled to
        // sign in with the new password.
        Screens.settle();
        ((TextView) reset.findViewById(R.id.username_input)).setText(EMAIL);
        ((TextView) reset.findViewById(R.id.password_input)).setText("Seaview22");
        reset.findViewById(R.id.sign_in_button).performClick();
        // peek leaves the intent queued so the wait can poll without using it up; the assertion
        // below then takes it with getNextStartedActivity.
        Screens.waitFor(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(MainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
