/*
 * Starts shared services and routes to the first real screen. onCreate creates the
 * saved-preferences cache and configures the ServiceConfig singleton with the customer service URL
 * and protocol from Environment plus fixed request settings. It opens the SQLite data source and
 * only then picks a target. The target is LoginActivity when the intent has a nonzero LAUNCHER
 * code or skip-login is not saved; otherwise it is MainActivity. The incoming extras are copied
 * onto the new intent. The navigation overrides are empty.
 */
package uk.co.melledex.android.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import uk.co.melledex.android.BuildConfig;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.fragments.login.LoginFragment;
import uk.co.melledex.cottagefinder.wrappers.LoginWrapper;
import uk.co.melledex.service.ServiceConfig;
import uk.co.melledex.service.helpers.Utils;

/**
 * Primary-Activity for "Start Activity" which is the Activity for starting the ActionBarSherlock Application.
 * 
 */ 
public class StartActivity 
	extends LoginWrapper
{
	
	/**
	 * Constructor.
	 * 
	 */
	public StartActivity() {
		
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created with the application context before anything reads preferences, including the
		// skip-login check below.
		SavedPreferencesCache.instance(getApplicationContext());
		
		ServiceConfig config = ServiceConfig.instance();
		// OAuth is switched off, and debugging follows BuildConfig.DEBUG.
		config.setDebugging(BuildConfig.DEBUG)
			  .setOAuthEnabled(false)
			  .setOAuthVersion("1.0a")
			  .setConsumerKey("YOUR_CONSUMER_KEY")
			  .setConsumerSecret("YOUR_CONSUMER_SECRET")
			  .setSignatureMethod("HMAC-SHA1")
			  .setServiceURL(Environment.getCustomerServiceURL())
			  .setCharacterEncoding("UTF-8")
			  .setDeviceType("android")
			  .setServiceProtocol(Environment.getCustomerServiceProtocol())
			  .setConnectionErrorEvent(null);
		
		SQLiteDataSource.instance(getApplicationContext());
		
		Intent intent = null;
		Bundle extras = getIntent().getExtras();
		// Example: a reset-password link arrives with LAUNCHER 2, so login is shown even if
		// skip-login is saved. With no extras, only a set skip-login flag leads to MainActivity.
		if((extras != null && extras.getInt(IntentListenerActivity.LAUNCHER, 0) != 0) || !SavedPreferencesCache.instance(this).getBoolean(LoginFragment.SKIP_LOGIN))
		{
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		if(extras != null)
		{
			// Extras are forwarded so LoginActivity can read the LAUNCHER code itself.
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	
	/**
	 * Logs a Base64 SHA digest of each signing certificate of this package through Utils.debug. A
	 * missing package or digest algorithm is logged, not thrown.
	 */
	public void facebookHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"uk.co.melledex.android", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update (signature.toByteArray());
				Utils.debug("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Utils.logException(this, "facebookHash", e);
		} catch (NoSuchAlgorithmException e) {
			Utils.logException(this, "facebookHash", e);
		}
	}
	
	@Override
	public void setInitialFragment() {
		
	}
	
	@Override
	public void setFragment(Fragment fragment) {
		
	}

	@Override
	public void setContact() {
		
	}

	@Override
	public void setInformation() {
		
	}

	@Override
	public void setManageFavourites() {
		
	}

	@Override
	public void setBookings() {
		
	}

	@Override
	public void setHome() {
		
	}

	@Override
	public void setManageAccount() {
		
	}

	@Override
	public void localRelay() {
		
	}

	@Override
	public void launchActivity(Class<?> newClass) {
		
	}

	@Override
	public void loggedOut() {
		
	}

}
