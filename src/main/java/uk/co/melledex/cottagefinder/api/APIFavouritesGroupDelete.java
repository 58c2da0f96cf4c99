/*
 * Asks the customer favourites service to delete one list, sending a DELETE that carries the
 * group's ID as list_id.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.ServiceRequest;

public class APIFavouritesGroupDelete extends APIAbstract
{	
	public APIFavouritesGroupDelete(FavouritesGroup group)
	{
		// group must be non-null, because getID is called with no check. An ID of 0 or below sets
		// state 5 and leaves list_id unset, so request sends nothing for that group.
		int listID = group.getID();
		if (listID <= 0)
			mState = 5;
		else
			mParams.put("list_id", listID);
	}
	
	@Override
	public APIFavouritesGroupDelete request()
	{
		// A group rejected in the constructor sends nothing.
		if (mState == STATE_UNKNOWN)
			mServiceResponse = new ServiceRequest().setService("customer").setController("favourites").setAction("list").setMethod("DELETE").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIFavouritesGroupDelete process() throws ClassCastException, NullPointerException
	{
		return null;
	}
}
