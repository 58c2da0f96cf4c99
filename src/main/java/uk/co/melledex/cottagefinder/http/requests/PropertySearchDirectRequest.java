/*
 * Builds getDetails for the property id stored in the cached search. The id is sent as a string,
 * and only when it is positive, so a search without an id sends none.
 */
package uk.co.melledex.cottagefinder.http.requests;

import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.structure.Search;

public class PropertySearchDirectRequest extends RequestAbstract {

	public PropertySearchDirectRequest() {
		super("getDetails", "Property");

		Search search = SearchCache.instance().getData();
		if (search != null && search instanceof Search) {
			int propertyID = search.getPropertyID();
			if (propertyID > 0) {
				setInputValue("propertyid", Integer.toString(propertyID));
			}
		}
	}

}
