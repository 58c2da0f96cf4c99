/*
 * Shows a loading view while an Authenticate task runs, then acts on the APIAuthenticate result it
 * receives. onResume posts run() after 300 ms unless mRequiresResponse is set; the first run()
 * marks mSubmitted and starts Authenticate, and any later run() pops the back stack instead. On
 * success, loginSuccessful imports legacy favourites, clears the skip-login flag, shows
 * MainActivity and broadcasts LOGGED_IN. A user error, a connection error or an unusable result
 * shows a message and pops the back stack; user and connection errors also drop the saved
 * password.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.android.activities.MainActivity;
import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.cottagefinder.api.APIAuthenticate;
import uk.co.melledex.cottagefinder.cache.ActivityStackCache;
import uk.co.melledex.cottagefinder.cache.ResourceCache;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.threads.api.Authenticate;
import uk.co.melledex.cottagefinder.tools.FavouritesLegacy;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class LoggingInFragment extends FragmentWrapper implements ThreadFragmentWrapper, Runnable {

    public static LoggingInFragment create() {
        return new LoggingInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.__f__loading, container, false);
    }

    /**
     * Makes submission happen once: since onResume posts run() on every resume, resuming after a
     * submission pops this fragment instead of authenticating again.
     */
    protected boolean mSubmitted = false;
    /**
     * Subclasses set this to true when they start run() themselves after some other response
     * arrives.
     */
    protected boolean mRequiresResponse = false;

    @Override
    public void onResume() {
        Utils.debug("LIFECYCLE", "onResume");
        super.onResume();
        if (!mRequiresResponse) {
            new Handler().postDelayed(this, 300);
        }
    }

    @Override
    public void threadFinished() {

    }

    @Override
    public void threadFinished(Object result) {
        // Looked up before branching so both the null-result path and the connection-error case
        // can show it.
        String connectionError = ResourceCache.instance().getResource(getActivity(), R.string.connection_error);

        APIAuthenticate apiAuthenticate = null;
        // A result of another type throws ClassCastException, which is logged and leaves
        // apiAuthenticate null, so it is handled like a connection failure.
        try {
            apiAuthenticate = (APIAuthenticate) result;
        } catch(Exception e) {
            Utils.logException(this, "threadFinished", e);
        }

        if (apiAuthenticate == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), connectionError, 1000).show();
            }

            getFragmentManager().popBackStack();
        } else {
            // With no attached activity, the result is dropped and the back stack is left alone.
            if (getActivity() != null) {
                // A successful login returns early so the back stack is not popped after it;
                // any other state falls through to the pop.
                switch (apiAuthenticate.state()) {
                    case APIAuthenticate.STATE_SUCCESSFUL:
                        loginSuccessful();
                        return;
                    case APIAuthenticate.STATE_USER_ERROR:
                        Utils.error("geMessage()", apiAuthenticate.getMessage());
                        Toast.makeText(getActivity(), apiAuthenticate.getMessage(), 1000).show();
                        // The stored password under LoginFragment.PASSWORD is removed on both the
                        // user-error and connection-error paths.
                        SavedPreferencesCache.instance().removeKey(LoginFragment.PASSWORD);

                        // Listeners receive the event as the enum constant's name string in the
                        // extra, so they must compare against Events names.
                        Intent intent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
                        intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.LOGIN_FAILED.name());

                        CottageFinder.broadcast(intent);
                        break;
                    // A state that matches none of these cases shows nothing and just falls
                    // through to the pop.
                    case APIAuthenticate.STATE_CONNECTION_ERROR:
                        Toast.makeText(getActivity(), connectionError, 1000).show();
                        SavedPreferencesCache.instance().removeKey(LoginFragment.PASSWORD);
                        break;
                }

                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void run() {
        // The first call submits the request; any later call, such as the one posted by a later
        // resume, leaves the screen.
        if (mSubmitted) {
            back();
        } else {
            mSubmitted = true;
            new Authenticate(this).execute();
        }
    }

    public void loginSuccessful() {
        // Legacy favourites are imported before any navigation, while the activity may still be
        // attached.
        FavouritesLegacy.importFavourites();

        // Clears SKIP_LOGIN, so the preferences record that a real login has happened.
        SavedPreferencesCache.instance(getActivity()).putBoolean(LoginFragment.SKIP_LOGIN, false);

        Activity activity = getActivity();
        if (activity != null) {
            Utils.error("Stack Size", "" + ActivityStackCache.size());
            // If MainActivity is already on the activity stack, finishing the current activity
            // returns to it; otherwise MainActivity is started and the current one stays on the
            // stack.
            if (!ActivityStackCache.contains(MainActivity.class.getName())) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            } else {
                activity.finish();
            }

            Intent intent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
            intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.LOGGED_IN.name());

            CottageFinder.broadcast(intent);
        }
    }

    /**
     * Used by run() once a request has already been submitted.
     */
    public void back() {
        Utils.debug("LIFECYCLE", "back");
        getFragmentManager().popBackStack();
    }

    /**
     * Event types sent in the app broadcast; their names are the values put in the
     * APP_MESSAGE_EVENT_TYPE extra.
     */
    public enum Events {

        LOGGED_IN, LOGIN_FAILED;
    }
}
