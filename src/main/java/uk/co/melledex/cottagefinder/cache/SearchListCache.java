/*
 * Keeps a list of earlier searches, loaded once from the local database when the singleton is
 * built and capped in length as new searches are appended.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.Search;

/**
 * Search history cache - Stores / stashes previous searches.
 * 
 *
 */
public class SearchListCache extends MultipleCache<Search> {
	private static SearchListCache mInstance = null;
	protected boolean mHasLoaded = false;

	private SearchListCache() {
		init();
	}

	/**
	 * Return static reference to the search list cache
	 * 
	 * @return
	 */
	public final static synchronized SearchListCache instance() {
		if (mInstance == null) {
			mInstance = new SearchListCache();
		}
		return mInstance;
	}

	@Override
	public void init() {
		// Skips the reload once a database load has succeeded, so repeated init calls keep
		// searches added since.
		if (mHasLoaded == false) {
			loadFromDatabase();
		}
	}

	@Override
	public boolean loadFromService() {
		return false;
	}

	@Override
	public boolean loadFromDatabase() {
		// Emptied before restoring so a failed database lookup leaves an empty list rather than
		// stale entries.
		clear();
		SQLiteDataSource db = SQLiteDataSource.instance();
		if (db != null) {
			setData(db.restoreSearches());
			mHasLoaded = true;
		}
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}

	/**
	 * Add a search to the list
	 * 
	 * @param search
	 */
	public void addSearch(Search search) {
		this.addReference(search);

		// Trims after adding, one entry per call: with a maximum of 10, an eleventh search drops
		// the oldest, leaving 10.
		if (Environment.getMaximumSearchListCache() < getData().size()) {
			getData().removeFirst();
		}
	}
}
