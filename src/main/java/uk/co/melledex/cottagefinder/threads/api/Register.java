/*
 * Runs an APIRegister request in the background and, once back on the UI thread, processes it and
 * passes the outcome to the fragment wrapper.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIRegister;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class Register extends AsyncTask<Void, Void, APIRegister> {

	private ThreadFragmentWrapper mFragment;
	
	public Register(final ThreadFragmentWrapper fragment) {
		mFragment = fragment;
	}
	
	@Override
	protected APIRegister doInBackground(Void... params) {
		APIRegister result = null;
		
		try {
			result = new APIRegister().request();
		} catch (Exception e) {
			Utils.logException(this, "onPostExecute", e);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(APIRegister result) {
		// A failed request reaches the fragment as null.
		if (mFragment != null) {
			// Processing only happens when a fragment is present; the value process() returns
			// replaces result, and if it throws, the unprocessed object is passed on instead.
			if (result != null) {
				try {
					result = result.process();
				} catch (Exception e) {
					Utils.logException(this, "onPostExecute", e);
				}
			}
			mFragment.threadFinished(result);
		}
	}

}
