/*
 * Builds an autoComplete request on Gazetteer for the cached query string, limited to 10 results.
 */
package uk.co.melledex.cottagefinder.http.requests;

import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;

public class AutoCompleteRequest extends RequestAbstract {

	public AutoCompleteRequest() {
		super("autoComplete", "Gazetteer");
		setInputValue("term", AutoCompleteCache.instance().getData().getQueryString());
		setInputValue("limit", "10");
	}

}
