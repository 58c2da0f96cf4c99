/*
 * Builds a getFeatured request on Property with no input values.
 */
package uk.co.melledex.cottagefinder.http.requests;

public class FeaturedPropertyRequest extends RequestAbstract {

	public FeaturedPropertyRequest() {
		super("getFeatured", "Property");
	}

}
