/*
 * Holds one Login in a lazily created singleton. Construction runs init, and so clear, which
 * installs a new Login. None of the load methods fetch anything, and each returns false.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.Login;

public class LoginCache extends SingleCache<Login> {
	
	private static LoginCache mInstance;
	
	public static LoginCache instance() {
		if(mInstance == null) {
			mInstance = new LoginCache();
		}
		return mInstance;
	}
	
	private LoginCache() {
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
		setData(new Login());
	}
}
