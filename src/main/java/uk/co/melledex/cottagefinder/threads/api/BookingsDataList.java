/*
 * Fetches and processes the booking list in the background, then tells the fragment it has
 * finished. The APIBookingList result is not passed on, because onPostExecute calls the
 * no-argument threadFinished.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.api.APIBookingList;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class BookingsDataList extends AsyncTask<Void, Void, APIBookingList> {

	/**
	 * Fragment
	 */
	private ThreadFragmentWrapper mFragment;

	/**
	 * Constructor
	 *
	 * @param fragment mFragment
	 */
	public BookingsDataList(ThreadFragmentWrapper fragment) {
		this.mFragment = fragment;
	}

	@Override
	protected APIBookingList doInBackground(Void... params) {
		APIBookingList api = null;
		try {
			// Both request and process run off the UI thread. A throw leaves api null and is
			// logged through Logging.
			api = new APIBookingList().request().process();
		} catch (Exception e) {
			Logging.EXCEPTION(this, "doInBackground", e);
		}
		return api;
	}

	@Override
	protected void onPostExecute(APIBookingList result) {
		// The fragment is notified whether or not the request succeeded.
		if (mFragment != null) {
			mFragment.threadFinished();
		}
	}
}
