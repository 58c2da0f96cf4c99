/*
 * Runs an account activation request off the UI thread, then processes the reply and shows a long
 * toast on the given activity. doInBackground only sends the request, while onPostExecute, back on
 * the UI thread, calls process and then picks the message to show.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.api.APIAbstract;
import uk.co.melledex.cottagefinder.api.APIActivate;
import uk.co.melledex.service.helpers.Utils;

public class Activate extends AsyncTask<Void, Void, APIActivate> {

	/**
	 * Activity
	 */
	private Activity mActivity;

	/**
	 * Constructor
	 *
	 * @param activity mActivity
	 */
	public Activate(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected APIActivate doInBackground(Void... params) {
		// Stays null when the request throws, and onPostExecute reads that as a failure.
		APIActivate api = null;
		try {
			api = new APIActivate().request();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}
		return api;
	}

	@Override
	protected void onPostExecute(APIActivate activate) {
		// A null result means the request threw; processing is skipped and the toast tells of the
		// failure.
		if (activate != null) {
			try {
				activate.process();
			} catch (Exception exception) {
				Utils.logException(this, "onPostExecute", exception);
			}
		}

		// Without an activity there is no context for a toast, so only the processing above takes
		// effect.
		if (this.mActivity != null) {
			String message = "You account has been activated! You can now login.";
			// The fixed success text is kept only for STATE_SUCCESSFUL. Otherwise the server's
			// message is used if there is one, or else the connection_error string. For example, a
			// failed state with a null getMessage shows the connection error.
			if (activate == null || APIAbstract.STATE_SUCCESSFUL != activate.state()) {
				message = activate != null && activate.getMessage() != null ? activate.getMessage() : this.mActivity.getString(R.string.connection_error);
			}
			Toast.makeText(this.mActivity, message, Toast.LENGTH_LONG)
					.show();
		}
	}
}
