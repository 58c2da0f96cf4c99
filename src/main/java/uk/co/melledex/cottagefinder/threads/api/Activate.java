package uk.co.melledex.cottagefinder.threads.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import uk.co.melledex.cottagefinder.api.APIActivate;
import uk.co.melledex.service.helpers.Utils;

/**
 * Runs the activation request off the main thread, then processes the reply and shows a toast on
 * the main thread.
 */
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
		// A null result means the request threw; processing is skipped but the toast below still
		// shows.
		if (activate != null) {
			try {
				activate.process();
			} catch (Exception exception) {
				Utils.logException(this, "onPostExecute", exception);
			}
		}

		// The toast is shown whether or not activation succeeded.
		if (this.mActivity != null) {
			Toast.makeText(this.mActivity, "You account has been activated! You can now login.", Toast.LENGTH_LONG)
					.show();
		}
	}
}
