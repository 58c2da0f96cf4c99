package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.LoginActivity;
import uk.co.melledex.android.activities.MainActivity;

/** Job 1: the launcher opens the login screen on a first run, the main screen once login was skipped. */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunLogsInThenSkippedLoginGoesHome() throws Exception {
        Activity first = launch();
        assertEquals(LoginActivity.class, first.getClass());

        first.findViewById(R.id.skip_button).performClick();
        // Skipping starts the main screen.
        assertEquals(MainActivity.class, Screens.followStartedActivity().getClass());

        // A second launch remembers the skip and opens the main screen, not the login screen.
        assertEquals(MainActivity.class, launch().getClass());
    }
}
