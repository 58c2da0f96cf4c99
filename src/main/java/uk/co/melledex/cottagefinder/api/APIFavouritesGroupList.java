/*
 * Fetches every favourites list with its properties in one GET, then rebuilds the local caches
 * from the reply. process empties the favourites prototype cache and clears the shared property
 * data. It then builds a FavouritesGroup for each list entry, registers each parsed property both
 * in the shared data and in its group, and adds the group to the prototype cache. syncData is
 * called once at the end. A missing reply or a status other than "success" sets state 4 and leaves
 * both caches as they were.
 */
package uk.co.melledex.cottagefinder.api;

import java.util.AbstractMap;
import java.util.List;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.PropertyGroupDataCache;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.PropertyGroupData;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;

// Fetches all favourites lists together with their properties
public class APIFavouritesGroupList extends APIAbstract
{
	public APIFavouritesGroupList()
	{
		// Sent with every GET; process expects each list entry in the reply to carry a
		// "properties" list.
		mParams.put("properties", "1");
	}

	@Override
	public APIFavouritesGroupList request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("customer").setController("favourites").setAction("list_all").setMethod("GET").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIFavouritesGroupList process() throws ClassCastException, NullPointerException
	{
		// Only state 0 runs; any other state returns before either cache is touched.
		if (mState != 0)
			return this;

		// handle returned data from request
		if ((mServiceResponse==null) || (mServiceResponse.getData()==null))
		{
			mState = 4;
			return this;
		}

		// has the request succeeded? check the status field of the returned data
		if ("success".compareTo(mServiceResponse.getData().get("status").toString()) != 0)
		{
			mState = 4;
			return this;
		}

		@SuppressWarnings("unchecked")
		List<AbstractMap<String, Object>> favourites = null;
		try
		{
			// If the payload is not a List, favourites stays null. The cast is unchecked, so a
			// list whose items are not maps passes here and only fails with ClassCastException in
			// the loop below.
			if (mServiceResponse.getData().get("payload") instanceof List<?>)
				favourites = (List<AbstractMap<String, Object>>)mServiceResponse.getData().get("payload");
		}
		catch (Exception ex)
		{
			Utils.logException(this, "process", ex);
		}
		
		// clear cache
		FavouritesPrototypeListCache.instance().clear();

		// The prototype cache has already been cleared at this point, so a payload that is not a
		// list leaves it empty.
		if (favourites != null)
		{
			// The shared property data is cleared once per successful fetch, before any list is
			// read, and the returned object receives every property from every list.
			PropertyGroupData data = PropertyGroupDataCache.instance().getData().clearProperties();
			for (AbstractMap<String, Object> groupMap : favourites)
			{
				FavouritesGroup favouritesGroup = new FavouritesGroup(groupMap);
				
				// If this entry has a property list then populate it
				if (groupMap.get("properties") instanceof List<?>)
				{
					List<AbstractMap<String, Object>> properties = (List<AbstractMap<String, Object>>)groupMap.get("properties");
					
					// If we have a list then populate
					if (properties != null)
					{
						for (AbstractMap<String, Object> propertyMap : properties)
							try
							{
								// property_id is read as text and then parsed, so "42" and 42 both
								// give ID 42. A missing key makes AbstractMap.get return null and
								// toString throw; that exception, like a non-numeric ID, is logged
								// and skips only that property. The group is still added.
								int ID = Integer.parseInt(propertyMap.get("property_id").toString());
								data.addProperty(ID, new Property(propertyMap));							
								// The group receives whatever data holds under that ID after the
								// add, not the local Property directly.
								favouritesGroup.addProperty(data.getProperty(ID));
							}
							catch (Exception e)
							{
								Logging.EXCEPTION(this, "process", e);
							}							
					}
				}

				FavouritesPrototypeListCache.instance().addFavouritesPrototype(favouritesGroup, false);
			}
			// syncData runs once, after all lists and their properties have been added.
			data.syncData();
		}

		return this;
	}
}
