/*
 * Walks the navigation drawer from the home screen to Favourites and back to Home, checking the
 * class of each activity that opens. It then taps Exit and checks that a dialog titled with the
 * exit-application string appears, and that the main activity begins finishing only once the
 * dialog's positive button is pressed.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.FavouritesActivity;
import uk.co.melledex.android.activities.MainActivity;

/** Job 15: the drawer's items open their screens, and Exit asks before it closes the app. */
public class DrawerTest extends AppTestCase {

    @Test
    public void drawerItemsAndExit() throws Exception {
        Activity home = home();
        tapDrawerItem(home, "Favourites");
        Activity favourites = next();
        assertEquals(FavouritesActivity.class, favourites.getClass());

        tapDrawerItem(favourites, "Home");
        Activity main = next();
        assertEquals(MainActivity.class, main.getClass());

        tapDrawerItem(main, "Exit");
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(uk.co.melledex.android.R.string.title_exit_application),
                org.robolectric.Shadows.shadowOf(exit).getTitle().toString());
        // Asserted before the click, so the test shows that finishing depends on confirming the
        // dialog and not on tapping Exit alone.
        assertFalse(main.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work queued by the click run before isFinishing is read.
        Screens.settle();
        assertTrue(main.isFinishing());
    }
}
