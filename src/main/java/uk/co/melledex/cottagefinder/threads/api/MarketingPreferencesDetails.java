/*
 * Requests marketing preferences for every consumer held in ConsumerCache in the background, then
 * notifies the fragment. doInBackground returns null, so only the no-argument threadFinished is
 * called.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;
import android.util.SparseArray;

import uk.co.melledex.cottagefinder.api.APIMarketingPreferencesDetails;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class MarketingPreferencesDetails extends AsyncTask<Void, Void, APIMarketingPreferencesDetails> {

	/**
	 * Fragment
	 */
	private ThreadFragmentWrapper mFragment;

	/**
	 * Constructor
	 *
	 * @param fragment mFragment
	 */
	public MarketingPreferencesDetails(ThreadFragmentWrapper fragment) {
		this.mFragment = fragment;
	}

	@Override
	protected APIMarketingPreferencesDetails doInBackground(Void... params) {
		// The array is read once. A null array means no requests are made, but the fragment is
		// still notified.
		SparseArray<Consumer> consumerList = ConsumerCache.instance().getData();

		if (consumerList != null) {
			// SparseArray keys can have gaps, so the loop walks indices with valueAt. For example,
			// keys 12 and 40 are visited at indices 0 and 1.
			for (int i = 0; i < consumerList.size(); i++) {
				Consumer customer = consumerList.valueAt(i);
				// Each consumer is tried separately, so one failure is logged and the rest are
				// still requested.
				try {
					new APIMarketingPreferencesDetails(customer).request().process();
				} catch (Exception exception) {
					Utils.logException(this, "doInBackground", exception);
				}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(APIMarketingPreferencesDetails activate) {
		// The fragment is notified whatever the outcome of the requests.
		if (mFragment != null) {
			mFragment.threadFinished();
		}
	}
}
