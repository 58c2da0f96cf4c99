/*
 * Fetches a route from a consumer's postcode to a booking's postcode through a JSON directions web
 * service, then stores it on the booking. The caller must run request() before process().
 * request() leaves the parsed JSON in mData. process() reads the first leg of the first route and
 * turns it into a Directions object with distance, duration and numbered step text. Both methods
 * return this, so the calls chain as request().process().
 */
package uk.co.melledex.cottagefinder.google;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.google.Directions;
import uk.co.melledex.service.http.raw.StandardRequest;

public class GoogleDirections {

	public static final String PROTOCOL = "https";
	public static final String URI = "maps.googleapis.com";
	public static final String URN = "/maps/api/directions/json";

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object mData;
	private Consumer mConsumer;
	private Booking mBooking;

	public GoogleDirections(Consumer consumer, Booking booking) {
		mConsumer = consumer;
		mBooking = booking;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public GoogleDirections request() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("origin", mConsumer.getPostcode());
		params.put("destination", mBooking.getPostcode());
		params.put("key", ""); // API-Key
		// Protocol and host come from Environment. Only the path is taken from URN.
		mData = StandardRequest.getJSON(Environment.getDirectionsProtocol(), Environment.getDirectionsHost(), URN, params);
		return this;
	}

	@SuppressWarnings({ "unchecked" })
	public GoogleDirections process() {
		if (mData != null) {
			AbstractMap<String, List<Object>> data = (AbstractMap<String, List<Object>>) mData;
			// Only routes[0] and its legs[0] are read. A missing or empty routes list leaves the
			// booking unchanged.
			if (data.get("routes") != null && data.get("routes").size() > 0) {
				AbstractMap<String, Object> route = (AbstractMap<String, Object>) data.get("routes").get(0);
				if (route != null) {
					List<AbstractMap<String, Object>> legs = (List<AbstractMap<String, Object>>) route.get("legs");
					if (legs != null && legs.size() > 0) {
						Directions directions = new Directions();
						// The numeric "value" field is stored as a string for both distance and
						// duration.
						directions.setDistance(((AbstractMap<String, Object>) legs.get(0).get("distance")).get("value").toString());
						directions.setDuration(((AbstractMap<String, Object>) legs.get(0).get("duration")).get("value").toString());
						List<AbstractMap<String, Object>> steps = (List<AbstractMap<String, Object>>) legs.get(0).get("steps");
						if (steps != null) {
							int increments = 1;
							directions.getDirections().clear();
							for (AbstractMap<String, Object> step : steps) {
								// Steps are numbered from 1, each wrapped in a paragraph. With
								// three steps this gives "<p>1. …</p>", "<p>2. …</p>" and "<p>3.
								// …</p>", and the instruction HTML is inserted as it arrives.
								directions.addDirection("<p>" + (increments++) + ". " + step.get("html_instructions").toString() + "</p>");
							}
							// A leg with no steps list leaves the booking's directions unchanged,
							// even though its distance and duration were read.
							mBooking.setDirections(directions);
						}
					}
				}
			}
		}
		return this;
	}

}
