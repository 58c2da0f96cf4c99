/*
 * Base activity that records its class name in ActivityStackCache from onCreate to onDestroy and
 * passes lifecycle calls on to the Facebook UiLifecycleHelper. The helper reports session changes
 * through mCallback to onSessionStateChange. An opened session stores the access token, shows
 * FacebookLoginFragment and starts an async request for the user's details that reports to that
 * fragment; a closed session removes the stored token.
 */
package uk.co.melledex.cottagefinder.wrappers;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import uk.co.melledex.cottagefinder.cache.ActivityStackCache;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.fragments.login.FacebookLoginFragment;
import uk.co.melledex.service.helpers.Utils;

public abstract class LoginWrapper extends SherlockFragmentActivity implements ActivityNavigationInterface {
	
	private UiLifecycleHelper mUiLifecycleHelper;
	
	@Override
	public void onResume() {
		super.onResume();
		if (mUiLifecycleHelper != null) {
			mUiLifecycleHelper.onResume();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed by class name here and popped with the same name in onDestroy.
		ActivityStackCache.push(this.getClass().getName());
		
		// mCallback is a field initialiser, so it already exists when the helper is built here.
		mUiLifecycleHelper = new UiLifecycleHelper(this, mCallback);
		mUiLifecycleHelper.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mUiLifecycleHelper != null) {
			mUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mUiLifecycleHelper != null) {
			mUiLifecycleHelper.onPause();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStackCache.pop(this.getClass().getName());
		
		if (mUiLifecycleHelper != null) {
			mUiLifecycleHelper.onDestroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Utils.error(this.getClass().getName(), "onSaveInstanceState");
		
		if (mUiLifecycleHelper != null) {
			mUiLifecycleHelper.onSaveInstanceState(outState);
		}
	}

	private Session.StatusCallback mCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		Utils.error(this.getClass().getName(), session.toString());
		
		if(exception != null) {
			Utils.logException(this, "onSessionStateChange", exception);
		}
		
		if (state.isOpened()) {
			// Stored under the same key that the closed branch removes.
			SavedPreferencesCache.instance().putString("facebook_token", session.getAccessToken());

			//Request the user's details for the login fragment
			FacebookLoginFragment facebookLoginFragment = FacebookLoginFragment.create();
			// The fragment is placed first and also passed as the request callback, so the user's
			// details go to the fragment on screen.
			setFragment(facebookLoginFragment);
			
			    Request request = Request.newMeRequest(session, facebookLoginFragment);
			    request.executeAsync();
			      
			
		} else if (state.isClosed()) {
			SavedPreferencesCache.instance().removeKey("facebook_token");
		}
	}
	
}
