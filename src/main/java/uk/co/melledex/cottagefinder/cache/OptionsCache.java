/*
 * Exposes one Options object through a synchronized singleton; no constructor here calls init, so
 * a new Options is set only once init or clear runs.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.Options;

public class OptionsCache extends SingleCache<Options> {
	
	public static OptionsCache mInstance;
	
	public final static synchronized OptionsCache instance() {
		if(mInstance == null) {
			mInstance = new OptionsCache();
		}
		return mInstance;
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
		setData(new Options());
	}
}
