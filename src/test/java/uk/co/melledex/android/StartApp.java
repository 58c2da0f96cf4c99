package uk.co.melledex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import uk.co.melledex.android.activities.StartActivity;
import uk.co.melledex.cottagefinder.config.system.Environment;

/**
 * The start (README: mvn -q test -Dtest=StartApp): runs the launcher as a user opens the app,
 * follows it to the login screen, skips login to reach the home screen, and writes a PNG and the
 * visible text of each screen (target/screens/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(Environment.SERVER, server.url());
        System.out.println("Stand-in server: " + server.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("uk.co.melledex.android", StartActivity.class.getName());
        Screens.start(launcher);
        final Activity login = Screens.followStartedActivity();
        Screens.settle();
        show("1-login", login);

        login.findViewById(R.id.skip_button).performClick();
        final Activity home = Screens.followStartedActivity();
        Screens.settle();
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.featured_contents) != null
                        && ((ViewGroup) home.findViewById(R.id.featured_contents)).getChildCount() > 0;
            }
        });
        show("2-home", home);
        server.stop();
    }

    private static void show(String name, Activity activity) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        Screens.png(activity, file);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.println(Screens.text(root));
    }
}
