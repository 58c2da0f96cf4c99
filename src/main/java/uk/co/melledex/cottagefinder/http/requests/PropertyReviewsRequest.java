/*
 * Builds a reviews request on Property for the cached property. If nothing is cached, the request
 * carries no propertyid.
 */
package uk.co.melledex.cottagefinder.http.requests;

import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyReviewsRequest extends RequestAbstract {

	public PropertyReviewsRequest() {
		super("reviews", "Property");

		Property property = PropertyCache.instance().getData();
		if (property != null) {
			setInputValue("propertyid", property.getID());
		}
	}

}
