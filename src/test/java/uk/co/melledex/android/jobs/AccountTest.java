/*
 * Drives the account screen against the test server. It logs in, opens Account from the drawer,
 * then saves a town, a text-message preference and a new password, each through the floating
 * action button. Each save is checked by its toast and by the record the server holds. The
 * password check also opens the mailed link, then waits for the server's stored password to
 * change.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;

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
import uk.co.melledex.cottagefinder.api.APICustomerDetails;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;

/** Job 13: the customer's details, marketing preferences and password, each saved to the server. */
public class AccountTest extends AppTestCase {

    @Test
    public void editDetailsPreferencesAndPassword() throws Exception {
        Activity main = logIn(launch());
        Screens.settle();
        tapDrawerItem(main, "Account");
        final Activity account = next();

        // A detail, saved and read back: the county and country keep their places.
        account.findViewById(R.id.manage_details_button).performClick();
        // The details form shows only after a fragment change, so wait until the town field exists
        // and is on screen before typing into it.
        Screens.waitFor(() -> account.findViewById(R.id.town_input) != null && account.findViewById(R.id.town_input).isShown());
        ((TextView) account.findViewById(R.id.town_input)).setText("Harrogate");
        account.findViewById(R.id.floating_action_button).performClick();
        waitForToast("User has been updated");
        assertEquals("Harrogate", server.account(EMAIL).get("address_town"));
        // Fetches customer 7's details from the API; the next line reads that customer back from
        // ConsumerCache to see what the server now returns.
        new APICustomerDetails(7).request().process();
        Consumer consumer = ConsumerCache.instance().getData().get(7);
        assertEquals("Harrogate", consumer.getTown());
        // County and country must come back unchanged, showing that saving the town leaves the
        // neighbouring address fields in place.
        assertEquals("West Yorkshire", consumer.getCounty());
        assertEquals("United Kingdom", consumer.getCountry());

        // Text messages switched on.
        account.onBackPressed();
        Screens.settle();
        account.findViewById(R.id.marketing_preferences_button).performClick();
        Screens.settle();
        account.findViewById(R.id.toggle_sms).performClick();
        account.findViewById(R.id.floating_action_button).performClick();
        waitForToast("Marketing preferences have been updated.");
        assertEquals("1", server.account(EMAIL).get("preference_text"));

        // A new password, which takes effect once the mailed link is opened.
        account.onBackPressed();
        Screens.settle();
        account.findViewById(R.id.change_password_button).performClick();
        Screens.settle();
        ((TextView) account.findViewById(R.id.old_password_input)).setText(PASSWORD);
        ((TextView) account.findViewById(R.id.new_password_input)).setText("Moorland77");
        ((TextView) account.findViewById(R.id.repeat_password_input)).setText("Moorland77");
        account.findViewById(R.id.floating_action_button).performClick();
        waitForText(account, account.getString(R.string.label_password_change_sent));
        // Until the link is opened, the server still holds the old password.
        assertEquals(PASSWORD, server.account(EMAIL).get("password"));

        // Opens the last mailed link as a VIEW intent aimed at IntentListenerActivity, as tapping
        // it in a mail app would.
        Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse(server.lastLink(EMAIL)))
                .setClassName(RuntimeEnvironment.getApplication(), IntentListenerActivity.class.getName()));
        // Each call starts whatever activity the previous one launched, following the link's
        // handling through two steps.
        Screens.followStartedActivity();
        Screens.followStartedActivity();
        waitForToast("Your password was successfully changed you can now login!");
        // Polls, with the main looper running, until the server record shows the new password.
        Screens.waitFor(() -> "Moorland77".equals(server.account(EMAIL).get("password")));
    }
}
