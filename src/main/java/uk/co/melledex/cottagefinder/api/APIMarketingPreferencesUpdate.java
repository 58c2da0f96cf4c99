/*
 * Sends a consumer's email, text and postal marketing choices as a PUT to the customer
 * marketing_preferences action. The constructor sets state 2 when the consumer has no preferences,
 * and request then logs that state instead of sending. process never reads the reply, so a sent
 * update leaves the state at 0.
 */
package uk.co.melledex.cottagefinder.api;

import java.util.HashMap;
import java.util.Map;

import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.customer.MarketingPreferences;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;

public class APIMarketingPreferencesUpdate extends APIAbstract
{	
	public APIMarketingPreferencesUpdate(Consumer consumer)
	{
		mParams.put("customer_id", consumer.getID());
		// brand_id is always 1 for this update.
		mParams.put("brand_id", 1);

		MarketingPreferences pref = consumer.getMarketingPreferences();
		
		if (pref == null)
			mState = 2;
		else
		{
			// The choices travel as one nested map under "preferences", with each flag sent as 1
			// or 0. Note that getSMS is sent under the key "Text".
			Map<String, Object> preferencesParams = new HashMap<String, Object>();
			preferencesParams.put("Email", pref.getEmail()? 1 : 0);
			preferencesParams.put("Text", pref.getSMS()? 1 : 0);
			preferencesParams.put("Postal", pref.getPostal()? 1 : 0);

			mParams.put("preferences", (Object)preferencesParams);
		}
	}

	@Override
	public APIMarketingPreferencesUpdate request()
	{
		if (mState != 0)
		{
			// request was not set up correctly, log the state instead of sending it
			Utils.error("APIMarketingPreferencesUpdate:request", "ERROR: " + (mState));
		}
		else
			mServiceResponse = new ServiceRequest().setService("customer").setController("customer").setAction("marketing_preferences").setMethod("PUT").setParams(mParams).execute();
		return this;
	}

	@Override
	public APIMarketingPreferencesUpdate process() throws ClassCastException, NullPointerException
	{
		// Both paths return this, and the response is never inspected.
		if (mState != 0)
			return this;

		return this;
	}
}
