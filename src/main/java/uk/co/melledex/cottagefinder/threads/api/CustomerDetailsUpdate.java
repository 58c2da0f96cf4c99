/*
 * Sends one cached consumer, picked by customer id, to the customer update request and then to the
 * marketing preferences update, all in the background. After that the fragment is notified.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APICustomerUpdate;
import uk.co.melledex.cottagefinder.api.APIMarketingPreferencesUpdate;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class CustomerDetailsUpdate extends AsyncTask<Void, Void, APICustomerUpdate> {

	/**
	 * Fragment
	 */
	private ThreadFragmentWrapper mFragment;
	/**
	 * mCustomerID
	 */
	private int mCustomerID;

	/**
	 * Constructor
	 *
	 * @param fragment   mFragment
	 * @param customerID mCustomerID
	 */
	public CustomerDetailsUpdate(ThreadFragmentWrapper fragment, int customerID) {
		this.mFragment = fragment;
		this.mCustomerID = customerID;
	}

	@Override
	protected APICustomerUpdate doInBackground(Void... params) {
		APICustomerUpdate api = null;
		try {
			// get looks the consumer up by its SparseArray key, not by index, so mCustomerID must
			// be the key ConsumerCache stored it under.
			Consumer consumer = ConsumerCache.instance().getData().get(mCustomerID);
			// Both updates share one try block. If the customer update throws, the marketing
			// preferences update is skipped and the exception is logged.
			new APICustomerUpdate(consumer).request().process();
			new APIMarketingPreferencesUpdate(consumer).request().process();
		} catch (Exception exception) {
			Utils.logException(this, "doInBackground", exception);
		}

		return api;
	}

	@Override
	protected void onPostExecute(APICustomerUpdate status) {
		// Called whatever the outcome of the updates, so the fragment cannot tell success from
		// failure here.
		if (mFragment != null) {
			mFragment.threadFinished();
		}
	}
}
