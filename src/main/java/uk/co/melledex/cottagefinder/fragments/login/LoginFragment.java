/*
 * Runs the sign-in screen. It checks the email and password fields, writes the credentials into
 * the shared `AuthCache` data and then shows `LoggingInFragment` in `page_contents`. Its buttons
 * also lead to registration, password recovery, or a skip straight to `MainActivity`. On each
 * resume it tries one automatic login per instance: first with a stored Facebook email and token,
 * then with remembered credentials. Preferences are shared through `SavedPreferencesCache` under
 * the key constants below, and the view fields are null until `onCreateView` has run.
 */
package uk.co.melledex.cottagefinder.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

import uk.co.melledex.android.R;
import uk.co.melledex.android.activities.MainActivity;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.ActivityStackCache;
import uk.co.melledex.cottagefinder.cache.AuthCache;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.tools.Validation;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.service.helpers.StringUtils;

public class LoginFragment extends FragmentWrapper implements View.OnClickListener {

    /**
     * Each key is prefixed with the fully qualified class name, which keeps these preference
     * entries apart from keys written elsewhere in the same store.
     */
    public static final String SKIP_LOGIN = LoginFragment.class.getName() + "__SKIP_LOGIN";
    public static final String USERNAME = LoginFragment.class.getName() + "__USERNAME";
    public static final String PASSWORD = LoginFragment.class.getName() + "__PASSWORD";
    public static final String REMEMBER_ME = LoginFragment.class.getName() + "__REMEMBER_ME";

    private Button mLoginButton;
    private Button mRegisterButton;
    private Button mSkipButton;
    private Button mRecoverAccountButton;
    private TextView mPassword;
    private TextView mUsername;
    private CheckBox mRememberMe;
    private LoginButton mFacebook;
    /**
     * Set on the first `autoLogin` call and never cleared, so automatic login happens at most once
     * for each fragment instance; with `setRetainInstance(true)` that includes resumes after a
     * configuration change.
     */
    private boolean mAutoLogin = false;

    @Override
    public void onClick(View v) {

        // Each check returns 0 or 1 and the results are OR-ed, so `score` stays 0 only if both
        // pass; for example, a bad email with a good password gives 1 | 0 = 1 and no login.
        int score = 0;

        switch (v.getId()) {
            case R.id.sign_in_button:

                // Both checks always run, so both fields get their error state updated in a single
                // tap.
                score |= emailCheck(mUsername, R.drawable.username_box,
                        R.drawable.username_box_error, "Requires a valid E-Mail");

                score |= fieldCheck(mPassword, R.drawable.password_box,
                        R.drawable.password_box_error, "Requires a valid Password");

                if (score == 0) {
                    loginUser();
                }

                break;
            case R.id.register_button:
                setFragment(R.id.page_contents, RegisterFragment.create());
                break;
            case R.id.recover_button:
                setFragment(R.id.page_contents, RecoverPasswordFragment.create());
                break;
            case R.id.skip_button:
                // Skipping records `SKIP_LOGIN` as true; a later successful manual sign-in in
                // `loginUser` sets it back to false.
                SavedPreferencesCache.instance().putBoolean(SKIP_LOGIN, true);

                Activity activity = getActivity();

                // If `MainActivity` is already in the stack cache, finishing this activity returns
                // to it; otherwise a new `MainActivity` is started and this activity stays open.
                if (!ActivityStackCache.contains(MainActivity.class.getName())) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                } else {
                    activity.finish();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Reads the trimmed field values, starts the login and saves credentials only when "remember
     * me" is ticked. An unticked box does not clear earlier saved values.
     */
    private void loginUser() {

        boolean rememberMe = mRememberMe.isChecked();

        String username = getValue(mUsername);
        String password = getValue(mPassword);

        startLogin(username, password, 1);

        if (rememberMe) {
            savePreferences(username, password);
        }

        SavedPreferencesCache.instance().putBoolean(SKIP_LOGIN, false);
    }

    /**
     * Fills the login type, username and password on the shared `AuthCache` data object through
     * chained setters before swapping in `LoggingInFragment`. Types 1 and 3 are the only values
     * passed in this class.
     */
    private void startLogin(String username, String password, int type) {
        AuthCache.instance().getData()
                .setLoginType(type)
                .setUsername(username)
                .setPassword(password);

        setFragment(R.id.page_contents, LoggingInFragment.create());
    }

    /**
     * If a Facebook token is stored and credentials are also remembered, both `startLogin` calls
     * run and the remembered username and password are written last.
     */
    private void autoLogin() {

        if (!mAutoLogin) {
            mAutoLogin = true;

            autoFacebookLogin();

            boolean rememberMe = SavedPreferencesCache.instance()
                    .getBoolean(REMEMBER_ME, false);

            if (rememberMe) {
                String savedUsername = SavedPreferencesCache.instance().getString(USERNAME);
                // Both saved values must be non-null and non-empty; a remembered username with no
                // saved password does nothing.
                if (savedUsername != null && !StringUtils.isStringEmpty(savedUsername)) {
                    String savedPassword = SavedPreferencesCache.instance().getString(PASSWORD);
                    if (savedPassword != null && !StringUtils.isStringEmpty(savedPassword)) {
                        startLogin(savedUsername, savedPassword, 1);
                    }
                }
            }
        }
    }

    /**
     * Uses the stored Facebook email as the username and the token as the password, with login
     * type 3. Nothing happens unless both are present and non-empty.
     */
    public void autoFacebookLogin() {

        String FACEBOOK_TOKEN_KEY = "facebook_token";
        String FACEBOOK_EMAIL_KEY = "facebook_email";

        // The stored Facebook token is sent in place of a password
        String savedPassword = null;
        String savedUsername = null;

        // Guards the two reads if the preference singleton is not available yet; both values then
        // stay null and no login starts.
        if (SavedPreferencesCache.instance() != null) {
            savedPassword = SavedPreferencesCache.instance().getString(FACEBOOK_TOKEN_KEY);
            savedUsername = SavedPreferencesCache.instance().getString(FACEBOOK_EMAIL_KEY);
        }

        if (savedPassword != null && !StringUtils.isStringEmpty(savedPassword)) {
            if (savedUsername != null && !StringUtils.isStringEmpty(savedUsername)) {
                startLogin(savedUsername, savedPassword, 3);
            }
        }
    }

    /**
     * Sets `REMEMBER_ME` and overwrites `USERNAME` and `PASSWORD` in the preference store.
     */
    private void savePreferences(String username, String password) {
        SavedPreferencesCache.instance().putBoolean(REMEMBER_ME, true);
        SavedPreferencesCache.instance().putString(USERNAME, username);
        SavedPreferencesCache.instance().putString(PASSWORD, password);
    }

    /**
     * Returns the trimmed text, or null when the view was never bound.
     */
    private String getValue(TextView emailInput) {
        return emailInput == null ? null : emailInput.getEditableText().toString().trim();
    }

    /**
     * Returns 1 for empty text or a null field, so a missing field blocks login. Returns 0
     * otherwise, and toggles the background drawable and error message to match.
     */
    private int fieldCheck(TextView field, int activeDrawable, int errorDrawable, String error) {

        if (field != null) {

            String text = field.getText().toString();

            if (text == null || StringUtils.isStringEmpty(text)) {
                field.setBackgroundDrawable(getActivity().getResources().getDrawable(errorDrawable));
                field.setError(error);
                return 1;
            } else {
                field.setBackgroundDrawable(getActivity().getResources().getDrawable(activeDrawable));
                field.setError(null);
                return 0;
            }
        }

        return 1;
    }

    /**
     * Validates with `Validation.email`. Unlike `fieldCheck`, it returns 0 for a null input.
     */
    private int emailCheck(TextView emailInput, int activeDrawable, int errorDrawable, String error) {
        int score = 0;

        if (emailInput != null) {
            String emailAddress = emailInput.getText().toString();

            if (!Validation.email(emailAddress)) {
                emailInput.setBackgroundDrawable(getActivity().getResources().getDrawable(errorDrawable));
                emailInput.setError(error);
                score = 1;
            } else {
                emailInput.setBackgroundDrawable(getActivity().getResources().getDrawable(activeDrawable));
                emailInput.setError(null);
            }
        }

        return score;
    }

    public static LoginFragment create() {
        return new LoginFragment();
    }

    @Override
    public void onResume() {
        // Clears any leftover error styling before `autoLogin` may replace this fragment.
        if (mUsername != null) {
            mUsername.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.username_box));
            mUsername.setError(null);
        }

        if (mPassword != null) {
            mPassword.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.password_box));
            mPassword.setError(null);
        }

        autoLogin();

        super.onResume();
    }

    @Override
    public void onPause() {

        if (mUsername != null) {
            mUsername.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.username_box));
            mUsername.setError(null);
        }

        if (mPassword != null) {
            // Clearing the password fires the password watcher, which would flag the empty field;
            // the background and error are reset after it for that reason.
            mPassword.setText("");
            mPassword.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.password_box));
            mPassword.setError(null);
        }

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.__f__login, container, false);

        try {
            mLoginButton = (Button) layout.findViewById(R.id.sign_in_button);
            mLoginButton.setOnClickListener(this);

            mRegisterButton = (Button) layout.findViewById(R.id.register_button);
            mRegisterButton.setOnClickListener(this);

            mRecoverAccountButton = (Button) layout.findViewById(R.id.recover_button);
            mRecoverAccountButton.setOnClickListener(this);

            mSkipButton = (Button) layout.findViewById(R.id.skip_button);
            mSkipButton.setOnClickListener(this);

            mRememberMe = (CheckBox) layout.findViewById(R.id.remember_me);

            mUsername = (TextView) layout.findViewById(R.id.username_input);

            // The saved username is pre-filled whether or not "remember me" was ticked.
            String savedUsername = SavedPreferencesCache.instance().getString(USERNAME);

            if (savedUsername != null) {
                mUsername.setText(savedUsername);
            }

            boolean rememberChecked = SavedPreferencesCache.instance().getBoolean(REMEMBER_ME, false);
            mRememberMe.setChecked(rememberChecked);

            // While typing, the username only gets the non-empty check; the full email check runs
            // only on a sign-in tap.
            mUsername.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fieldCheck(mUsername, R.drawable.username_box,
                            R.drawable.username_box_error, "Requires a valid E-Mail");
                }
            });

            mPassword = (TextView) layout.findViewById(R.id.password_input);

            mPassword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fieldCheck(mPassword, R.drawable.password_box,
                            R.drawable.password_box_error, "Requires a valid Password");
                }
            });

        } catch (Exception e) {
            // A lookup failure is logged and the partly wired layout is still returned. Fields
            // after the failing one stay null, which the null checks elsewhere allow for.
            Logging.EXCEPTION(this, "onCreateView", e);
        }

        Utils.error("session", Session.getActiveSession().toString());

        try {

            // Kept in its own try block so a problem with the Facebook button does not stop the
            // other views from being wired. It asks only for the "email" read permission.
            mFacebook = (LoginButton) layout.findViewById(R.id.facebook_login_button);
            mFacebook.setReadPermissions(Arrays.asList("email"));

        } catch (Exception e) {
            Logging.EXCEPTION(this, "onCreateView", e);
        }

        return layout;
    }

    @Override
    protected void setDefaultOptions() {
        // Keeps the instance, and with it `mAutoLogin`, across activity recreation.
        setRetainInstance(true);
    }
}
