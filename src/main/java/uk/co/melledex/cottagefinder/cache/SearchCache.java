package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.structure.Search;

/**
 * Search Cache - Saves information relating to cache.
 * 
 *
 */
public class SearchCache extends SingleCache<Search> {
	/**
	 * Set by setInitialised() and never reset within this class.
	 */
	private boolean mInitialised = false;
	private boolean mPropertySearch = false;
	/**
	 * -1 until a regular search has been requested; direct property searches do not update it.
	 */
	private int mRequestState = -1;
	private static SearchCache mSearchCache = null;

	protected SearchCache() {
		clear();
	}

	/**
	 * Return a static reference to the search cache.
	 * 
	 * @return SearchCache
	 */
	public static synchronized SearchCache instance() {
		if (mSearchCache == null) {
			mSearchCache = new SearchCache();
		}
		return mSearchCache;
	}

	@Override
	public void init() {
		loadFromService();
	}

	@Override
	public boolean loadFromService() {
		Search search = getData();
		// The instanceof test only adds anything when search is null, which the first condition
		// already catches.
		if (search == null || !(search instanceof Search)) {
			return false;
		}
		int propertyID = search.getPropertyID();
		// A positive property ID makes this a direct property lookup rather than a general search.
		if (propertyID > 0) {
			mPropertySearch = true;
			Request.instance().getPropertySearchDirect();
		} else {
			mPropertySearch = false;
			mRequestState = Request.instance().searchProperties();
		}
		return false;
	}

	/**
	 * Get if the search cache has been initialised
	 * 
	 * @return true if it has otherwise false
	 */
	public boolean getInitialised() {
		return mInitialised;
	}

	/**
	 * Set the search cache as having been initialised
	 */
	public void setInitialised() {
		mInitialised = true;
	}

	/**
	 * Get the state of last request
	 * 
	 * @return
	 */
	public int getRequestState() {
		return mRequestState;
	}

	/**
	 * Return if the search was a Property search or regular search based on the search results
	 * 
	 * @return
	 */
	public boolean getPropertySearch() {
		return mPropertySearch;
	}

	@Override
	public boolean loadFromDatabase() {
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}

	/**
	 * Clear the search results, keeping a copy of the search parameters
	 */
	@Override
	public void clear() {
		if (getData() == null) {
			setData(new Search());
		} else {
			// Clones the search before clearing results, so holders of the old object keep their
			// results.
			Search searchTmp = (Search) getData().clone();
			setData(searchTmp);
			getData().clearResults();
		}
	}

	/**
	 * Unlike clear(), discards the search parameters as well as the results.
	 */
	public void clearFull() {
		setData(new Search());
	}

	public void copy() {
		this.getData().copyProperties();
	}
}
