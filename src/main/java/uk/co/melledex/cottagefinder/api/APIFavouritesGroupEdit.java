/*
 * Sends a group's ID, name and default flag as a PUT to the favourites list action. process then
 * turns the reply into the state: 1 when status is "success", 3 with the payload text in mMessage
 * for any other status, and 4 when no response or no data came back.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.ServiceRequest;

public class APIFavouritesGroupEdit extends APIAbstract
{			
	public APIFavouritesGroupEdit(FavouritesGroup group)
	{
		// A null group adds no parameters and leaves the state at 0, so request still sends the
		// PUT with empty parameters.
		if (group != null)
		{
			mParams.put("list_id", group.getID());
			mParams.put("name", group.getName());
			// The boolean default flag is sent as 1 for true and 0 for false.
			mParams.put("is_default", group.getDefault() ? 1 : 0);
		}
	}

	@Override
	public APIFavouritesGroupEdit request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("customer").setController("favourites").setAction("list").setMethod("PUT").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIFavouritesGroupEdit process() throws ClassCastException, NullPointerException
	{
		// Only state 0 is processed; any other state returns the object unchanged.
		if (mState != 0)
			return this;

		// handle returned data from request
		if ((mServiceResponse==null) || (mServiceResponse.getData()==null))
		{
			mState = 4;
			return this;
		}

		// has the request succeeded? check the status field of the returned data
		if ("success".compareTo(mServiceResponse.getData().get("status").toString()) == 0)
			mState = 1;
		else
		{
			// The payload is turned into text and kept in mMessage so the caller can show why the
			// edit was refused.
			mMessage = mServiceResponse.getData().get("payload").toString();
			mState = 3;
		}

		return this;
	}
}
