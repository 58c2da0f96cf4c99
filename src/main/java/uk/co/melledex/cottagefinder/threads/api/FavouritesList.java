/*
 * Requests the favourites of one group in the background and processes the reply on the UI thread.
 * No caller is notified.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesList;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesList extends AsyncTask<Void, Void, APIFavouritesList> {

	/**
	 * FavouritesGroup
	 */
	private FavouritesGroup mFavouritesGroup;

	/**
	 * Constructor
	 *
	 * @param group mFavouritesGroup
	 */
	public FavouritesList(FavouritesGroup group) {
		// Keeps the group whose favourites are requested.
		this.mFavouritesGroup = group;
	}

	@Override
	protected APIFavouritesList doInBackground(Void... params) {
		// Only the request runs off the UI thread, and processing waits for onPostExecute.
		return new APIFavouritesList(this.mFavouritesGroup).request();
	}

	@Override
	protected void onPostExecute(APIFavouritesList result) {
		try {
			// Exceptions thrown while processing are logged, and the task then ends.
			result.process();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}
	}
}
