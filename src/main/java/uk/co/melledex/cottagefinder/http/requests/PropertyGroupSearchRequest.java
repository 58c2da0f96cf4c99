/*
 * Builds a SuperSearch run request whose findcottage input is the property CSV from
 * PropertyGroupDataCache. That cache must hold data.
 */
package uk.co.melledex.cottagefinder.http.requests;

import uk.co.melledex.cottagefinder.cache.PropertyGroupDataCache;

public class PropertyGroupSearchRequest extends RequestAbstract {

	public PropertyGroupSearchRequest() {
		super("run", "SuperSearch");
		PropertyGroupDataCache data = PropertyGroupDataCache.instance();
		setInputValue("findcottage", data.getData().getPropertiesCSV());
	}

}
