/*
 * Starts a password reset by POSTing the email from the password reset cache and a callback URL to
 * the authentication service. The cached object is destroyed once its email has been read. process
 * maps the reply to state 1 on "success", to 3 with the payload in mMessage for any other status,
 * or to 4 when no data came back.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.cache.PasswordResetCache;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.structure.customer.PasswordReset;
import uk.co.melledex.service.ServiceRequest;

public class APIPasswordResetRequest extends APIAbstract
{	
	
	public APIPasswordResetRequest()
	{
		// The cache must hold an object; there is no null check, so an empty cache throws on the
		// next line.
		PasswordReset parent = PasswordResetCache.instance().getData();
		mParams.put("email_address", parent.getEmail());
		// The callback URL is the intent URL followed directly by the reset password path.
		mParams.put("callback_url", Environment.getIntentURL() + Environment.getResetPasswordPath());
		
		// destroy follows the reads, so the parameters are filled before the cached object is
		// cleared.
		parent.destroy();
	}	
	
	@Override
	public APIPasswordResetRequest request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("authentication").setController("authentication").setAction("request_password_reset").setMethod("POST").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIPasswordResetRequest process() throws ClassCastException, NullPointerException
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
