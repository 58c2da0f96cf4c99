/*
 * Creates a favourites group through the API. Once the server reports success, it adds the group
 * locally and starts one FavouritesAdd task for each property the group holds. The request runs in
 * the background; processing and the follow-up tasks run on the UI thread.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesGroupAdd;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

/**
 * AddFavouritesGroup
 */
public class FavouritesGroupAdd extends AsyncTask<Void, Void, APIFavouritesGroupAdd> {

	/**
	 * FavouritesGroup
	 */
	private FavouritesGroup mFavouritesGroup;

	/**
	 * Constructor
	 *
	 * @param group mFavouritesGroup
	 */
	public FavouritesGroupAdd(FavouritesGroup group) {
		this.mFavouritesGroup = group;
	}

	@Override
	protected APIFavouritesGroupAdd doInBackground(Void... params) {
		APIFavouritesGroupAdd api = null;
		try {
			// Only the request is sent here, and it is left null if it throws. Processing happens
			// in onPostExecute.
			api = new APIFavouritesGroupAdd(this.mFavouritesGroup).request();
		} catch (Exception exception) {
			Utils.logException(this, "doInBackground", exception);
		}
		return api;
	}

	@Override
	protected void onPostExecute(APIFavouritesGroupAdd api) {
		try {
			api.process();
			// Success is the only state acted on; any other state leaves the group unchanged.
			switch (api.state()) {
				case APIFavouritesGroupAdd.STATE_SUCCESSFUL:
					// The group is added locally before its properties are sent. Each property
					// then gets its own task. For example, a group with 3 properties queues 3
					// FavouritesAdd tasks through execute().
					this.mFavouritesGroup.add();

					for (Property property : this.mFavouritesGroup.getPropertyList().getProperties()) {
						new FavouritesAdd(mFavouritesGroup, property).execute();
					}

					break;
				default:
					break;
			}
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}
	}
}
