/*
 * Reads and writes key-value settings in an Android SharedPreferences store through one shared
 * instance. Callers first obtain the instance with an Activity or Context, which fixes the store
 * (the Activity's private preferences or the app's default preferences); later calls to the plain
 * instance() reuse it. Getters fall back to the caller's default when there is no key or store,
 * and each put writes through with synchronous commits.
 */
package uk.co.melledex.cottagefinder.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.service.helpers.Utils;

/**
 * Saved Preferences Cache - Reads and writes values held in the shared preferences
 * 
 */
public class SavedPreferencesCache extends Cache<Structure> {
	/**
	 * Shared singleton; stays null until an instance overload is called with a non-null Activity
	 * or Context.
	 */
	protected static SavedPreferencesCache mInstance = null;
	/**
	 * Store that every get, put and remove call reads or writes; null when no Activity or Context
	 * was available.
	 */
	protected SharedPreferences mSharedPreferences;

	protected SavedPreferencesCache(Activity pActivity) {
		if (pActivity != null) {
			// Activity-level preferences are private to this Activity, so they are a different
			// store from the default preferences opened by the Context constructor.
			mSharedPreferences = pActivity.getPreferences(Activity.MODE_PRIVATE);
		}
	}

	protected SavedPreferencesCache(Context pContext) {
		if (pContext != null) {
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
		}
	}

	/**
	 * Return the instance of the cache
	 * 
	 * @return
	 */
	public synchronized static SavedPreferencesCache instance() {
		// Returns whatever an earlier Activity or Context call created, so callers get null if
		// neither has run yet.
		return mInstance;
	}

	/**
	 * Return the instance of the cache
	 * 
	 * @return
	 */
	public synchronized static SavedPreferencesCache instance(Activity pActivity) {
		if (mInstance == null && pActivity != null) {
			mInstance = new SavedPreferencesCache(pActivity);
		}
		// An existing store is kept here and only filled when missing, unlike the Context
		// overload, which replaces it on every call.
		if (mInstance.mSharedPreferences == null) {
			mInstance.mSharedPreferences = pActivity.getPreferences(Activity.MODE_PRIVATE);
		}
		return mInstance;
	}

	/**
	 * Return the instance of the cache
	 * 
	 * @return
	 */
	public synchronized static SavedPreferencesCache instance(Context pContext) {
		if (mInstance == null && pContext != null) {
			mInstance = new SavedPreferencesCache(pContext);
		}
		if (pContext != null) {
			// Replaces the store on every call with a non-null Context, so the most recent Context
			// caller decides which preferences later reads use.
			mInstance.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
		}
		return mInstance;
	}

	public String getString(String pKey) {
		return getString(pKey, null);
	}

	public String getString(String pKey, String pDefaultValue) {
		// Stays null, ignoring the default, when the key or the store is missing; otherwise starts
		// as the default in case the read throws.
		String response = null;

		if (pKey != null && mSharedPreferences != null) {
			response = pDefaultValue;
			try {
				response = mSharedPreferences.getString(pKey, pDefaultValue);

			} catch (Exception e) {
				Utils.logException(this, "getString", e);
			}
		}
		return response;
	}

	public void putString(String pKey, String pDefaultValue) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// An existing key is removed and committed first, then a fresh editor writes the new
		// value, so each put can cost two commits.
		if (mSharedPreferences.contains(pKey)) {
			editor.remove(pKey).commit();
			editor = mSharedPreferences.edit();
		}
		editor.putString(pKey, pDefaultValue).commit();
	}

	
	public boolean getBoolean(String pKey) {
		return getBoolean(pKey, false);
	}

	public boolean getBoolean(String pKey, boolean pDefaultValue) {
		// Unlike getString, the default is returned even when the key or store is missing.
		boolean response = pDefaultValue;

		if (pKey != null && mSharedPreferences != null) {
			try {
				response = mSharedPreferences.getBoolean(pKey, pDefaultValue);

			} catch (Exception e) {
				Utils.logException(this, "getString", e);
			}
		}
		return response;
	}

	public void putBoolean(String pKey, boolean pDefaultValue) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if (mSharedPreferences.contains(pKey)) {
			editor.remove(pKey).commit();
			editor = mSharedPreferences.edit();
		}
		editor.putBoolean(pKey, pDefaultValue).commit();
	}

	public void putInt(String pKey, int pData) {
    	SharedPreferences.Editor editor = mSharedPreferences.edit();
    	if (mSharedPreferences.contains(pKey)) {
    		editor.remove(pKey).commit();
    		editor = mSharedPreferences.edit();
    	}
    	editor.putInt(pKey, pData).commit();
    }

	public int getInt(String pKey) {
		return getInt(pKey, 0);
	}

	public int getInt(String pKey, int pDefault) {
		int response = pDefault;
		if (pKey != null && mSharedPreferences != null) {
			try {
				response = mSharedPreferences.getInt(pKey, pDefault);
			} catch (Exception e) {
				Utils.logException(this, "getInt", e);

			}
		}
		return response;
	}
	
	public void removeKey(String pKey) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if (mSharedPreferences.contains(pKey)) {
			editor.remove(pKey).commit();
		}
	}

	/**
	 * Initialise the cache
	 */
	@Override
	public void init() {

	}

	/**
	 * Request to load data from service
	 */
	@Override
	public boolean loadFromService() {
		return false;
	}

	/**
	 * Request to load data from database
	 */
	@Override
	public boolean loadFromDatabase() {
		return false;
	}

	/**
	 * Request to load data from saved preferences
	 */
	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}

	/**
	 * Clear values
	 */
	@Override
	public void clear() {
	}
}
