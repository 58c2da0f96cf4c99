package uk.co.melledex.android;

import android.app.Activity;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -q test -Dtest=StartApp): with the stand-in server running, opens the
 * launcher as a user opens the app, follows it to the login screen, skips login to reach the home
 * screen, and writes a PNG and the visible text of each screen (target/screens/).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.url());
        final Activity login = launch();
        // The settle lets the login screen finish loading before it is drawn.
        Screens.settle();
        show("1-login", login);

        login.findViewById(R.id.skip_button).performClick();
        final Activity home = Screens.followStartedActivity();
        // Home is only recorded once its featured rows exist.
        Screens.waitFor(() -> ((ViewGroup) home.findViewById(R.id.featured_contents)).getChildCount() > 0);
        show("2-home", home);
    }

    private static void show(String name, Activity activity) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        Screens.png(activity, file);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.println(Screens.text(activity.getWindow().getDecorView()));
    }
}
