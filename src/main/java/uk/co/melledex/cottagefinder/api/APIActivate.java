/*
 * Confirms a registration with the authentication service. The constructor takes the hash from the
 * cached registration, and request() sends it with PUT. process() then maps the reply to a state.
 * A "success" status gives STATE_SUCCESSFUL. Any other status stores the payload text as the
 * message and gives STATE_USER_ERROR. A missing response or missing data gives
 * STATE_CONNECTION_ERROR.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.cache.RegistrationCache;
import uk.co.melledex.cottagefinder.structure.customer.Registration;
import uk.co.melledex.service.ServiceRequest;

public class APIActivate extends APIAbstract
{
    public APIActivate()
    {
        Registration registration = RegistrationCache.instance().getData();
        mParams.put("hash", registration.getHash());

        // destroy() runs right after the hash is copied into mParams, before any request is sent.
        registration.destroy();
    }


    @Override
    public APIActivate request()
    {
        if (mState == STATE_UNKNOWN)
        {
            mServiceResponse = new ServiceRequest()
                    .setService("authentication")
                    .setController("confirmation")
                    .setAction("registration")
                    .setMethod("PUT")
                    .setParams(mParams)
                    .execute();
        }

        return this;
    }


    @Override
    public APIActivate process() throws ClassCastException, NullPointerException
    {
        if (mState == STATE_UNKNOWN)
        {
            if (( mServiceResponse != null) && (mServiceResponse.getData() != null))
            {
                // When data is present, "status" must be too; a missing key throws a
                // NullPointerException, which this method declares rather than catches.
                if ("success".compareTo(mServiceResponse.getData().get("status").toString()) == 0)
                {
                    mState = STATE_SUCCESSFUL;
                }
                else
                {
                    mMessage = mServiceResponse.getData().get("payload").toString();
                    mState = STATE_USER_ERROR;
                }
            }
            else
            {
                mState = STATE_CONNECTION_ERROR;
            }
        }

        return this;
    }
}
