/*
 * Asks the authentication service to start a password change, using the old and new passwords held
 * in the password change cache. The constructor copies those values and a callback URL into the
 * parameters, then calls destroy on the cached object. process maps the reply to state 1 on
 * "success", to 3 with the payload in mMessage for any other status, or to 4 when no data came
 * back.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.cache.PasswordChangeCache;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.structure.customer.PasswordChange;
import uk.co.melledex.service.ServiceRequest;

public class APIPasswordChange extends APIAbstract
{
	public APIPasswordChange()
	{
		// The cache must hold an object; there is no null check, so an empty cache makes the next
		// line throw.
		PasswordChange parent = PasswordChangeCache.instance().getData();
		mParams.put("password", parent.getOldPassword());
		mParams.put("new_password", parent.getNewPassword());
		// callback_url is the intent URL followed directly by the change password path, with no
		// separator added.
		mParams.put("callback_url", Environment.getIntentURL() + Environment.getChangePasswordPath());
		// destroy runs only after every value has been read. Moving it above the puts would make
		// them read from the destroyed object.
		parent.destroy();
	}	
	
	@Override
	public APIPasswordChange request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("authentication").setController("authentication").setAction("request_password_change").setMethod("POST").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIPasswordChange process() throws ClassCastException, NullPointerException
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
