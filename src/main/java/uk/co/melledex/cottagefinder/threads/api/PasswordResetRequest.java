/*
 * Performs an APIPasswordResetRequest call off the UI thread; onPostExecute then runs process() on
 * the result and calls threadFinished on the fragment wrapper whenever one was supplied.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIPasswordResetRequest;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class PasswordResetRequest extends AsyncTask<Void, Void, APIPasswordResetRequest> {

	private ThreadFragmentWrapper mFragment;
	
	public PasswordResetRequest(final ThreadFragmentWrapper fragment) {
		mFragment = fragment;
	}
	
	@Override
	protected APIPasswordResetRequest doInBackground(Void... params) {
		APIPasswordResetRequest result = null;
		
		try {
			result = new APIPasswordResetRequest().request();
		} catch (Exception e) {
			Utils.logException(this, "onPostExecute", e);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(APIPasswordResetRequest result) {
		if (result != null) {
			try {
				result.process();
			} catch (Exception e) {
				Utils.logException(this, "onPostExecute", e);
			}
		}
		// Null is passed through too, so the fragment sees a failed request as a null result
		// rather than getting no callback.
		if (mFragment != null) {
			mFragment.threadFinished(result);
		}
	}

}
