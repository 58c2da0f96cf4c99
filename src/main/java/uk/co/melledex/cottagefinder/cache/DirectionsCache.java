/*
 * Keeps one Directions in a lazily created singleton. The private constructor runs init, which
 * calls clear, so the instance always begins with a new Directions. clear replaces that object
 * rather than emptying it.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.google.Directions;

public class DirectionsCache extends SingleCache<Directions> {
	
	private static DirectionsCache mInstance;

	public static DirectionsCache instance() {
		if(mInstance == null) {
			mInstance = new DirectionsCache();
		}
		return mInstance;
	}
	
	private DirectionsCache() {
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
		setData(new Directions());
	}
}
