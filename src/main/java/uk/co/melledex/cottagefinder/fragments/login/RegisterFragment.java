/*
 * Checks the sign-up form on each tap. When every field passes, it stores the trimmed address and
 * the password in the registration cache, then swaps the page contents for the registering screen,
 * which runs the request.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.RegistrationCache;
import uk.co.melledex.cottagefinder.tools.Validation;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * The sign-up form: an e-mail address and a password typed twice. A valid form goes to the
 * registering screen through RegistrationCache.
 */
public class RegisterFragment extends FragmentWrapper implements View.OnClickListener {

    private TextView mUsername;
    private TextView mPassword;
    private TextView mPasswordRepeat;

    public static RegisterFragment create() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.__f__register, container, false);

        mUsername = (TextView) layout.findViewById(R.id.username_input);
        mPassword = (TextView) layout.findViewById(R.id.password_input);
        mPasswordRepeat = (TextView) layout.findViewById(R.id.repeat_password_input);
        layout.findViewById(R.id.register_button).setOnClickListener(this);

        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only the address is trimmed; the password is checked and stored exactly as typed, spaces
        // included.
        String email = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString();

        // These use &= rather than && so every check runs and each field's error is set or
        // cleared; for example, a bad address and mismatched passwords both show errors at once. A
        // password such as abcdefgh fails because it is all lower-case, while abcdefg1 passes.
        boolean valid = check(mUsername, Validation.email(email), R.string.valid_email);
        valid &= check(mPassword, Validation.password(password), R.string.valid_password);
        valid &= check(mPasswordRepeat, password.equals(mPasswordRepeat.getText().toString()), R.string.match_password);

        if (valid) {
            RegistrationCache.instance().getData().setEmail(email).setPassword(password);
            setFragment(R.id.page_contents, RegisteringFragment.create());
        }
    }

    /**
     * Sets the field's error from the string resource when invalid, and clears any earlier error
     * with null when valid; it returns valid so the results can be combined.
     */
    private boolean check(TextView field, boolean valid, int error) {
        field.setError(valid ? null : getString(error));
        return valid;
    }

    @Override
    protected void setDefaultOptions() {
        setRetainInstance(true);
    }
}
