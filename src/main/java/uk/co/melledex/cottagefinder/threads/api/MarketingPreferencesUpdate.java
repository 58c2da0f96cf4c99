/*
 * Sends marketing preferences updates for every non-null consumer in ConsumerCache in the
 * background, then notifies the fragment. Nothing is returned to the fragment.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIMarketingPreferencesUpdate;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class MarketingPreferencesUpdate extends AsyncTask<Void, Void, APIMarketingPreferencesUpdate> {

	/**
	 * Fragment
	 */
	private ThreadFragmentWrapper mFragment;

	/**
	 * Constructor
	 *
	 * @param fragment mFragment
	 */
	public MarketingPreferencesUpdate(ThreadFragmentWrapper fragment) {
		this.mFragment = fragment;
	}

	@Override
	protected APIMarketingPreferencesUpdate doInBackground(Void... params) {
		ConsumerCache consumerCache = ConsumerCache.instance();
		// The size and the data are read from the cache singleton on each pass, and entries are
		// taken by index with valueAt.
		for (int i = 0; i < consumerCache.size(); i++) {
			Consumer consumer = consumerCache.getData().valueAt(i);
			// Null entries are skipped, so no update is built for them.
			if (consumer != null) {
				new APIMarketingPreferencesUpdate(consumer).request().process();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(APIMarketingPreferencesUpdate status) {
		// Called once the loop finishes, and carries no result.
		if (mFragment != null) {
			mFragment.threadFinished();
		}
	}
}
