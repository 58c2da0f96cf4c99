/*
 * Shows a loading layout while a password reset request runs, then routes on its result. Each
 * resume posts this fragment as a `Runnable` 300 ms later. The first run marks the request as
 * submitted and starts `PasswordResetRequest`, with this fragment receiving the callback. Success
 * moves on to `RecoveredPasswordFragment`; any other outcome shows a toast if there is a message
 * and pops back.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.api.APIPasswordResetRequest;
import uk.co.melledex.cottagefinder.cache.ResourceCache;
import uk.co.melledex.cottagefinder.threads.api.PasswordResetRequest;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class RecoveringPasswordFragment extends FragmentWrapper implements ThreadFragmentWrapper, Runnable {

    /**
     * Tells `run` whether the request has already been started: false means start it, true means
     * go back.
     */
    private boolean mSubmitted = false;

    public static RecoveringPasswordFragment create() {
        return new RecoveringPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.__f__loading, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so a resume after submission runs `back()` instead of sending a
        // second request.
        new Handler().postDelayed(this, 300);
    }

    @Override
    public void threadFinished() {

    }

    @Override
    public void threadFinished(Object response) {
        // The response may arrive after the fragment has been detached; without an activity there
        // is no context for toasts or resources, so the result is dropped.
        if (getActivity() == null) {
            return;
        }

        APIPasswordResetRequest rData = null;

        final String errorMessage = ResourceCache.instance().getResource(getActivity(), R.string.connection_error);

        try {
            // A response of another type throws here and is logged. `rData` then stays null and is
            // treated as a connection error below.
            rData = (APIPasswordResetRequest) response;
        } catch (Exception e) {
            Utils.logException(this, "threadFinished", e);
        }

        if (rData == null) {
            Toast.makeText(getActivity(), errorMessage, 1000).show();
            getFragmentManager().popBackStack();
            return;
        }

        // Success returns before the pop at the end; the user error case shows the server's own
        // message, and the connection error case shows the shared connection error string.
        switch (rData.state()) {
            case APIPasswordResetRequest.STATE_SUCCESSFUL:
                recoveryFinished();
                return;
            case APIPasswordResetRequest.STATE_USER_ERROR:

                Utils.error("geMessage()", rData.getMessage());

                Toast.makeText(getActivity(), rData.getMessage(), 1000).show();
                break;
            case APIPasswordResetRequest.STATE_CONNECTION_ERROR:
                Toast.makeText(getActivity(), errorMessage, 1000).show();
                break;
            // Any other state pops back without a toast.
            default:
                break;
        }

        getFragmentManager().popBackStack();
    }

    @Override
    public void run() {
        if (mSubmitted) {
            back();
        } else {
            mSubmitted = true;
            // The flag is set before the request starts, so any later run of this `Runnable` only
            // navigates back.
            new PasswordResetRequest(this).execute();
        }
    }

    public void recoveryFinished() {
        setFragment(R.id.page_contents, RecoveredPasswordFragment.create());
    }

    public void back() {
        getFragmentManager().popBackStack();
    }
}
