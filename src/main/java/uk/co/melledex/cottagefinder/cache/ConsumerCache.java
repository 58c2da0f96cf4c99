/*
 * Keeps Consumer records in a SparseCache through a lazily created instance; the constructor runs
 * init, which calls clear, and getMostRecentData reads the last stored value.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.Consumer;

public class ConsumerCache extends SparseCache<Consumer> {
	
	private static ConsumerCache mInstance;

	public static ConsumerCache instance() {
		if(mInstance == null) {
			mInstance = new ConsumerCache();
		}
		return mInstance;
	}
	
	/**
	 * Public, so code can build further instances outside instance(), and each of them starts from
	 * clear.
	 */
	public ConsumerCache() {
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

	public Consumer getMostRecentData() {
		// Takes the entry at the highest index; an empty cache has none.
		return 0 == size() ? null : getData().valueAt(size()-1);
	}
}
