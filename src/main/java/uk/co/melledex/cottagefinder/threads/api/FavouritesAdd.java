/*
 * Adds a property to a favourites group through the API. The request runs in the background and
 * its reply is processed on the UI thread. No caller is notified, and exceptions during processing
 * are logged.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesAdd;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

/**
 * Add Favourites
 */
public class FavouritesAdd extends AsyncTask<Void, Void, APIFavouritesAdd> {

	/**
	 * FavouritesGroup
	 */
	private FavouritesGroup mFavouritesGroup;
	/**
	 * Property
	 */
	private Property mProperty;

	/**
	 * Constructor
	 *
	 * @param group    mFavouritesGroup
	 * @param property mProperty
	 */
	public FavouritesAdd(FavouritesGroup group, Property property) {
		this.mFavouritesGroup = group;
		this.mProperty = property;
	}

	@Override
	protected APIFavouritesAdd doInBackground(Void... params) {
		// Only the request runs here. Processing is left to onPostExecute so that it happens on
		// the UI thread.
		return new APIFavouritesAdd(this.mFavouritesGroup, this.mProperty).request();
	}

	@Override
	protected void onPostExecute(APIFavouritesAdd result) {
		try {
			// Any exception thrown by process is caught and logged, so the task ends quietly.
			result.process();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}
	}
}
