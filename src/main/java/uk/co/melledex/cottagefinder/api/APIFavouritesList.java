package uk.co.melledex.cottagefinder.api;

import java.util.AbstractMap;
import java.util.List;

import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.cottagefinder.threads.GetFavouritesPropertyDetails;
import uk.co.melledex.service.ServiceRequest;

public class APIFavouritesList extends APIAbstract
{	
	private FavouritesGroup mFavouritesGroup;
	
	public APIFavouritesList(FavouritesGroup group)
	{
		int listID = group.getID();
		// A group with no valid ID gets state 5 and leaves mFavouritesGroup null; process()
		// returns early before using it.
		if (listID <= 0)
			mState = 5;
		else
		{
			mFavouritesGroup = group;
			mParams.put("list_id", listID);
		}
	}

	@Override
	public APIFavouritesList request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("customer").setController("favourites").setAction("property").setMethod("GET").setParams(mParams).execute();
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public APIFavouritesList process() throws ClassCastException, NullPointerException
	{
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
			
			// The payload is assumed to be a list; any other shape throws ClassCastException out
			// of process().
			List<AbstractMap<String, Object>> data = (List<AbstractMap<String, Object>>)mServiceResponse.getData().get("payload");
			for (AbstractMap<String, Object> propertyMap : data)
			{
				// Create property and add it to the group - at this point the property is incomplete, a second API call fetches the full details
				Property property = new Property(propertyMap);
				// Each property is added straight away as a partial record, and the group fills in
				// as the details threads finish.
				mFavouritesGroup.addProperty(property);
	
				// Kick off the thread to get the property details
				new GetFavouritesPropertyDetails(property.getID()).execute();
			}	

			return this;
	}
}
