/*
 * Loads customer details for every entity id of the cached login in the background, then signals
 * the fragment. doInBackground returns null, so onPostExecute has nothing to pass on and only
 * calls threadFinished.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APICustomerDetails;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.structure.customer.Login;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class CustomerDetails extends AsyncTask<Void, Void, APICustomerDetails> {

	/**
	 * Fragment
	 */
	private ThreadFragmentWrapper mFragment;

	/**
	 * Constructor
	 *
	 * @param fragment mFragment
	 */
	public CustomerDetails(ThreadFragmentWrapper fragment) {
		this.mFragment = fragment;
	}

	@Override
	protected APICustomerDetails doInBackground(Void... params) {
		// With no cached login no request is made, but the fragment is still notified.
		Login login = LoginCache.instance().getData();
		if (login != null) {
			for (Integer entity : login.getEntities()) {
				// Each entity is tried separately, so a failure is logged and the loop moves on to
				// the next id.
				try {
					new APICustomerDetails(entity).request().process();
				} catch (Exception exception) {
					Utils.logException(this, "doInBackground", exception);
				}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(APICustomerDetails activate) {
		if (mFragment != null) {
			mFragment.threadFinished();
		}
	}
}
