/*
 * Translates app events delivered as Intents into analytics calls on the tracking library.
 * handleIntent reads an event type, a string value and an optional string map from the intent
 * extras, then passes control to one private handler per type. Each handler either registers an
 * app event with a small JSON label, or reads the login, consumer, booking or search caches and
 * records tags. getTag builds a JSON object holding a tag's name, type and value; setTag turns it
 * into one setTagValue call, while the customer-details and bookings handlers send whole lists
 * through batchSetTag. The constructor starts an asynchronous fetch of the stored search count,
 * and initiatedSearch only writes that count back once the fetch has succeeded.
 */
package uk.co.melledex.cottagefinder.tools;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.tracking.tag.TagType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.fragments.booking.BookingListFragment;
import uk.co.melledex.cottagefinder.fragments.login.LoggingInFragment;
import uk.co.melledex.cottagefinder.fragments.login.RegisteringFragment;
import uk.co.melledex.cottagefinder.fragments.property.PropertyPageFragment;
import uk.co.melledex.cottagefinder.renders.FeaturedPropertyRenderer;
import uk.co.melledex.cottagefinder.renders.PropertyAvailabilityRenderer;
import uk.co.melledex.cottagefinder.structure.Search;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.BookingList;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.cottagefinder.structure.customer.Login;
import uk.co.melledex.cottagefinder.threads.api.Authenticate;
import uk.co.melledex.cottagefinder.wrappers.SearchWrapper;

public class PribeLixManager {
	
	public static final String TAG = "PribeLixManager"; 
	
	private OlAndroidLibrary mOLLib;
	
	public static String phash = "";
	
	// Tags
	private static final String TOTAL_SEARCHES = "total_searches";
	/**
	 * Tag names stored as user attributes on the tracking library; each is paired with a value
	 * whose numeric, timestamp or string type getTag decides.
	 */
	private static final String HAS_SEARCHED_ADULTS_ONLY = "searched_adults_only";
	private static final String HAS_SEARCHED_CHILDREN = "searched_children";
	private static final String LAST_LOGGED_IN = "last_logged_in";
	private static final String LAST_FAILED_LOGIN = "last_failed_login";
	private static final String FIRST_NAME = "first_name";
	private static final String LAST_NAME = "last_name";
	private static final String CUSTOMER_TOWN = "customer_town";
	private static final String LAST_REGISTERED = "last_registered";
	private static final String TOTAL_BOOKINGS = "total_bookings";
	private static final String LAST_BOOKING_TIME = "last_booking_time";
	private static final String LAST_BOOKING_START = "last_booking_start";
	private static final String LAST_BOOKING_END = "last_booking_end";
	private static final String LAST_BOOKING_DURATION = "last_booking_duration";
	private static final String LAST_BOOKING_PROPERTY_NAME = "last_booking_property_name";
	private static final String LAST_BOOKING_PROPERTY_ID = "last_booking_property_id";
	private static final String LAST_BOOKING_TOTAL_COST = "last_booking_total_cost";
	private static final String LAST_BOOKING_CURRENCY = "last_booking_currency";
	private static final String LAST_ADULTS_ONLY_BOOKING = "last_adults_only_booking";
	private static final String LAST_PETS_BOOKING = "last_pets_booking";
	
	// Events
	private static final String BOOKING_START = "booking_started";
	/**
	 * Event names passed to registerAppEvent, each with a JSON label string as its payload.
	 */
	private static final String DID_SEARCH = "did_search";
	private static final String FAILED_REGISTERING = "failed_registering";
	private static final String VIEWED_PROPERTY = "viewed_property";
	private static final String ADDED_FAVOURITE = "added_favourite";
	private static final String BROWSED_CATEGORY = "browsed_category";
	
	/**
	 * Running search count: local searches are added as they happen, and the fetched stored value
	 * is added when it arrives. For example, two searches before a fetched value of 5 gives 7.
	 */
	private int mTotalSearches = 0;
	/**
	 * Set only after a successful fetch; until then initiatedSearch counts searches but does not
	 * overwrite the stored tag with a partial total.
	 */
	private boolean mFetchedTotalSearches = false;
	
	public PribeLixManager(Context context) {
		mOLLib = OlAndroidLibrary.getInstance(context);
		
		// The response is handled asynchronously. A null result leaves the flag false, so the
		// total is never written back. A non-numeric result is swallowed, counts as 0 and still
		// marks the fetch as done.
		OLAndroidAsyncResponseHandler totalSearchRcvr = new OLAndroidAsyncResponseHandler() {
			@Override
			public void onSuccess(String results) {
				Integer returnedSearches = 0;
				if (results != null) {
					try {
						returnedSearches = Integer.parseInt(results);
					} catch (Exception e) {}
					// Adds instead of assigning, so searches counted before the response arrived
					// are kept.
					mTotalSearches += returnedSearches.intValue();
					mFetchedTotalSearches = true;
				}
				Log.d(TAG, "Got total searches");
			}
		};
		mOLLib.getTagValue(TOTAL_SEARCHES, totalSearchRcvr);
		
		Log.d(TAG, "Constructed PribeLixManager");
	}
	
	/**
	 * Compares the type against enum constant names; a type that matches none is ignored. Only the
	 * booking handler uses the hashmap extra, and the others use the string value, which may be
	 * null.
	 */
	public void handleIntent(Intent intent) {
		String eventType = intent.getStringExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE);
		String eventValue = intent.getStringExtra(CottageFinder.APP_MESSAGE_EVENT_VALUE_STRING);
		@SuppressWarnings("unchecked")
		HashMap<String, String> eventHashMap = (HashMap<String, String>) intent.getSerializableExtra(CottageFinder.APP_MESSAGE_EVENT_VALUE_HASHMAP);
		
		Log.d(TAG, String.format("handleIntent eventType: %s, eventValue: %s", eventType, eventValue));
		
		// Guards the equals calls below, which would otherwise throw on a missing type extra.
		if (eventType == null) return;
		
		if (eventType.equals(LoggingInFragment.Events.LOGGED_IN.name())) {
			loggedIn();
		}
		else if (eventType.equals(LoggingInFragment.Events.LOGIN_FAILED.name())) {
			failedLogin();
		}
		else if (eventType.equals(BookingListFragment.Events.LOADED_BOOKINGS.name())) {
			loadedBookings();
		}
		else if (eventType.equals(Authenticate.Events.LOADED_CUSTOMER_DETAILS.name())) {
			loadedCustomerDetails();
		}
		else if (eventType.equals(RegisteringFragment.Events.REGISTERED_CUSTOMER.name())) {
			customerRegistered();
		}
		else if (eventType.equals(RegisteringFragment.Events.REGISTER_FAILED.name())) {
			customerRegisterFailed(eventValue);
		}
		else if (eventType.equals(PropertyPageFragment.Events.OPENED_PROPERTY.name())) {
			openedProperty(eventValue);
		}
		else if (eventType.equals(PropertyAvailabilityRenderer.Events.INITIATED_BOOKING.name())) {
			initiatedBooking(eventHashMap);
		}
		else if (eventType.equals(SearchWrapper.Events.INITIATED_SEARCH.name())) {
			initiatedSearch();
		}
		else if (eventType.equals(FavouritesGroup.Events.ADDED_FAVOURITE.name())) {
			addedFavourite(eventValue);
		}
		else if (eventType.equals(FeaturedPropertyRenderer.Events.BROWSED_CATEGORY.name())) {
			browsedCategory(eventValue);
		}
	}
	
	private void loggedIn() {

		// Timestamp of logging in
		setTag(LAST_LOGGED_IN, new Date());
		
		// Assumes the login cache is populated by the time the login event fires.
		Login login = LoginCache.instance().getData();
		String trackingId = mOLLib.getTrackingId();
		String loginId = String.valueOf(login.getID());
		
		Log.d(TAG, String.format("loggedIn ID: %s", loginId));
		
		// Only resets the tracking ID when it differs from the login ID, so repeated logins by the
		// same user leave it unchanged.
		if (!trackingId.equals(loginId)) {
			mOLLib.setTrackingID(String.valueOf(login.getID()));
		}
	}
	
	private void failedLogin() {
		// Timestamp of the failed login
		setTag(LAST_FAILED_LOGIN, new Date());
		
		Log.d(TAG, "Failed login.");
	}
	
	private void loadedCustomerDetails() {

		// Only the first entry in the consumer cache is used; after a failed login it is empty.
		Consumer user = ConsumerCache.instance().size() > 0 ? ConsumerCache.instance().getData().valueAt(0) : null;
		
		// Names and town are sent together in a single batch call rather than as three separate
		// setTagValue calls.
		if (user != null) {
			List<JSONObject> tags = new ArrayList<JSONObject>();
			tags.add(getTag(FIRST_NAME, user.getForename()));
			tags.add(getTag(LAST_NAME, user.getSurname()));
			tags.add(getTag(CUSTOMER_TOWN, user.getTown()));
			mOLLib.batchSetTag(tags);
			
			Log.d(TAG, String.format("LoggedIn user name: %s", user.getFullName()));
		}
	}
	
	private void customerRegistered() {
		setTag(LAST_REGISTERED, new Date());
	}
	
	private void customerRegisterFailed(String errorMsg) {
		// Any exception, from building the label or from the library call, is swallowed, so the
		// event is then dropped without a log line.
		JSONObject lableObj = new JSONObject();
		try {
			lableObj.put("errorMsg", errorMsg);
			mOLLib.registerAppEvent(FAILED_REGISTERING, lableObj.toString());
		}
		catch (Exception e) {}
	}
	
	private void initiatedBooking(HashMap<String, String> dates) {
		// The map's keys and values become the event's JSON fields as they are.
		JSONObject eventData = new JSONObject(dates);
		// Event fired once we've initiated a booking.
		mOLLib.registerAppEvent(BOOKING_START, eventData.toString());
	}
	
	private void loadedBookings() {
		BookingList bookingList = BookingListCache.instance().getData();
		List<Booking> bookings = bookingList.getBookings();
		// With no bookings, no tags are sent at all, including the total of zero.
		if (bookings.size() == 0)  {
			return;
		}
		
		// Ascending sort by creation time followed by a reverse leaves the list newest first, so
		// index 0 is the most recent booking. The sort acts on the list returned by the cache.
		Collections.sort(bookings, new Comparator<Booking>() {
			public int compare(Booking lhs, Booking rhs) {
				return lhs.getCreated().compareTo(rhs.getCreated());
			}
		});
		Collections.reverse(bookings);

		Booking lastBooking = bookings.get(0);
		
		// Cost is what was paid plus what is still owed; for example, 300 paid and 200 outstanding
		// gives a total of 500.
		double totalCost = lastBooking.getAmountPaid() + lastBooking.getOutstandingBalance();
		
		List<JSONObject> tags = new ArrayList<JSONObject>();
		tags.add(getTag(TOTAL_BOOKINGS, Integer.valueOf(bookings.size())));
		tags.add(getTag(LAST_BOOKING_TIME, lastBooking.getCreated()));
		// Start and end arrive as SQL date strings and are converted so that getTag records them
		// as timestamps.
		tags.add(getTag(LAST_BOOKING_START, sqlDateToDate(lastBooking.getStart())));
		tags.add(getTag(LAST_BOOKING_END, sqlDateToDate(lastBooking.getEnd())));
		tags.add(getTag(LAST_BOOKING_DURATION, Integer.valueOf(lastBooking.getDuration())));
		tags.add(getTag(LAST_BOOKING_PROPERTY_NAME, lastBooking.getPropertyName()));
		tags.add(getTag(LAST_BOOKING_PROPERTY_ID, Integer.valueOf(lastBooking.getPropertyID())));
		tags.add(getTag(LAST_BOOKING_TOTAL_COST, Double.valueOf(totalCost)));
		tags.add(getTag(LAST_BOOKING_CURRENCY, Integer.valueOf(lastBooking.getCurrencyID())));
		
		// Do we have one with no kids?
		Booking lastAdultBooking = null;
		Booking lastPetsBooking = null;
		// Because the list is newest first, the first match for each condition is the most recent
		// such booking; the loop stops once both have been found.
		for (Booking b : bookings) {
			if (lastAdultBooking == null) {
				if ((b.getChildren() == 0) && (b.getPartyInfants() == 0)) {
					// The value is the current time in milliseconds, wrapped as a Long so getTag
					// types it as numeric rather than as a timestamp.
					tags.add(getTag(LAST_ADULTS_ONLY_BOOKING, Long.valueOf(new Date().getTime())));
					lastAdultBooking = b;
				}
			}
			if (lastPetsBooking == null) {
				if (b.getPets() > 0) {
					tags.add(getTag(LAST_PETS_BOOKING, Long.valueOf(new Date().getTime())));
					lastPetsBooking = b;
				}
			}
			if (lastAdultBooking != null && lastPetsBooking != null) {
				break;
			}
		}
		
		mOLLib.batchSetTag(tags);
	}
	
	private void openedProperty(String propertyId) {
		JSONObject lableObj = new JSONObject();
		try {
			lableObj.put("propertyId", propertyId);
			mOLLib.registerAppEvent(VIEWED_PROPERTY, lableObj.toString());
		}
		catch (Exception e) {}
	}
	
	private void addedFavourite(String propertyId) {
		JSONObject lableObj = new JSONObject();
		try {
			lableObj.put("propertyId", propertyId);
			mOLLib.registerAppEvent(ADDED_FAVOURITE, lableObj.toString());
		}
		catch (Exception e) {}
	}
	
	private void initiatedSearch() {
		Search search = SearchCache.instance().getData();
		if (search != null) {
			
			// All values are turned into strings before they go into the JSON payload.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("property_id", String.valueOf(search.getPropertyID()));
			map.put("location", search.getSearchString());
			map.put("party_size", String.valueOf(search.getFullPartySize()));
			map.put("children", String.valueOf(search.getChildren()));
			map.put("infants", String.valueOf(search.getInfants()));
			
			JSONObject searchObject = new JSONObject(map);
			
			mOLLib.registerAppEvent(DID_SEARCH, searchObject.toString());
			
			// Generate some tags out of this too.
			if (search.getChildren() > 0 || search.getInfants() > 0) {
				setTag(HAS_SEARCHED_CHILDREN, Integer.valueOf(1));
			}
			else {
				if (search.getAdults() > 0) {
					setTag(HAS_SEARCHED_ADULTS_ONLY, Integer.valueOf(1));
				}
			}
			
			mTotalSearches += 1;
			// The local count still rises before the fetch completes and is written on the first
			// search after it.
			if (mFetchedTotalSearches) {
				setTag(TOTAL_SEARCHES, Integer.valueOf(mTotalSearches));
				Log.d(TAG, String.format("totalSearches: %d", mTotalSearches));
			}
		}
	}
	
	private void browsedCategory(String categoryName) {
		JSONObject lableObj = new JSONObject();
		try {
			// A null category makes toLowerCase throw; the catch below swallows this, and no event
			// is sent.
			lableObj.put("category", categoryName.toLowerCase());
			mOLLib.registerAppEvent(BROWSED_CATEGORY, lableObj.toString());
		}
		catch (Exception e) {}
	}
	
	/**
	 * The type defaults to string, and only the exact strings numeric and timestamp produced by
	 * getTag change it. A JSONException means nothing is sent.
	 */
	private void setTag(String name, Object value) {
		JSONObject tag = getTag(name, value);
		TagType type = TagType.STRING;
		try {
			String typeString = tag.getString("type");
			if (typeString.equals("numeric")) {
				type = TagType.NUMERIC;
			}
			else if (typeString.equals("timestamp")) {
				type = TagType.TIMESTAMP;
			}
			String valueString = tag.getString("value");
			mOLLib.setTagValue(name, valueString, type);
		}
		catch (JSONException e) {
		}
	}
	
	/**
	 * Numbers keep their toString form, and Dates become epoch milliseconds typed as timestamp.
	 * For example, Integer 3 gives numeric "3", and a Date gives its getTime value as a timestamp
	 * string.
	 */
	private JSONObject getTag(String name, Object value) {
		JSONObject tag = new JSONObject();
		try {
			tag.put("name", name);
			String type = "string";
			String stringValue;
			if (value instanceof Number) {
				type = "numeric";
				stringValue = value.toString();
			}
			else if (value instanceof Date) {
				type = "timestamp";
				Date date = (Date)value;
				stringValue = String.valueOf(date.getTime());
			}
			else {
				stringValue = value.toString();
			}
			tag.put("type", type);
			tag.put("value", stringValue);
		} catch (JSONException e) {			
		}
		return tag;
	}
	
	private Date sqlDateToDate(String sqlDateString) {
		// Only a 10-character, date-only string gets the fixed time of day appended.
		if (sqlDateString != null && sqlDateString.length() == 10) {
			sqlDateString += " 10:00:00";
		}
		Date date = null;
		if (sqlDateString != null) {
			// The pattern covers only year, month and day, and parse(String) stops reading once
			// the pattern is matched, so any appended time is not read. The result is midnight of
			// that date in the default time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
			try {
				// Unparseable or null input leaves the result null.
				date = dateFormat.parse(sqlDateString);
			} catch (ParseException e) {}
		}
		return date;
	}
	
	
}
