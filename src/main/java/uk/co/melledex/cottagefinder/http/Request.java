/*
 * Gives one entry point per service call, all of the same shape. Each method builds a request
 * object whose constructor reads its inputs, mostly from cached state, and wraps it in a
 * RequestType. It then runs exec with the Gson type of the matching ResponseHandler and passes on
 * exec's status code. Because most inputs come from caches at construction time, the matching
 * cache must be filled before the call. Request itself holds no state apart from its single shared
 * instance.
 */
package uk.co.melledex.cottagefinder.http;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import uk.co.melledex.cottagefinder.http.requests.AutoCompleteRequest;
import uk.co.melledex.cottagefinder.http.requests.FeaturedPropertyRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertyAvailabilityRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertyBookingListRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertyDetailsRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertyFavouritesDetailsRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertyGroupSearchRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertyReviewsRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertySearchDirectRequest;
import uk.co.melledex.cottagefinder.http.requests.PropertySearchRequest;
import uk.co.melledex.cottagefinder.http.requests.RequestAbstract;
import uk.co.melledex.cottagefinder.http.responses.AutoCompleteResponse;
import uk.co.melledex.cottagefinder.http.responses.FeaturedPropertyResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertyAvailabilityResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertyBookingListResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertyDetailsResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertyFavouritesDetailsResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertyGroupSearchResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertyReviewsResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertySearchDirectResponse;
import uk.co.melledex.cottagefinder.http.responses.PropertySearchResponse;
import uk.co.melledex.cottagefinder.http.responses.ResponseHandler;

public class Request {

	/**
	 * exec returns GOOD when the reply's status is 1 and its data was processed. It returns BAD
	 * when the reply parsed but its status was anything else. It returns FAIL when no response
	 * stream was obtained or parsing or processing threw.
	 */
	public static final int REQUEST_BAD = 2;
	public static final int REQUEST_GOOD = 1;
	public static final int REQUEST_FAIL = 0;

	private static Request mInstance = null;

	/**
	 * Lazy singleton. The method is synchronized, so two threads calling it at the same time
	 * cannot create two instances.
	 */
	public static synchronized Request instance() {
		if (mInstance == null) {
			mInstance = new Request();
		}
		return mInstance;
	}

	public int featuredProperties() {
		// The anonymous TypeToken subclass captures the full
		// ResponseHandler<FeaturedPropertyResponse> type. Gson needs this because a class literal
		// loses the type argument to erasure. The other methods use the same pattern.
		Type type = new TypeToken<ResponseHandler<FeaturedPropertyResponse>>(){}.getType();
		RequestType<FeaturedPropertyResponse, RequestAbstract> requestType = new RequestType<FeaturedPropertyResponse, RequestAbstract>(new FeaturedPropertyRequest());
		return requestType.exec(type);
	}

	/**
	 * PropertySearchRequest reads its criteria from SearchCache when it is constructed, so the
	 * search must be cached before this runs.
	 */
	public int searchProperties() {
		Type type = new TypeToken<ResponseHandler<PropertySearchResponse>>(){}.getType();
		RequestType<PropertySearchResponse, RequestAbstract> requestType = new RequestType<PropertySearchResponse, RequestAbstract>(new PropertySearchRequest());
		return requestType.exec(type);
	}

	/**
	 * PropertyCache must hold a property, since the request reads its id without a null check.
	 */
	public int getPropertyDetails() {
		Type type = new TypeToken<ResponseHandler<PropertyDetailsResponse>>(){}.getType();
		RequestType<PropertyDetailsResponse, RequestAbstract> requestType = new RequestType<PropertyDetailsResponse, RequestAbstract>(new PropertyDetailsRequest());
		return requestType.exec(type);
	}

	/**
	 * The id is passed in rather than read from a cache, so details can be fetched for any
	 * property.
	 */
	public int getFavouritesPropertyDetails(int id) {
		Type type = new TypeToken<ResponseHandler<PropertyFavouritesDetailsResponse>>(){}.getType();
		PropertyFavouritesDetailsRequest o = new PropertyFavouritesDetailsRequest(id);
		RequestType<PropertyFavouritesDetailsResponse, RequestAbstract> requestType = new RequestType<PropertyFavouritesDetailsResponse, RequestAbstract>(o);
		return requestType.exec(type);
	}

	/**
	 * Looks up the single property id held in the cached search. No id is sent if that id is not
	 * positive.
	 */
	public int getPropertySearchDirect() {
		Type type = new TypeToken<ResponseHandler<PropertySearchDirectResponse>>(){}.getType();
		RequestType<PropertySearchDirectResponse, RequestAbstract> requestType = new RequestType<PropertySearchDirectResponse, RequestAbstract>(new PropertySearchDirectRequest());
		return requestType.exec(type);
	}

	/**
	 * Requests seven-night availability for the cached property, from today for the next 18
	 * months.
	 */
	public int getPropertyAvailability() {
		Type type = new TypeToken<ResponseHandler<PropertyAvailabilityResponse>>(){}.getType();
		RequestType<PropertyAvailabilityResponse, RequestAbstract> requestType = new RequestType<PropertyAvailabilityResponse, RequestAbstract>(new PropertyAvailabilityRequest());
		return requestType.exec(type);
	}

	/**
	 * Asks for reviews of the cached property. If no property is cached, no property id is sent.
	 */
	public int getPropertyReviews() {
		Type type = new TypeToken<ResponseHandler<PropertyReviewsResponse>>(){}.getType();
		RequestType<PropertyReviewsResponse, RequestAbstract> requestType = new RequestType<PropertyReviewsResponse, RequestAbstract>(new PropertyReviewsRequest());
		return requestType.exec(type);
	}

	/**
	 * The term comes from AutoCompleteCache, with results limited to 10.
	 */
	public int getAutoComplete() {
		Type type = new TypeToken<ResponseHandler<AutoCompleteResponse>>(){}.getType();
		AutoCompleteRequest autoCompleteRequest = new AutoCompleteRequest();
		RequestType<AutoCompleteResponse, RequestAbstract> requestType = new RequestType<AutoCompleteResponse, RequestAbstract>(autoCompleteRequest);
		return requestType.exec(type);
	}

	/**
	 * Sends each distinct property id from the cached bookings as one comma-separated search.
	 */
	public int getBookingListProperties() {
		Type type = new TypeToken<ResponseHandler<PropertyBookingListResponse>>(){}.getType();
		PropertyBookingListRequest propertyBookingListRequest = new PropertyBookingListRequest();
		RequestType<PropertyBookingListResponse, RequestAbstract> requestType = new RequestType<PropertyBookingListResponse, RequestAbstract>(propertyBookingListRequest);
		return requestType.exec(type);
	}

	/**
	 * Searches for the comma-separated property list held in PropertyGroupDataCache.
	 */
	public int getPropertySearchGroupData() {
		Type type = new TypeToken<ResponseHandler<PropertyGroupSearchResponse>>(){}.getType();
		PropertyGroupSearchRequest propertyGroupSearchRequest = new PropertyGroupSearchRequest();
		RequestType<PropertyGroupSearchResponse, RequestAbstract> requestType = new RequestType<PropertyGroupSearchResponse, RequestAbstract>(propertyGroupSearchRequest);
		return requestType.exec(type);
	}

}
