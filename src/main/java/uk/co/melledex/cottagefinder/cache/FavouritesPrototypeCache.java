/*
 * Holds the favourites group being edited as a prototype in a synchronized singleton. It also
 * keeps a one-way initialised flag and a request state that stays at -1 in this class.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;

public class FavouritesPrototypeCache extends SingleCache<FavouritesGroup> {

	private static FavouritesPrototypeCache mInstance;
	
	private boolean mInitialised = false;
	private int mRequestState = -1;
	
	protected FavouritesPrototypeCache() {
		init();
	}
	
	public static synchronized FavouritesPrototypeCache instance() {
        if(mInstance == null)  {
        	mInstance = new FavouritesPrototypeCache();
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
	
	public boolean getInitialised() {
		return mInitialised;
	}
	
	public void setInitialised() {
		mInitialised = true;
	}
	
	public int getRequestState() {
		return mRequestState;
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
		// The first clear creates a new group. Later calls install a clone of the current group
		// and clear results on that clone, not on the object held before.
		if(getData() == null) {
			setData(new FavouritesGroup());
		}else {
			FavouritesGroup copy = (FavouritesGroup) getData().clone();
			setData(copy);
			getData().clearResults();
		}
	}
	
	public void copy() {
		getData().copyProperties();
	}
}
