package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.Structure;

/**
 * Data cache for objects where only one can be held at any one time.
 * 
 *
 */
public abstract class SingleCache<T extends Structure> extends Cache<T> {

    /**
     * Return the data value that has been stored within the cache
     * 
     * @return T<Structure>
     */
    @SuppressWarnings("unchecked")
    public T getData() {
        // Unchecked cast; the stored object must really be a T or callers fail with a
        // ClassCastException.
        return mData;
    }

    /**
     * Set a value to be stored within the cache
     * 
     * @param pData - T<Structure>
     */
    public void setData(T pData) {
        mData = pData;
    }
    
    /**
     * Make sure data has been allocated
     */
    public void dataCheck() {
        // Restores default data through the subclass's clear() only when none is held.
        if(getData() == null) {
            clear();
        }
    }
    
    /**
     * Return the ID of the current structure
     * 
     * @return
     */
    public int getID() {
        // Reports 0 when no data is held.
        return (getData() == null) ? 0 : getData().getID();
    }
}
