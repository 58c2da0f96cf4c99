/*
 * Gathers autocomplete results in a staging list and then installs them as the search's results.
 * init resets the staging list and fires the autocomplete request, and add appends to that list.
 * dataReplace empties the current results and then hands the staging list to setResults.
 */
package uk.co.melledex.cottagefinder.cache;

import java.util.LinkedList;

import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.structure.AutoCompleteResult;
import uk.co.melledex.cottagefinder.structure.AutoCompleteSearch;

public class AutoCompleteCache extends SingleCache<AutoCompleteSearch> {
	
	private static AutoCompleteCache mAutoCompleteCache;
	/**
	 * Null until clearTemp runs, so calling add before init or clearTemp throws
	 * NullPointerException.
	 */
	private LinkedList<AutoCompleteResult> mTempResults;
	
	public final static synchronized AutoCompleteCache instance() {
		if(mAutoCompleteCache == null) {
			mAutoCompleteCache = new AutoCompleteCache();
		}
		return mAutoCompleteCache;
	}
	
	protected AutoCompleteCache() {
		setData(new AutoCompleteSearch());
	}

	@Override
	public void init() {
		clearTemp();
		loadFromService();
	}

	@Override
	public boolean loadFromService() {
		Request.instance().getAutoComplete();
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
	
	public void add(AutoCompleteResult result) {
		mTempResults.add(result);
	}
	
	public void clearTemp() {
		mTempResults = new LinkedList<AutoCompleteResult>();
	}

	public void clear() {
		// Guards against a missing search or result list, so clear does nothing instead of
		// failing.
		if(getData() != null && getData().getResults() != null) {
			getData().getResults().clear();
		}
	}

	public void dataReplace() {
		clear();
		getData().setResults(mTempResults);
	}
}
