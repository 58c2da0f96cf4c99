/*
 * Loads one customer's details. The constructor rejects IDs of zero or less with
 * STATE_CLIENT_ERROR. request() GETs the details for the ID. process() stores a Consumer built
 * from the payload map in the consumer cache under that ID. process() never sets mState, so it
 * stays STATE_UNKNOWN after a successful load.
 */
package uk.co.melledex.cottagefinder.api;

import java.util.AbstractMap;
import java.util.Map;

import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;

public class APICustomerDetails extends APIAbstract
{
    private int mCustomerID;


    public APICustomerDetails(int customerID)
    {
        if (customerID <= 0)
        {
            mState = STATE_CLIENT_ERROR;
        }

        // The ID is stored and added to the parameters even when it is rejected; the error state
        // alone stops the request.
        mParams.put("customer_id", this.mCustomerID = customerID);
    }


    @Override
    public APICustomerDetails request()
    {
        if (mState == STATE_UNKNOWN)
        {
            mServiceResponse = new ServiceRequest()
                    .setService("customer")
                    .setController("customer")
                    .setAction("details")
                    .setMethod("GET")
                    .setParams(mParams)
                    .execute();
        }

        return this;
    }


    @Override
    public APICustomerDetails process() throws ClassCastException, NullPointerException
    {
        if (mState == STATE_UNKNOWN)
        {
            try
            {
                // A payload that is not a map, or a null response whose NullPointerException is
                // caught below, leaves the cache unchanged.
                if (mServiceResponse.getData().get("payload") instanceof Map)
                {
                    AbstractMap<String, Object> data = (AbstractMap) mServiceResponse.getData().get("payload");
                    // setID's result is cast back to Consumer, so the cached object carries the
                    // requested ID whatever the payload holds.
                    ConsumerCache.instance().addData(mCustomerID, (Consumer) new Consumer(data).setID(mCustomerID));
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
