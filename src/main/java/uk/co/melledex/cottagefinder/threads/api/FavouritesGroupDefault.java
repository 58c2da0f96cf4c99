/*
 * Sends an APIFavouritesGroupEdit request for the given group in the background and processes the
 * reply on the UI thread. It does not notify any caller.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesGroupEdit;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesGroupDefault extends AsyncTask<Void, Void, APIFavouritesGroupEdit> {

	/**
	 * FavouritesGroup
	 */
	private FavouritesGroup mFavouritesGroup;

	/**
	 * Constructor
	 *
	 * @param group mFavouritesGroup
	 */
	public FavouritesGroupDefault(FavouritesGroup group) {
		this.mFavouritesGroup = group;
	}

	@Override
	protected APIFavouritesGroupEdit doInBackground(Void... params) {
		// Left null if the request throws. onPostExecute checks for null and skips processing in
		// that case.
		APIFavouritesGroupEdit api = null;
		try {
			api = new APIFavouritesGroupEdit(this.mFavouritesGroup).request();
		} catch (Exception exception) {
			Utils.logException(this, "doInBackground", exception);
		}
		return api;
	}

	@Override
	protected void onPostExecute(APIFavouritesGroupEdit api) {
		if (api != null) {
			try {
				// process runs on the UI thread, and its exceptions are logged.
				api.process();
			} catch (Exception exception) {
				Utils.logException(this, "onPostExecute", exception);
			}
		}
	}
}
