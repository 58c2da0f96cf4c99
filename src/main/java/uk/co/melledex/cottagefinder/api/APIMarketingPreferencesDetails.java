package uk.co.melledex.cottagefinder.api;

import java.util.AbstractMap;
import java.util.Map;

import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.customer.MarketingPreferences;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;

public class APIMarketingPreferencesDetails extends APIAbstract
{	
	/**
	 * Creates a MarketingPreferencesDetails API object for retrieving marketing preferences data for a consumer using the default brand
	 * @param consumer 
	 */
	public APIMarketingPreferencesDetails(Consumer consumer)
	{
		mConsumerID = consumer.getID();
		
		mParams.put("customer_id", mConsumerID);
		mParams.put("brand_id", Environment.getDefaultBrand());
	}

	/**
	 * Creates a MarketingPreferencesDetails API object for retrieving marketing preferences data for a consumer and the given brand
	 * @param consumer 
	 * @param brand 
	 */
	public APIMarketingPreferencesDetails(Consumer consumer, int brand)
	{
		mConsumerID = consumer.getID();
		mParams.put("customer_id", mConsumerID);
		mParams.put("brand_id", brand);
	}
	
	/**
	 * Used in process() to find the cached Consumer that receives the preferences.
	 */
	private int mConsumerID;
	@Override
	public APIMarketingPreferencesDetails request()
	{
		if (mState == 0)
			mServiceResponse = new ServiceRequest().setService("customer").setController("customer").setAction("marketing_preferences").setMethod("GET").setParams(mParams).execute();
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public APIMarketingPreferencesDetails process() throws ClassCastException, NullPointerException
	{
		// The response status is not checked; any Map payload is applied to the consumer.
		if (mState != 0)
			return this;

		// make sure we have the expected data received back
		try
		{
			Consumer consumer;
			// A missing response or a non-map payload is ignored, and the consumer keeps the
			// preferences it had.
			if (mServiceResponse.getData().get("payload") instanceof Map<?, ?>)
			{
				AbstractMap<String, Object> ctx = (AbstractMap<String, Object>)mServiceResponse.getData().get("payload");

				// Render the data returned onto the Consumer Marketing Prefs structure
				MarketingPreferences preferences = new MarketingPreferences(ctx);

				// Get the consumer structure and update it with the new Marketing Prefs data
				consumer = ConsumerCache.instance().getData().get(mConsumerID);
				// Throws if the consumer is not cached; the catch below logs it and process()
				// still returns normally.
				consumer.setMarketingPreferences(preferences);
			}
		}
		catch (Exception ex) {Utils.logException(this, "process", ex);}

		return this;
	}

}
