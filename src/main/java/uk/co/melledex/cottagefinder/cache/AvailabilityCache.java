/*
 * Single-instance holder for an Availability that the constructor starts empty; init only fires
 * the property availability request, and clear leaves the data as it is.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.structure.Availability;

public class AvailabilityCache extends SingleCache<Availability> {
	
	private static AvailabilityCache mAvailabilityCache;
	
	public final static synchronized AvailabilityCache instance() {
		if(mAvailabilityCache == null) {
			mAvailabilityCache = new AvailabilityCache();
		}
		return mAvailabilityCache;
	}

	public AvailabilityCache() {
		setData(new Availability());
	}

	@Override
	public void init() {
		loadFromService();
	}

	@Override
	public boolean loadFromService() {
		Request.instance().getPropertyAvailability();
		// Returns false whatever the request does, so the value says nothing about whether
		// availability arrived.
		return false;
	}

	@Override
	public boolean loadFromDatabase() {
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}

	@Override
	public void clear() {
	}
}
