/*
 * Sends a group's ID and name as a PUT to the favourites list_rename action. process does not read
 * the reply and leaves the state as it was.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.ServiceRequest;

public class APIFavouritesGroupRename extends APIAbstract
{
	public APIFavouritesGroupRename(FavouritesGroup group)
	{
		// group must be non-null. No check is made on the group or its ID here.
		mParams.put("list_id", group.getID());
		mParams.put("name", group.getName());
	}	
	@Override
	public APIFavouritesGroupRename request()
	{
		// The PUT is sent whatever mState holds, since no state check guards it.
		mServiceResponse = new ServiceRequest().setService("customer").setController("favourites").setAction("list_rename").setMethod("PUT").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIFavouritesGroupRename process() throws ClassCastException, NullPointerException
	{
		return this;
	}
}
