/*
 * Abstract base for the caches: subclasses keep data in mData and supply init, clear and three
 * load routes; isset reports whether mData is non-null.
 */
package uk.co.melledex.cottagefinder.cache;

public abstract class Cache<T> {

	protected T mData;
	
	protected Cache() {
	}

	public boolean isset() {
		return mData != null;
	}
	
	public abstract void init();
	
	public abstract boolean loadFromService();
	public abstract boolean loadFromDatabase();
	public abstract boolean loadFromSavedPreferences();
	
	public abstract void clear();
}
