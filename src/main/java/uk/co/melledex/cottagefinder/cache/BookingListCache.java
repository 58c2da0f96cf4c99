/*
 * Holds a BookingList in a lazily created instance whose constructor runs init, and so clear,
 * which installs an empty list.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.BookingList;

public class BookingListCache extends SingleCache<BookingList> {
	
	private static BookingListCache mInstance;

	public static BookingListCache instance() {
		if(mInstance == null) {
			mInstance = new BookingListCache();
		}
		return mInstance;
	}
	
	public BookingListCache() {
		init();
	}

	@Override
	public void init() {
		clear();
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
		setData(new BookingList());
	}

	public int size() {
		// Recreates an empty list when the data field is null, so size counts a fresh BookingList
		// instead of failing on missing data.
		if(mData == null) { 
			clear();
		}
		return getData().size();
	}
}
