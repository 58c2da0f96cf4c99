/*
 * Sends an APIFavouritesGroupEdit request for the given group in the background and processes the
 * reply on the UI thread, logging any exception.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesGroupEdit;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesGroupRename extends AsyncTask<Void, Void, APIFavouritesGroupEdit> {

	/**
	 * FavouritesGroup
	 */
	private FavouritesGroup mFavouritesGroup;

	/**
	 * Keeps the group that the edit request is built from.
	 */
	public FavouritesGroupRename(FavouritesGroup group) {
		this.mFavouritesGroup = group;
	}

	@Override
	protected APIFavouritesGroupEdit doInBackground(Void... params) {
		// Only the request runs here, and processing happens in onPostExecute.
		return new APIFavouritesGroupEdit(this.mFavouritesGroup).request();
	}

	@Override
	protected void onPostExecute(APIFavouritesGroupEdit result) {
		try {
			// Exceptions thrown while processing are caught and logged.
			result.process();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}
	}
}
