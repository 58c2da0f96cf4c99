package uk.co.melledex.cottagefinder.http.responses;

import java.util.HashMap;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.PropertyGroupDataCache;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.PropertyGroupData;

/**
 * Results fill in properties already held in the current group data, matched by ID.
 */
public class PropertyGroupSearchResponse extends ResponseAbstract<HashMap<String, Object>[]>
{
	@Override
	public boolean processData()
	{
		if(output == null || output.length <= 0)
		{
			noData();
			return false;
		}

		// Get Reference to current property group.
		PropertyGroupData propertyGroupData = PropertyGroupDataCache.instance().getData();

		// Open Transaction
		SQLiteDataSource.instance().startTransaction();

		// Loop through results
		for(int i = 0; i < output.length; i++)
		{
			if(output[i] != null)
			{
				try
				{
					// Get Property ID from Searched Property
					int propertyID = (int) Double.parseDouble(output[i].get("id").toString());
					// Get current property from group data
					Property property = propertyGroupData.getProperty(propertyID);
					// Add property to database, and set its reference directly to group object
					property.setMap(output[i]).add();
				}
				catch(Exception e)
				{
					Logging.EXCEPTION(this, "processData", e);
				}
			}
		}

		// Close Transaction
		SQLiteDataSource.instance().endTransaction();


		return true;
	}

	@Override
	public void noData()
	{
		// TODO: Handle no data
	}
}
