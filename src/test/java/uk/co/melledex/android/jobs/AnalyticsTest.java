/*
 * Checks that reaching the home screen logs an EasyTracker hit carrying the Featured Properties
 * screen name and the appview hit type.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import uk.co.melledex.android.AppTestCase;

/** Job 18: opening a screen sends a screen view. */
public class AnalyticsTest extends AppTestCase {

    @Test
    public void homeScreenSendsAScreenView() throws Exception {
        home();
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
            // The |= keeps sent true once any log line has matched.
            sent |= item.msg.contains("&cd=Featured Properties") && item.msg.contains("&t=appview");
        }
        assertTrue(sent);
    }
}
