/*
 * Keeps one PasswordReset in a lazily created singleton. The private constructor runs init, which
 * calls clear, so the instance begins with a new PasswordReset. Each load method returns false
 * without loading anything.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.PasswordReset;

public class PasswordResetCache extends SingleCache<PasswordReset> {
	
	private static PasswordResetCache mInstance;

	public static PasswordResetCache instance() {
		if(mInstance == null) {
			mInstance = new PasswordResetCache();
		}
		return mInstance;
	}
	
	private PasswordResetCache() {
		init();
	}
	
	@Override
	public void init() {
		clear();
	}

	@Override
	public boolean loadFromService() {
		return false;
	}

	@Override
	public boolean loadFromDatabase() {
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}
	
	@Override
	public void clear() {
		setData(new PasswordReset());
	}
}
