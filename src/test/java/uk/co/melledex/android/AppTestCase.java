package uk.co.melledex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;
import uk.co.melledex.android.activities.StartActivity;
import uk.co.melledex.cottagefinder.config.system.Environment;

/** A test of the app against the stand-in server, started as the user starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public abstract class AppTestCase {

    public static final String EMAIL = "jane.walker@example.com";
    public static final String PASSWORD = "Cottage2015";

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        // Set before any test launches the app, so Environment reads this server's address.
        System.setProperty(Environment.SERVER, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the app from the launcher and returns the screen it shows. */
    protected static Activity launch() {
        Screens.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("uk.co.melledex.android", StartActivity.class.getName()));
        return Screens.followStartedActivity();
    }

    /** Logs in from the login screen and returns the main screen that follows: a new one, or the one it was opened from. */
    protected static Activity logIn(final Activity login) throws Exception {
        ((TextView) login.findViewById(R.id.username_input)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.password_input)).setText(PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() can still follow it.
        Screens.waitFor(() -> login.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // When the login screen finishes it was opened from an existing main screen, which back()
        // brings forward again.
        return login.isFinishing() ? Screens.back() : next();
    }

    /** Skips login on a first start and returns the home screen once its featured cottages are shown. */
    protected static Activity home() throws Exception {
        launch().findViewById(R.id.skip_button).performClick();
        final Activity home = Screens.followStartedActivity();
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) home.findViewById(R.id.featured_contents)).getChildCount() > 0;
            }
        });
        return home;
    }

    /** Taps the featured cottage of that name, paging its category's pager to it, and returns the cottage's page. */
    protected static Activity openFeatured(Activity home, int category, int page, String name) throws Exception {
        // Each category's row holds its pager as child 1.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.featured_contents)).getChildAt(category)).getChildAt(1);
        pager.setCurrentItem(page);
        // The settle lets the pager lay out the page it was moved to before its children are
        // searched.
        Screens.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Screens.text(pager.getChildAt(i)).contains(name)) {
                pager.getChildAt(i).performClick();
            }
        }
        Activity property = next();
        waitForText(property, name);
        return property;
    }

    /** Waits for the app to start an activity, and starts it. */
    protected static Activity next() throws Exception {
        // A one-element array, because the anonymous class can only write through a final
        // reference.
        final Activity[] next = new Activity[1];
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll starts at most one queued activity.
                next[0] = Screens.followStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits until the screen's text holds the given text. */
    protected static void waitForText(final Activity activity, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.text(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Opens the navigation drawer, as a swipe from the edge does, and returns what it shows. */
    protected static String openDrawer(Activity activity) throws Exception {
        // The first frames lay out the window so the drawer has a size to open to.
        Screens.frames(activity);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Screens.frames(activity);
        return Screens.text(activity.findViewById(R.id.relative_layout));
    }

    /** Taps the drawer's item of that label. */
    protected static void tapDrawerItem(Activity activity, String label) throws Exception {
        openDrawer(activity);
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.text(list.getChildAt(i)).startsWith(label)) {
                // ListView children are only the rows on screen, so the adapter position is offset
                // by the first visible one.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                Screens.frames(activity);
                return;
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    protected static void waitForToast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }
}
