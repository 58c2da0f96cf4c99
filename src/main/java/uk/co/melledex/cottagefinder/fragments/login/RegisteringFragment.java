/*
 * Shows a loading screen and, shortly after it resumes, starts the registration request once; the
 * response decides where the user goes. On success it toasts, broadcasts a registered event and
 * clears the whole back stack. On a user error it toasts and broadcasts the server's message; on
 * anything else it shows a connection error. Both failures return one step back to the form.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.cottagefinder.api.APIRegister;
import uk.co.melledex.cottagefinder.threads.api.Register;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

/**
 * Loading screen that sends the registration once; on success it returns to the login screen to
 * wait for the activation link, otherwise back to the form.
 */
public class RegisteringFragment extends FragmentWrapper implements ThreadFragmentWrapper, Runnable {

    /**
     * Set before the first request, so a later resume, for example on coming back to this screen,
     * pops back instead of registering a second time.
     */
    private boolean mSubmitted = false;

    public static RegisteringFragment create() {
        return new RegisteringFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.__f__loading, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs run() 300 ms after every resume, on the thread that called onResume.
        new Handler().postDelayed(this, 300);
    }

    @Override
    public void threadFinished() {

    }

    @Override
    public void threadFinished(Object response) {
        // The request may end after the fragment has left its activity; then there is nothing to
        // toast and no fragment manager to pop.
        if (getActivity() == null) {
            return;
        }
        APIRegister rData = response instanceof APIRegister ? (APIRegister) response : null;
        // Any response that is not an APIRegister, null included, counts as a connection error, so
        // rData is never null in the user-error case.
        int state = rData == null ? APIRegister.STATE_CONNECTION_ERROR : rData.state();

        Intent intent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
        switch (state) {
            case APIRegister.STATE_SUCCESSFUL:
                Toast.makeText(getActivity(), R.string.label_registered, Toast.LENGTH_LONG).show();
                intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.REGISTERED_CUSTOMER.name());
                CottageFinder.broadcast(intent);
                // Pops every entry off the back stack, not just this one, and returns before the
                // single pop below.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            case APIRegister.STATE_USER_ERROR:
                Toast.makeText(getActivity(), rData.getMessage(), Toast.LENGTH_LONG).show();
                intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.REGISTER_FAILED.name());
                intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_VALUE_STRING, rData.getMessage());
                CottageFinder.broadcast(intent);
                break;
            default:
                Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
                break;
        }
        getFragmentManager().popBackStack();
    }

    @Override
    public void run() {
        if (mSubmitted) {
            getFragmentManager().popBackStack();
        } else {
            mSubmitted = true;
            new Register(this).execute();
        }
    }

    public enum Events {

        REGISTERED_CUSTOMER, REGISTER_FAILED;
    }
}
