/*
 * Fetches directions for the stored consumer and booking in the background, then processes them on
 * the UI thread and signals the fragment without a result.
 */
package uk.co.melledex.cottagefinder.threads.google;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.google.GoogleDirections;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class GetGoogleDirections extends AsyncTask<Void, Void, GoogleDirections> {

	private ThreadFragmentWrapper mFragment;
	private Consumer mConsumer;
	private Booking mBooking;
	
	public GetGoogleDirections(final ThreadFragmentWrapper fragment, final Consumer consumer, final Booking booking) {
		mFragment = fragment;
		mConsumer = consumer;
		mBooking = booking;
	}
	
	@Override
	protected GoogleDirections doInBackground(Void... params) {
		// Nothing is caught here, so an exception from request() leaves the task before
		// onPostExecute.
		return new GoogleDirections(mConsumer, mBooking).request();
	}
	
	@Override
	protected void onPostExecute(GoogleDirections directions) {
		try {
			// If directions is null, this throws and is logged; the fragment is still signalled.
			directions.process();
		} catch (Exception e) {
			Utils.logException(this, "onPostExecute", e);
		}
		if (mFragment != null) {
			mFragment.threadFinished();
		}
	}

}
