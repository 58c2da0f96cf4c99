/*
 * Deletes a favourites group through the API. The request runs in the background and the reply is
 * processed on the UI thread, with exceptions logged.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesGroupDelete;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesGroupDelete extends AsyncTask<Void, Void, APIFavouritesGroupDelete> {

	/**
	 * FavouritesGroup
	 */
	private FavouritesGroup mFavouritesGroup;

	/**
	 * Keeps the group for the delete request built off the UI thread.
	 */
	public FavouritesGroupDelete(FavouritesGroup group) {
		this.mFavouritesGroup = group;
	}

	@Override
	protected APIFavouritesGroupDelete doInBackground(Void... params) {
		// Only the request is sent here, and processing waits for onPostExecute.
		return new APIFavouritesGroupDelete(this.mFavouritesGroup).request();
	}

	@Override
	protected void onPostExecute(APIFavouritesGroupDelete result) {
		try {
			// Exceptions raised while processing are logged and not passed to any caller.
			result.process();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}
	}
}
