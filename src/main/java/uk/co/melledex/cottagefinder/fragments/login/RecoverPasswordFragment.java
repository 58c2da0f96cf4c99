/*
 * Asks for an account email to reset a password. The recover button checks the address and stores
 * it on the shared `PasswordReset` object from `PasswordResetCache`, then shows
 * `RecoveringPasswordFragment` in `page_contents`. A text watcher re-checks the address on every
 * edit, switching the field between the `input_error` and `sign_in_button` drawables with a
 * string-resource error message. A Facebook login button asking for the email permission is also
 * set up.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.widget.LoginButton;

import java.util.Arrays;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.PasswordResetCache;
import uk.co.melledex.cottagefinder.cache.ResourceCache;
import uk.co.melledex.cottagefinder.structure.customer.PasswordReset;
import uk.co.melledex.cottagefinder.tools.Validation;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class RecoverPasswordFragment extends FragmentWrapper {

    private Button mRecoverButton;
    private TextView mUsername;
    private LoginButton mFacebook;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // `emailCheck` returns 0 or 1, so `resetPassword` runs only when the address passes
            // `Validation.email`.
            int score = 0;

            switch (v.getId()) {
                case R.id.recover_button:

                    score |= emailCheck(mUsername, ResourceCache.instance().getResource(getActivity(), R.string.valid_email));

                    if (score == 0) {
                        resetPassword();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // `mUsername` is null if the view was never created, so the reset styling is applied only
        // when it exists.
        if (mUsername != null) {
            mUsername.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.sign_in_button));
            mUsername.setError(null);
        }
    }

    public static RecoverPasswordFragment create() {
        return new RecoverPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.__f__recover_account, container, false);

        try {
            mUsername = (TextView) layout.findViewById(R.id.username_input);

            // Re-validates after every edit, so the error clears as soon as the text becomes a
            // valid address.
            mUsername.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    emailCheck(mUsername, ResourceCache.instance().getResource(getActivity(), R.string.valid_email));
                }
            });

            mRecoverButton = (Button) layout.findViewById(R.id.recover_button);
            mRecoverButton.setOnClickListener(mOnClickListener);

        } catch (Exception e) {
            Logging.EXCEPTION(this, "onCreateView", e);
        }

        try {

            // Kept in its own try block so a failure with the Facebook button does not undo the
            // email field setup above.
            mFacebook = (LoginButton) layout.findViewById(R.id.facebook_login_button);
            mFacebook.setReadPermissions(Arrays.asList("email"));

        } catch (Exception e) {
            Logging.EXCEPTION(this, "onCreateView", e);
        }

        return layout;
    }

    /**
     * Returns 1 and shows the error drawable and message for an invalid address; returns 0 and
     * restores the normal look otherwise. The input must be non-null.
     */
    private int emailCheck(TextView emailInput, String error) {
        String emailAddress = emailInput.getText().toString();

        int score;

        if (!Validation.email(emailAddress)) {
            emailInput.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.input_error));
            emailInput.setError(error);
            score = 1;
        } else {
            emailInput.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.sign_in_button));
            emailInput.setError(null);
            score = 0;
        }

        return score;
    }

    @Override
    protected void setDefaultOptions() {
        setRetainInstance(true);
        // Along with retaining the instance, it declares that this fragment contributes to the
        // options menu.
        setHasOptionsMenu(true);
    }

    public void resetPassword() {
        PasswordReset passwordReset = PasswordResetCache.instance().getData();
        // The raw, untrimmed field text is stored on the shared object before the swap, so it is
        // already in place when the next fragment is shown.
        passwordReset.setEmail(mUsername.getText().toString());

        setFragment(R.id.page_contents, RecoveringPasswordFragment.create());
    }
}
