package uk.co.melledex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app's screens as a user meets them: each started activity, its background work, what it shows. */
public final class Screens {

    private Screens() {
    }

    /** Lets the main thread and the app's background tasks run until the condition holds, or fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. The condition is still checked once more after each
        // idle, so a late success still passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The real sleep gives background threads time to finish. The looper clock is then
            // moved 100 ms so that delayed posts run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Lets queued and delayed work run for about a second of app time. */
    public static void settle() throws Exception {
        // 10 rounds of 100 ms advance about one second of looper time, and take about 200 ms of
        // real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Draws the activity's frames for about a second, so that animations which advance when drawn, such as the drawer's, run. */
    public static void frames(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window not yet laid out gets at least
        // 1 x 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // 60 draws of 16 ms each advance about 960 ms.
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** Starts the activity of the intent the app started last, as Android would. */
    public static Activity followStartedActivity() {
        // getNextStartedActivity removes the intent it returns, so each started intent is followed
        // once at most. It returns null when none is queued.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return start(next);
    }

    private static ActivityController<? extends Activity> current;
    private static ActivityController<? extends Activity> previous;

    /** Starts the intent's activity; the one in front goes to the background, as Android does it. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Only one earlier screen is remembered. Starting a third screen drops the first one
            // from previous.
            if (current != null) {
                current.pause().stop();
            }
            previous = current;
            current = Robolectric.buildActivity(type, intent);
            return current.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screen in front once it has finished and brings back the one it was started from, as Android does. */
    public static Activity back() {
        // Expects previous to be set. back() is only valid after start() has run at least twice.
        current.pause().stop().destroy();
        current = previous;
        return current.restart().resume().get();
    }

    /** Sends the screen in front to the background, as the home button does. */
    public static void background() {
        current.pause().stop();
        // Cleared so the next start() does not pause and stop this screen a second time.
        current = null;
    }

    /** The visible text of a view tree, one line a view. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts add no line. Other texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at the window's current size, so the drawing matches what is
        // shown.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens on the first run.
        file.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
    }
}
