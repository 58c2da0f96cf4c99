/*
 * Starts the app, then throws an IllegalStateException on a new thread that nothing catches, so
 * the default uncaught-exception path runs. It then checks that the server holds exactly one
 * report whose JSON text carries that message and the Crash report type.
 */
package uk.co.melledex.android.jobs;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.Screens;

/** Job 19: an exception that nothing catches is reported to the crash-report script. */
public class CrashReportTest extends AppTestCase {

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        launch();
        Thread failing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("Cottage list went missing");
            }
        });
        failing.start();
        // join makes the thread finish, and with it the uncaught exception, before the check
        // begins; the report's arrival is still waited for rather than asserted at once.
        failing.join();
        Screens.waitFor(() -> server.reports().size() == 1
                && server.reports().get(0).contains("\"mMessage\":\"Cottage list went missing\"")
                && server.reports().get(0).contains("\"mReportType\":\"Crash\""));
    }
}
