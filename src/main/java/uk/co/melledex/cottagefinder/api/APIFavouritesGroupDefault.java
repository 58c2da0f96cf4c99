/*
 * Marks a favourites list as the default on the server by POSTing its ID. process() does nothing
 * with the reply, so state() reports only STATE_UNKNOWN or the STATE_NO_DATA set in the
 * constructor.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.ServiceRequest;

public class APIFavouritesGroupDefault extends APIAbstract
{
    public APIFavouritesGroupDefault(FavouritesGroup group)
    {
        // group must be non-null. An ID of zero or less, such as the -1 of a group not yet saved,
        // sets STATE_NO_DATA.
        int groupID = group.getID();

        if (groupID <= 0)
        {
            mState = STATE_NO_DATA;
        }
        else
        {
            mParams.put("list_id", groupID);
        }
    }


    @Override
    public APIFavouritesGroupDefault request()
    {
        // A group not yet saved sends nothing.
        if (mState == STATE_UNKNOWN) {
            mServiceResponse = new ServiceRequest()
                    .setService("customer")
                    .setController("favourites")
                    .setAction("list_default")
                    .setMethod("POST")
                    .setParams(mParams)
                    .execute();
        }

        return this;
    }


    @Override
    public APIFavouritesGroupDefault process() throws ClassCastException, NullPointerException
    {
        return this;
    }
}
