/*
 * Shows the login flow over an animated background and handles account links forwarded by
 * StartActivity. onCreate must run intentHandler before setFragment, because intentHandler may
 * preset mFragment to the reset-password fragment and setFragment only falls back to the login
 * fragment when nothing was preset. Later screens are pushed with setFragment(Fragment), which
 * replaces the content and adds a back-stack entry. onResume pops one entry each time. The
 * wrapper's navigation hooks are left empty here.
 */
package uk.co.melledex.android.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.drawable.AnimatedFrames;
import uk.co.melledex.cottagefinder.fragments.login.LoginFragment;
import uk.co.melledex.cottagefinder.fragments.login.ResetPasswordFragment;
import uk.co.melledex.cottagefinder.threads.api.Activate;
import uk.co.melledex.cottagefinder.threads.api.PasswordChangeConfirm;
import uk.co.melledex.cottagefinder.wrappers.AnalyticsWrapper;

/**
 * Primary-Activity for "Login Activity" which is the Activity for showing Login
 * screen.  The contents and functionality are found within the Fragment "Login
 * Fragment".
 *
 */
public class LoginActivity
		extends AnalyticsWrapper
{
	protected Fragment mFragment;

	/**
	 * Constructor.
	 *
	 */
	public LoginActivity()
	{

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.__a__login);

		setAnimatedBackground();
		intentHandler();
		setFragment();
	}

	/**
	 * Builds a four-frame cycle from the blurred backgrounds. setBackgroundDrawable is used below
	 * API 16 because setBackground only exists from API 16.
	 */
	public void setAnimatedBackground()
	{
		Resources resources = getResources();
		Drawable[] backs = new Drawable[] {
				resources.getDrawable(R.drawable.login_background_4_blur),
				resources.getDrawable(R.drawable.login_background_5_blur),
				resources.getDrawable(R.drawable.login_background_6_blur),
				resources.getDrawable(R.drawable.login_background_7_blur)
		};
		AnimatedFrames backgrounedFrames = new AnimatedFrames(backs);
		if(Build.VERSION.SDK_INT < 16)
		{
			findViewById(R.id.background_view).setBackgroundDrawable(backgrounedFrames);
		} else {
			findViewById(R.id.background_view).setBackground(backgrounedFrames);
		}
		backgrounedFrames.startTransition(500, 30000);
	}

	/**
	 * This only acts when the intent carries LAUNCHER, and for any such link it first removes the
	 * saved password preference. Activation and password change start background tasks and leave
	 * mFragment null, so the plain login fragment is shown. Reset presets mFragment. Any other
	 * code does nothing beyond removing the password.
	 */
	public void intentHandler()
	{
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras != null && extras.containsKey(IntentListenerActivity.LAUNCHER))
		{
			int launcher = extras.getInt(IntentListenerActivity.LAUNCHER);

			SavedPreferencesCache.instance(this).removeKey(LoginFragment.PASSWORD);

			switch(launcher)
			{
				case IntentListenerActivity.OPEN_ACTIVATE_ACCOUNT:
					new Activate(this).execute();
					break;
				case IntentListenerActivity.OPEN_RESET_PASSWORD:
					mFragment = ResetPasswordFragment.create();
					break;
				case IntentListenerActivity.OPEN_CHANGE_PASSWORD:
					new PasswordChangeConfirm(this).execute();
					break;
			}
		}
	}

	public void setFragment()
	{
		// Adding only into an empty container keeps a recreated activity, whose fragment the
		// manager has already restored, from getting a second copy on top.
		if(getSupportFragmentManager().findFragmentById(R.id.page_contents) == null)
		{
			if(mFragment == null)
			{
				mFragment = LoginFragment.create();
			}
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
                    .add(R.id.page_contents, mFragment)
                    .commit();
		}
		// Portrait is requested on every call, whether or not a fragment was added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Pops the top back-stack entry each time the activity resumes. With an empty stack there
		// is nothing to pop.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void setInitialFragment()
	{

	}

	@Override
	public void setFragment(Fragment fragment)
	{
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, but the transaction may be lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
                .replace(R.id.page_contents, fragment, "MAIN_FRAGMENT")
                .addToBackStack(null)
                .commitAllowingStateLoss();

	}

	/**
	 * This hook and the navigation hooks after it do nothing on the login screen.
	 */
	@Override
	public void setContact()
	{

	}

	@Override
	public void setInformation()
	{

	}

	@Override
	public void setManageFavourites()
	{

	}

	@Override
	public void setBookings()
	{

	}

	@Override
	public void setHome()
	{

	}

	@Override
	public void setManageAccount()
	{

	}

	@Override
	public void localRelay()
	{

	}

	@Override
	public void launchActivity(Class<?> newClass)
	{

	}

	@Override
	public void loggedOut()
	{

	}
}
