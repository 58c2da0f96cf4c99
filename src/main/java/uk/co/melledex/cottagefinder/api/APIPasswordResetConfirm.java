/*
 * Completes a password reset by sending the hash and new password from the password reset cache as
 * a PUT. If the cache is empty, or either value is missing or empty, the constructor sets state 2.
 * request then sends nothing and process returns at once. Otherwise process maps the reply to
 * state 1 on "success", to 3 with the payload in mMessage, or to 4 when no data came back.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.cache.PasswordResetCache;
import uk.co.melledex.cottagefinder.structure.customer.PasswordReset;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.StringUtils;

public class APIPasswordResetConfirm extends APIAbstract
{	
	
	public APIPasswordResetConfirm()
	{
		PasswordReset parent = PasswordResetCache.instance().getData();
		if (parent == null)
			mState = 2;
		else
		{
			String hash = parent.getHash();
			String password = parent.getPassword();
			
			// Any of four cases sets state 2: a null hash, a hash that isStringEmpty rejects, a
			// null password, or a password for which String.isEmpty is true. A password of a
			// single space passes the last check.
			if ((hash == null) || StringUtils.isStringEmpty(hash) || (password == null) || password.isEmpty())
				mState = 2;
			else
			{
				mParams.put("hash", hash);
				mParams.put("password", password);
				// destroy is called only after both values are in mParams, and only on this path.
				parent.destroy();
			}
		}
	}	
	
	@Override
	public APIPasswordResetConfirm request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("authentication").setController("confirmation").setAction("password_reset").setMethod("PUT").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIPasswordResetConfirm process() throws ClassCastException, NullPointerException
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
