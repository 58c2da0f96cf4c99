/*
 * Turns an incoming account link into a launch of StartActivity. onResume compares the link path,
 * ignoring case, with the activation, reset-password and change-password paths from Environment.
 * On a match it stores the link's "hash" query parameter in the matching cached data object and
 * tags the outgoing bundle with a LAUNCHER code. It then starts StartActivity and finishes. The
 * other lifecycle overrides only call super.
 */
package uk.co.melledex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import uk.co.melledex.cottagefinder.cache.PasswordChangeCache;
import uk.co.melledex.cottagefinder.cache.PasswordResetCache;
import uk.co.melledex.cottagefinder.cache.RegistrationCache;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.structure.customer.PasswordChange;
import uk.co.melledex.cottagefinder.structure.customer.PasswordReset;
import uk.co.melledex.cottagefinder.structure.customer.Registration;

/**
 * Entry Activity that receives account links (activation, password reset and
 * password change) and forwards them to "Start Activity".
 * 
 */ 
public class IntentListenerActivity 
	extends Activity
{
	/**
	 * These codes travel under LAUNCHER. LoginActivity switches on them, and StartActivity treats
	 * any nonzero value as a reason to show login.
	 */
	public final static int OPEN_ACTIVATE_ACCOUNT = 1;
	public final static int OPEN_RESET_PASSWORD = 2;
	public final static int OPEN_CHANGE_PASSWORD = 3;
	
	public static final String LAUNCHER = "LAUNCHER";
	
	@Override
	protected void onResume() {
		super.onResume();

		// Forwards the link once, then finishes, so back from the start screen leaves the app.
		Intent intent = getIntent();
		String action = intent.getAction();
		action.equals(Intent.ACTION_VIEW);

		Uri data = intent.getData();
		String path = data.getPath();
		
		Intent newIntent = new Intent(this,StartActivity.class);
		Bundle newBundle = new Bundle();
			
		// The hash goes into the cached data object, not the bundle, so only the LAUNCHER code
		// travels with the intent.
		if(path.compareToIgnoreCase(Environment.getActivateAccountPath()) == 0)
		{
			Registration registration = RegistrationCache.instance().getData();
			registration.setHash(data.getQueryParameter("hash"));
			newBundle.putInt(LAUNCHER, OPEN_ACTIVATE_ACCOUNT);
		} else if (path.compareToIgnoreCase(Environment.getResetPasswordPath()) == 0) {
			PasswordReset passwordReset = PasswordResetCache.instance().getData();
			passwordReset.setHash(data.getQueryParameter("hash"));
			newBundle.putInt(LAUNCHER, OPEN_RESET_PASSWORD);
		} else if (path.compareToIgnoreCase(Environment.getChangePasswordPath()) == 0) {
			PasswordChange passwordChange = PasswordChangeCache.instance().getData();
			passwordChange.setHash(data.getQueryParameter("hash"));
			newBundle.putInt(LAUNCHER, OPEN_CHANGE_PASSWORD);
		}
		
		// If no path matched, the bundle is empty and StartActivity reads LAUNCHER as 0, so the
		// saved skip-login flag alone picks the screen.
		newIntent.putExtras(newBundle);
		startActivity(newIntent);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
