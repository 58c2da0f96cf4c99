/*
 * Turns the cached Search into SuperSearch run inputs. The location comes from a region id, an
 * area id or free text. Start date, duration, pets, party size and each enabled feature are added
 * when present. Criteria that are null, empty or not positive are left out rather than sent as
 * zero.
 */
package uk.co.melledex.cottagefinder.http.requests;

import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.AutoCompleteResult;
import uk.co.melledex.cottagefinder.structure.Feature;
import uk.co.melledex.cottagefinder.structure.Search;

public class PropertySearchRequest extends RequestAbstract {

	public PropertySearchRequest() {
		super("run", "SuperSearch");

		Search search = SearchCache.instance().getData();
		if (search != null && search instanceof Search) {

			// Region and area types send only their id, and only when it is positive. Any other
			// type falls back to the free-text string, searched within a distance of "10".
			switch (search.getQueryStringTypeID()) {
				case AutoCompleteResult.TYPE_REGION:
					int regionID = search.getQueryStringID();
					if (regionID > 0) {
						setInputValue("region", Integer.toString(regionID));
					}
					break;
				case AutoCompleteResult.TYPE_AREA:
					int areaID = search.getQueryStringID();
					if (areaID > 0) {
						setInputValue("area", Integer.toString(areaID));
					}
					break;
				default:
					String searchString = search.getSearchString();
					Utils.error("Property ID", "" + search.getPropertyID());
					if (searchString != null && searchString.compareTo("") != 0) {
						setInputValue("findlocation", searchString);
						setInputValue("findlocationdist", "10");
					}
					break;
			}

			String startDMY = search.getDMYString();
			if (startDMY != null) {
				setInputValue("start_date", startDMY);
			}

			int duration = search.getDuration();
			if (duration > 0 && startDMY != null) { // no date = no duration check
				setInputValue("duration", duration);
			}

			// Any positive pet count is sent as 1. For example, 3 pets gives pets=1.
			if (search.getPets() > 0) {
				setInputValue("pets", 1);
			}

			int sleeps = search.getFullPartySize();
			if (sleeps > 0) {
				setInputValue("sleeps", sleeps);
			}

			for (Feature feature : search.getFeatures()) {
				if (feature.getEnabled()) {
					String data = feature.getDefault();
					// An enabled feature with no default value is sent as "1".
					data = data != null ? data : "1";
					setInputValue(feature.getKey(), data);
				}
			}

		}
	}

}
