/*
 * Removes a property from a favourites list on the server. It uses the same service path as
 * adding, but with DELETE. Both objects must be non-null with positive IDs, or the state becomes
 * STATE_NO_DATA and nothing is sent.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.ServiceRequest;

public class APIFavouritesDelete extends APIAbstract
{
    public APIFavouritesDelete(FavouritesGroup group, Property property)
    {
        // The order of these checks matters: each null test comes before the getID() call on the
        // same object, so a null argument never throws here.
        if ((group == null) || (group.getID() <= 0) || (property == null) || (property.getID() <= 0))
        {
            mState = STATE_NO_DATA;
        }
        else
        {
            mParams.put("list_id", group.getID());
            mParams.put("property_id", property.getID());
        }
    }


    @Override
    public APIFavouritesDelete request()
    {
        if (mState == STATE_UNKNOWN)
        {
            mServiceResponse = new ServiceRequest()
                    .setService("customer")
                    .setController("favourites")
                    .setAction("property")
                    .setMethod("DELETE")
                    .setParams(mParams)
                    .execute();
        }

        return this;
    }


    @Override
    public APIFavouritesDelete process() throws ClassCastException, NullPointerException
    {
        if (mState == STATE_UNKNOWN)
        {

        }

        return this;
    }
}
