package uk.co.melledex.cottagefinder.config.system;

import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;

/**
 * The user's choices for push notifications, from the saved preferences; each is on until the
 * user turns it off.
 */
public class Notifications {

	/**
	 * Keys carry the class name so they cannot clash with other saved preferences.
	 */
	public static final String ENABLED = Notifications.class.getName() + "__ENABLED";
	public static final String SOUND = Notifications.class.getName() + "__SOUND";
	public static final String VIBRATE = Notifications.class.getName() + "__VIBRATE";

	private static Notifications mInstance;

	/**
	 * Synchronized so two threads cannot each create an instance; the object holds no state, and
	 * every read goes to the saved preferences.
	 */
	public static synchronized Notifications instance() {
		if (mInstance == null) {
			mInstance = new Notifications();
		}
		return mInstance;
	}

	public boolean enabled() {
		return SavedPreferencesCache.instance().getBoolean(ENABLED, true);
	}

	public boolean sound() {
		return SavedPreferencesCache.instance().getBoolean(SOUND, true);
	}

	public boolean vibrate() {
		return SavedPreferencesCache.instance().getBoolean(VIBRATE, true);
	}
}
