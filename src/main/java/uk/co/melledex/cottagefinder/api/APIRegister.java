/*
 * Registers an account by POSTing the email and password from the registration cache, a callback
 * URL and the rfx code to the authentication service. The cached registration is destroyed once
 * its values have been read. process maps the reply to state 1 on "success", to 3 with the payload
 * in mMessage for any other status, or to 4 when no data came back.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.cache.RegistrationCache;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.structure.customer.Registration;
import uk.co.melledex.service.ServiceRequest;

public class APIRegister extends APIAbstract
{	
	public APIRegister()
	{
		// The cache must hold a registration; there is no null check, so an empty cache throws on
		// the next line.
		Registration parent = RegistrationCache.instance().getData();
		mParams.put("email_address", parent.getEmail());
		mParams.put("password", parent.getPassword());
		// The callback URL is the intent URL followed directly by the activate account path.
		mParams.put("callback_url", Environment.getIntentURL() + Environment.getActivateAccountPath());
		// rfx comes from Environment, not from the registration data.
		mParams.put("rfx", Environment.getRFXCode());
		// destroy follows every read of the registration, so none of the puts above see the
		// destroyed object.
		parent.destroy();
	}	
	
	@Override
	public APIRegister request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("authentication").setController("authentication").setAction("register").setMethod("POST").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIRegister process() throws ClassCastException, NullPointerException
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
		if ("success".compareTo(mServiceResponse.getData().get("status").toString()) == 0)
			mState = 1;
		else
		{
			mMessage = mServiceResponse.getData().get("payload").toString();
			mState = 3;
		}

		return this;
	}

}
