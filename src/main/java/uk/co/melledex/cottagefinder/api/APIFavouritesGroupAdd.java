/*
 * Creates a favourites list on the server. The constructor sets the group's name and a 1/0 default
 * flag as parameters, and request() POSTs them without checking mState. process() reads the new
 * list ID from the payload and, on success, writes it into the cached prototype group list.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;

public class APIFavouritesGroupAdd extends APIAbstract
{
    private FavouritesGroup mFavouritesGroup;

    public APIFavouritesGroupAdd(FavouritesGroup group)
    {
        super();

        mFavouritesGroup = group;

        // group must be non-null; a null group throws here.
        mParams.put("name", group.getName());
        mParams.put("is_default", group.getDefault() ? 1 : 0);
    }


    @Override
    public APIFavouritesGroupAdd request()
    {
        Utils.error("APIFavouritesGroupAdd::request", mFavouritesGroup.getName());

        mServiceResponse = new ServiceRequest()
                .setService("customer")
                .setController("favourites")
                .setAction("list")
                .setMethod("POST")
                .setParams(mParams)
                .execute();

        return this;
    }


    @Override
    public APIFavouritesGroupAdd process() throws ClassCastException, NullPointerException
    {
        // A null response throws a NullPointerException here, outside the try, as the signature
        // allows.
        if (mServiceResponse.getData().get("payload") != null)
        {
            try
            {
                int favouritesID;

                // The ID is expected as a Double, so 12.0 becomes 12. Any other payload type
                // throws a ClassCastException, which is caught and logged, and mState stays
                // unchanged.
                favouritesID = ((Double) mServiceResponse.getData().get("payload")).intValue();
                mState = STATE_SUCCESSFUL;

                // Give the new server ID to the first group still waiting for one (ID -1)
                for (FavouritesGroup group : FavouritesPrototypeListCache.instance().getData())
                {
                    if (-1 == group.getID())
                    {
                        group.setID(favouritesID);

                        break;
                    }
                }
            }
            catch (Exception e)
            {
                Utils.logException(this, "process", e);
            }
        }

        return this;
    }
}
