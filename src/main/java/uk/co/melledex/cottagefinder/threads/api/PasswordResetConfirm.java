/*
 * Sends an APIPasswordResetConfirm request on a background thread and, on the UI thread, processes
 * the returned object and reports it to the stored fragment wrapper, which receives null if the
 * request failed.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIPasswordResetConfirm;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class PasswordResetConfirm extends AsyncTask<Void, Void, APIPasswordResetConfirm> {

	private ThreadFragmentWrapper mFragment;
	
	public PasswordResetConfirm(final ThreadFragmentWrapper fragment) {
		mFragment = fragment;
	}
	
	@Override
	protected APIPasswordResetConfirm doInBackground(Void... params) {
		APIPasswordResetConfirm result = null;
		
		try {
			result = new APIPasswordResetConfirm().request();
		} catch (Exception e) {
			Utils.logException(this, "onPostExecute", e);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(APIPasswordResetConfirm result) {
		// If process() throws, the exception is only logged and the same result object still
		// reaches the fragment.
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
