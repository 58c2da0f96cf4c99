/*
 * Holds one PasswordChange in a synchronized singleton whose constructor runs init, and thus
 * clear, so it starts with a new PasswordChange. clear swaps in another, and none of the load
 * methods fetch data.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.PasswordChange;

public class PasswordChangeCache extends SingleCache<PasswordChange> {
	
	private static PasswordChangeCache mInstance;

	public static synchronized PasswordChangeCache instance() {
		if(mInstance == null) {
			mInstance = new PasswordChangeCache();
		}
		return mInstance;
	}
	
	protected PasswordChangeCache() {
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
	
	public void clear() {
		setData(new PasswordChange());
	}
}
