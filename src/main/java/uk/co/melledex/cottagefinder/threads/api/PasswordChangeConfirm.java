/*
 * Confirms a password change through the API. The request runs in the background, then on the UI
 * thread the reply is processed and a long toast shows success or the reason for failure.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.api.APIAbstract;
import uk.co.melledex.cottagefinder.api.APIPasswordChangeConfirm;
import uk.co.melledex.service.helpers.Utils;

/**
 * Password Change Confirm
 */
public class PasswordChangeConfirm extends AsyncTask<Void, Void, APIPasswordChangeConfirm> {

	/**
	 * Activity
	 */
	private Activity mActivity;

	/**
	 * Constructor
	 *
	 * @param activity mActivity
	 */
	public PasswordChangeConfirm(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	protected APIPasswordChangeConfirm doInBackground(Void... v) {
		// Stays null if the request throws, and onPostExecute treats that as a failure.
		APIPasswordChangeConfirm api = null;

		try {
			api = new APIPasswordChangeConfirm().request();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}

		return api;
	}

	@Override
	protected void onPostExecute(APIPasswordChangeConfirm api) {
		// A null api means the request failed, so processing is skipped and only the toast below
		// reports it.
		if (api != null) {
			try {
				api.process();
			} catch (Exception exception) {
				Utils.logException(this, "onPostExecute", exception);
			}
		}

		// Without an activity no toast can be shown, but the processing above has already run.
		if (this.mActivity != null) {
			String message = "Your password was successfully changed you can now login!";
			// The success text is kept only for STATE_SUCCESSFUL. Otherwise the server's message
			// is shown, or the connection_error string when there is no api or no message.
			if (api == null || APIAbstract.STATE_SUCCESSFUL != api.state()) {
				message = api != null && api.getMessage() != null ? api.getMessage() : this.mActivity.getString(R.string.connection_error);
			}
			Toast.makeText(this.mActivity, message, Toast.LENGTH_LONG).show();
		}

	}
}
