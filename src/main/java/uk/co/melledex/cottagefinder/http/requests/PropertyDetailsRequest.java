/*
 * Builds getDetails for the cached property. PropertyCache must hold one, since its id is read
 * without a null check.
 */
package uk.co.melledex.cottagefinder.http.requests;

import uk.co.melledex.cottagefinder.cache.PropertyCache;

public class PropertyDetailsRequest extends RequestAbstract {

	public PropertyDetailsRequest() {
		super("getDetails", "Property");
		setInputValue("propertyid", PropertyCache.instance().getData().getID());
	}

}
