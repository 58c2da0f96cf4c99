/*
 * Removes a property from a favourites group through the API. The request is sent in the
 * background and the reply is processed on the UI thread, with exceptions logged rather than
 * reported.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesDelete;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesDelete extends AsyncTask<Void, Void, APIFavouritesDelete> {

	/**
	 * FavouritesGroup
	 */
	private FavouritesGroup mFavouritesGroup;
	/**
	 * Property
	 */
	private Property mProperty;

	/**
	 * Keeps the group and the property for the delete request built in doInBackground.
	 */
	public FavouritesDelete(FavouritesGroup group, Property property) {
		this.mFavouritesGroup = group;
		this.mProperty = property;
	}

	@Override
	protected APIFavouritesDelete doInBackground(Void... params) {
		// Processing of the reply is deferred to onPostExecute, on the UI thread.
		return new APIFavouritesDelete(this.mFavouritesGroup, this.mProperty).request();
	}

	@Override
	protected void onPostExecute(APIFavouritesDelete result) {
		try {
			result.process();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}
	}
}
