/*
 * Carries one Booking with no instance accessor of its own; init, clear and every load method do
 * nothing, and each load method reports false.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.Booking;

public class BookingCache extends SingleCache<Booking> {

	@Override
	public void init() {
	}

	@Override
	public boolean loadFromService() {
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
