/*
 * Builds a getDetails request on Property for a caller-supplied property id.
 */
package uk.co.melledex.cottagefinder.http.requests;

public class PropertyFavouritesDetailsRequest extends RequestAbstract {

	public PropertyFavouritesDetailsRequest(int id) {
		super("getDetails", "Property");
		setInputValue("propertyid", id);
	}

}
