package uk.co.melledex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import uk.co.melledex.android.activities.StartActivity;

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
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("uk.co.melledex.android", StartActivity.class.getName());
        Screens.start(launcher);
        final Activity login = Screens.followStartedActivity();
        Screens.settle();
        show("1-login", login);

        login.findViewById(R.id.skip_button).performClick();
        final Activity home = Screens.followStartedActivity();
        Screens.settle();
        show("2-home", home);
    }

    private static void show(String name, Activity activity) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        Screens.png(activity, file);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.println(Screens.text(root));
    }
}
