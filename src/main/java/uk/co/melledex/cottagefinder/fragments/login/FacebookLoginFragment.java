/*
 * Waits for a Facebook Graph user callback instead of authenticating as soon as it resumes. When a
 * user arrives, it saves the email in preferences and loads AuthCache with login type 3, the email
 * as username and the saved Facebook token as password. It then posts itself to run after 300 ms,
 * so the inherited run() starts Authenticate with those credentials. A null user pops the back
 * stack.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.os.Handler;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import uk.co.melledex.cottagefinder.cache.AuthCache;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.service.helpers.Utils;

public class FacebookLoginFragment extends LoggingInFragment implements Request.GraphUserCallback {

    public static final String FACEBOOK_TOKEN = "facebook_token";
    public static final String FACEBOOK_EMAIL = "facebook_email";

    public static FacebookLoginFragment create() {
        return new FacebookLoginFragment();
    }

    public FacebookLoginFragment() {
        // A true mRequiresResponse stops the inherited onResume from posting run(); it is started
        // from onCompleted instead. A false mSubmitted makes that first run() submit Authenticate
        // rather than go back.
        mRequiresResponse = true;
        mSubmitted = false;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        Utils.debug("FacebookLoginFragment", "onCompleted");
        if (user != null) {
            try {
                String facebookEmail = user.getProperty("email").toString();
                // The token is read from preferences under FACEBOOK_TOKEN and used as the password
                // for the login request.
                String facebookToken = SavedPreferencesCache.instance().getString(FACEBOOK_TOKEN);

                SavedPreferencesCache.instance().putString(FACEBOOK_EMAIL, facebookEmail);

                Utils.error("facebookEmail", facebookEmail);

                AuthCache.instance().getData()
                        .setLoginType(3).setUsername(facebookEmail).setPassword(facebookToken);

                // The delay hands control to the base class's run(), which sets mSubmitted and
                // starts Authenticate with this fragment as callback.
                new Handler().postDelayed(this, 300);
            } catch(Exception e) {
                // Any exception here, such as a missing email property, is only logged: nothing is
                // posted and the fragment stays on screen.
                Utils.logException(this, "onCompleted", e);
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
