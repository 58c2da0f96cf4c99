/*
 * Base for caches that hold a LinkedList of Structure items.
 */
package uk.co.melledex.cottagefinder.cache;

import java.util.LinkedList;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.structure.Structure;

public abstract class MultipleCache<T extends Structure> extends Cache<T> {
	
	protected LinkedList<T> mData;
	
	public LinkedList<T> getData() {
		return mData;
	}

	@SuppressWarnings("unchecked")
	public void setData(LinkedList<T> data) {
		// LinkedList.clone copies the list but not its elements, so later changes to the caller's
		// list do not reach the cache while the items stay shared; null data throws.
		mData = (LinkedList<T>) data.clone();
	}
	
	public int size() {
		return getData().size();
	}

	public void clear() {
		mData = new LinkedList<T>();
	}
	
	@SuppressWarnings("unchecked")
	public void addClone(T val) {
		try {
			getData().add((T) val.clone());
		}catch(Exception exception) {
			Logging.EXCEPTION(this, "setData", exception);
		}
	}
	
	public void addReference(T val) {
		getData().add(val);
	}
}
