/*
 * Logs in and then reloads the customer's data in one background pass, and reports the
 * authenticate result to a fragment. Five caches are emptied first. Then come the authenticate
 * request, the favourites group list, customer details for each login entity, marketing
 * preferences for each cached consumer, and finally an app broadcast. onPostExecute hands the
 * APIAuthenticate to the fragment's threadFinished; it is null if authentication threw.
 */
package uk.co.melledex.cottagefinder.threads.api;

import android.content.Intent;
import android.os.AsyncTask;

import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.cottagefinder.api.APIAuthenticate;
import uk.co.melledex.cottagefinder.api.APICustomerDetails;
import uk.co.melledex.cottagefinder.api.APIFavouritesGroupList;
import uk.co.melledex.cottagefinder.api.APIMarketingPreferencesDetails;
import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.cache.DirectionsCache;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.cache.PasswordChangeCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.customer.Login;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class Authenticate extends AsyncTask<Void, Void, APIAuthenticate> {

	/**
	 * Enum Events
	 */
	public enum Events {
		LOADED_CUSTOMER_DETAILS
	}

	/**
	 * Fragment
	 */
	private ThreadFragmentWrapper mFragment;

	/**
	 * Constructor
	 *
	 * @param fragment mFragment
	 */
	public Authenticate(ThreadFragmentWrapper fragment) {
		this.mFragment = fragment;
	}

	@Override
	protected APIAuthenticate doInBackground(Void... params) {
		APIAuthenticate api = null;

		// The caches are cleared before any request, so data stored by the requests below does not
		// sit beside entries from an earlier session.
		BookingListCache.instance().clear();
		ConsumerCache.instance().clear();
		DirectionsCache.instance().clear();
		FavouritesPrototypeListCache.instance().clear();
		PasswordChangeCache.instance().clear();

		try {
			// A throw here or in the group list request jumps to the outer catch. That skips every
			// later step, including the broadcast.
			api = new APIAuthenticate().request().process();
			new APIFavouritesGroupList().request().process();

			// The login is read from the cache after authenticate has been processed. A null login
			// skips the customer requests and the broadcast.
			Login login = LoginCache.instance().getData();
			if (login != null) {
				for (Integer entity : login.getEntities()) {
					// Each entity has its own catch, so one failing entity is logged and the
					// remaining entities still load.
					try {
						new APICustomerDetails(entity).request().process();
					} catch (Exception exception) {
						Utils.logException(this, "doInBackground", exception);
					}
				}

				// The size is read again on each pass, and entries are taken by index with
				// valueAt, which covers whatever ConsumerCache holds after the details loop.
				for (int i = 0; i < ConsumerCache.instance().size(); i++) {
					Consumer consumer = ConsumerCache.instance().getData().valueAt(i);
					try {
						new APIMarketingPreferencesDetails(consumer).request().process();
						new APIFavouritesGroupList().request().process();
					} catch (Exception exception) {
						Utils.logException(this, "doInBackground", exception);
					}
				}

				//Send app message to say that customer account contact details have loaded
				Intent intent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
				// Receivers match on the enum's name string, LOADED_CUSTOMER_DETAILS, not on the
				// enum value.
				intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.LOADED_CUSTOMER_DETAILS.name());
				CottageFinder.broadcast(intent);
			}
		} catch (Exception exception) {
			Utils.logException(this, "onPostExecute", exception);
		}

		return api;
	}

	@Override
	protected void onPostExecute(APIAuthenticate activate) {
		if (mFragment != null) {
			mFragment.threadFinished(activate);
		}
	}
}
