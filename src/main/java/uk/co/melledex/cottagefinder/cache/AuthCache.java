/*
 * Holds one Authentication in a lazily created singleton. Construction runs init, which calls
 * clear, so the instance starts with a fresh Authentication. A later clear swaps in another
 * Authentication rather than emptying the old one.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.Authentication;

public class AuthCache extends SingleCache<Authentication> {
	
	private static AuthCache mInstance;

	public static AuthCache instance() {
		if(mInstance == null) {
			mInstance = new AuthCache();
		}
		return mInstance;
	}
	
	private AuthCache() {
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
		setData(new Authentication());
	}
}
