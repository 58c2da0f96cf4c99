package uk.co.melledex.cottagefinder.http.responses;

import uk.co.melledex.cottagefinder.cache.OptionsCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.cache.SearchListCache;
import uk.co.melledex.cottagefinder.structure.Options;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.Search;

/**
 * A single returned property becomes the whole search result and the property shown by default.
 */
public class PropertySearchDirectResponse extends ResponseMapAbstract
{
	private static final long serialVersionUID = 4859024847753669952L;

	@Override
	public boolean processData()
	{
		// Clear the property list cache
		PropertyListCache.instance().clear();

		// Create a Direct Booking Property
		Property property = new Property(this).add();

		// Place Property in Search
		SearchCache.instance().getData().addProperty(property);

		// Set Default Property For Viewing
		PropertyCache.instance().setData(property);

		// Add Search Cache to Search List Cache
		SearchListCache.instance().addSearch(SearchCache.instance().getData().add());

		// Set Options for other Fragments
		Search search = SearchCache.instance().getData();
		if(search != null)
			OptionsCache.instance().setData(new Options(search));

		// Copy Search, And Clear Original
		SearchCache.instance().copy();
		SearchCache.instance().clear();

		return true;
	}

	@Override
	public void noData()
	{

	}
}
