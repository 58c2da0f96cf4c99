package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.widget.LoginButton;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.fragments.login.FacebookLoginFragment;
import uk.co.melledex.cottagefinder.fragments.login.LoginFragment;

/**
 * Job 5: the login screen offers Facebook, and a Facebook session that opens reaches the app's
 * session callback. Facebook's servers, which would finish the sign-in, cannot be reached here.
 */
public class FacebookTest extends AppTestCase {

    @Test
    public void openedSessionReachesTheApp() throws Exception {
        Activity login = launch();
        View button = login.findViewById(R.id.facebook_login_button);
        // isShown needs the button and every parent visible, not only present in the layout.
        assertTrue(button instanceof LoginButton && button.isShown());

        // Expires an hour from now (3,600,000 ms) and is issued now, so the session opens as
        // valid; "email" is its only permission.
        AccessToken token = AccessToken.createFromExistingAccessToken("token-123", new Date(System.currentTimeMillis() + 3600000L),
                new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("email"));
        // The session is opened straight from the token, not through the button, because
        // Facebook's servers cannot be reached here.
        Session.openActiveSessionWithAccessToken(login, token, null);
        Screens.settle();

        // The token is kept for the app's own login; without Facebook's user details the app goes
        // back to its login form.
        assertEquals("token-123", SavedPreferencesCache.instance().getString(FacebookLoginFragment.FACEBOOK_TOKEN));
        // The login form must be back in page_contents after the session callback has run.
        assertTrue(((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.page_contents) instanceof LoginFragment);
    }
}
