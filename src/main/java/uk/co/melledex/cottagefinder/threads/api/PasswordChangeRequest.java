/*
 * Runs an APIPasswordChange request on a background thread, then back on the UI thread lets the
 * result process itself and hands it to the fragment wrapper given at construction.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIPasswordChange;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class PasswordChangeRequest extends AsyncTask<Void, Void, APIPasswordChange> {

	private ThreadFragmentWrapper mFragment;
	
	public PasswordChangeRequest(final ThreadFragmentWrapper fragment) {
		mFragment = fragment;
	}
	
	@Override
	protected APIPasswordChange doInBackground(Void... params) {
		APIPasswordChange result = null;
		
		try {
			result = new APIPasswordChange().request();
		} catch (Exception e) {
			Utils.logException(this, "onPostExecute", e);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(APIPasswordChange result) {
		// A null result means request() threw; processing is skipped but the fragment is still
		// told.
		if (result != null) {
			try {
				result.process();
			} catch (Exception e) {
				Utils.logException(this, "onPostExecute", e);
			}
		}
		if (mFragment != null) {
			mFragment.threadFinished(result);
		}
	}

}
