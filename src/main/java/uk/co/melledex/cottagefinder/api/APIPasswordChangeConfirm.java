/*
 * Confirms a password change by sending the hash from the password change cache as a PUT. The
 * constructor sets state 2 if there is no cached object or its hash is null or empty. In that case
 * request sends nothing and process returns at once. Otherwise process maps the reply to state 1
 * on "success", to 3 with the payload in mMessage, or to 4 when no data came back.
 */
package uk.co.melledex.cottagefinder.api;

import uk.co.melledex.cottagefinder.cache.PasswordChangeCache;
import uk.co.melledex.cottagefinder.structure.customer.PasswordChange;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.StringUtils;

public class APIPasswordChangeConfirm extends APIAbstract
{	
	
	public APIPasswordChangeConfirm()
	{
		PasswordChange parent = PasswordChangeCache.instance().getData();
		if (parent == null)
			mState = 2;
		else
		{
			String hash = parent.getHash();
			// The null test comes first, so isStringEmpty is never passed null.
			if ((hash == null) || StringUtils.isStringEmpty(hash))
				mState = 2;
			else
			{
				mParams.put("hash", hash);
				// destroy is reached only when a usable hash was found; with state 2 the cached
				// object is left as it was.
				parent.destroy();
			}
		}
	}	
	
	@Override
	public APIPasswordChangeConfirm request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("authentication").setController("confirmation").setAction("password_change").setMethod("PUT").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIPasswordChangeConfirm process() throws ClassCastException, NullPointerException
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
