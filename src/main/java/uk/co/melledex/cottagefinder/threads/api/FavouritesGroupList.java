/*
 * Fetches and processes the favourites group list in the background, then tells a fragment it has
 * finished. The field called mFavouritesGroup holds that fragment, not a group.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.api.APIFavouritesGroupList;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesGroupList extends AsyncTask<Void, Void, APIFavouritesGroupList> {

	/**
	 * Fragment
	 */
	private ThreadFragmentWrapper mFavouritesGroup;

	public FavouritesGroupList(ThreadFragmentWrapper group) {
		this.mFavouritesGroup = group;
	}

	@Override
	protected APIFavouritesGroupList doInBackground(Void... params) {
		APIFavouritesGroupList api = null;

		try {
			// Unlike the single-group tasks, process also runs here off the UI thread. A throw
			// leaves api null.
			api = new APIFavouritesGroupList().request().process();
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}

		return api;
	}

	@Override
	protected void onPostExecute(APIFavouritesGroupList result) {
		// The fragment is notified even when the request failed, and the result is not passed to
		// it.
		if (this.mFavouritesGroup != null) {
			this.mFavouritesGroup.threadFinished();
		}
	}
}
