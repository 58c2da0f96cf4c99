/*
 * Checks the new password against the same rule the sign-up form uses, and checks that the repeat
 * matches. It then stores the password in the password reset cache and starts the confirm request.
 * The reset button stays disabled while the request runs. The response then moves to the login
 * screen, or toasts the server's message or a connection error and leaves the form open for
 * another try.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.api.APIPasswordResetConfirm;
import uk.co.melledex.cottagefinder.cache.PasswordResetCache;
import uk.co.melledex.cottagefinder.threads.api.PasswordResetConfirm;
import uk.co.melledex.cottagefinder.tools.Validation;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

/**
 * Opened from a password reset link: the new password, typed twice, is confirmed with the link's
 * hash, then the login screen follows.
 */
public class ResetPasswordFragment extends FragmentWrapper implements ThreadFragmentWrapper, View.OnClickListener {

    private TextView mPassword;
    private TextView mPasswordRepeat;
    private View mResetButton;

    public static ResetPasswordFragment create() {
        return new ResetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.__f__reset_password, container, false);

        mPassword = (TextView) layout.findViewById(R.id.password_input);
        mPasswordRepeat = (TextView) layout.findViewById(R.id.repeat_password_input);
        mResetButton = layout.findViewById(R.id.reset_password_button);
        mResetButton.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onClick(View v) {
        String password = mPassword.getText().toString();
        // Both checks run so each field shows or clears its own error; for example, password1
        // typed with a repeat of password2 passes the first check but marks the repeat field.
        boolean valid = Validation.password(password);
        mPassword.setError(valid ? null : getString(R.string.valid_password));
        boolean match = password.equals(mPasswordRepeat.getText().toString());
        mPasswordRepeat.setError(match ? null : getString(R.string.match_password));

        if (valid && match) {
            // Disabled so a second tap cannot start another request while this one runs; every
            // outcome in threadFinished that reaches past the activity check re-enables it.
            mResetButton.setEnabled(false);
            PasswordResetCache.instance().getData().setPassword(password);
            new PasswordResetConfirm(this).execute();
        }
    }

    @Override
    public void threadFinished() {

    }

    @Override
    public void threadFinished(Object response) {
        // With no activity the fragment has been detached, so nothing is shown and the button is
        // left as it is.
        if (getActivity() == null) {
            return;
        }
        mResetButton.setEnabled(true);
        APIPasswordResetConfirm rData = (APIPasswordResetConfirm) response;

        if (rData != null && rData.state() == APIPasswordResetConfirm.STATE_SUCCESSFUL) {
            Toast.makeText(getActivity(), R.string.label_password_reset, Toast.LENGTH_LONG).show();
            // Allowing state loss lets the swap go through even if the activity has already saved
            // its state by the time the response arrives.
            getFragmentManager().beginTransaction()
                    .replace(R.id.page_contents, LoginFragment.create())
                    .commitAllowingStateLoss();
        } else if (rData != null && rData.state() == APIPasswordResetConfirm.STATE_USER_ERROR) {
            Toast.makeText(getActivity(), rData.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void setDefaultOptions() {
        // Retained across configuration changes, so the instance that started the request stays
        // the one its response is handed to.
        setRetainInstance(true);
    }
}
