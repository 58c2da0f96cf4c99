/*
 * Loads the saved favourites from the SQLite store once, when the singleton is built, and keeps
 * them as a Favourites object; size counts its property list.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.Favourites;

public class FavouritesCache extends SingleCache<Favourites> {
	
	private static FavouritesCache mFavouritesCache;
	
	protected boolean mHasLoaded = false;
	
	public final static synchronized FavouritesCache instance() {
		if(mFavouritesCache == null) {
			mFavouritesCache = new FavouritesCache();
		}
		return mFavouritesCache;
	}
	
	private FavouritesCache() {
		init();
	}
	
	@Override
	public void init() {
		// mHasLoaded turns true after the first database load, so repeated init calls do not
		// reload; calling loadFromDatabase directly still does.
		if(!mHasLoaded) {
			loadFromDatabase();
		}
	}

	@Override
	public boolean loadFromService() {
		return false;
	}

	@Override
	public boolean loadFromDatabase() {
		// clear supplies a fresh Favourites for restoreFavourites to fill, and the value it
		// returns becomes the cached data.
		clear();
		Favourites result = SQLiteDataSource.instance().restoreFavourites(getData());
		setData(result);
		mHasLoaded = true;
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}
	
	public void clear() {
		setData(new Favourites());
	}
	
	public int size() {
		return getData().getProperties().size();
	}
	
}
