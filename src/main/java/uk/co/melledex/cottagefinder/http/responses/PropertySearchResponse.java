package uk.co.melledex.cottagefinder.http.responses;

import java.util.HashMap;

import uk.co.melledex.cottagefinder.cache.OptionsCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.cache.SearchListCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.Options;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.Search;

/**
 * Replaces the property list with the new results and stores the finished search in the search
 * list.
 */
public class PropertySearchResponse extends ResponseAbstract<HashMap<String, Object>[]>
{
	@Override
	public boolean processData()
	{
		if(output == null || output.length <= 0)
		{
			noData();
			return false;
		}

		// Get Search Cache Reference
		Search search = SearchCache.instance().getData();

		// getDMYString is called on search before the later null check, so a null search fails
		// here.
		String startDMY = search.getDMYString();
		Utils.error("START DATE", startDMY);
		// Clear current property list cache because we are going to replace it.
		PropertyListCache.instance().clear();

		// Open Transaction
		SQLiteDataSource.instance().startTransaction();

		// The transaction is ended even when a property fails
		try {
			// Loop through results
			for(int i=0; i<output.length; i++)
			{
				if(output[i] != null)
				{
					// Create Property from Results
					Property property = new Property(output[i]).add();
					// Place property in Search
					SearchCache.instance().getData().addProperty(property);
					// Set first property as current property
					if(i==0)
						PropertyCache.instance().setData(property);
				}
			}
		} finally {
			// Close Transaction
			SQLiteDataSource.instance().endTransaction();
		}

		// Add Search Cache to Search List Cache
		SearchListCache.instance().addSearch(SearchCache.instance().getData().add());

		// Set Options for other Fragments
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
		// Do Nothing for now
	}
}
