package uk.co.melledex.cottagefinder.cache;

import android.util.SparseArray;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.structure.Structure;

/**
 * Data Cache container for objects that require SparseArrays
 * 
 *
 */
public abstract class SparseCache<T extends Structure> extends Cache<T> {
    
    /**
     * Separate field for the SparseArray; the getData() and setData() here use it instead of the
     * base field.
     */
    protected SparseArray<T> mData;

    /**
     * Returns the full SparseArray of data that has been stored within the cache
     * @return SparseArray<T<Structure>>
     */
    public SparseArray<T> getData() {
    	return mData;
    }

    /**
     * Assign a SparseArray of data to be stored within the cache
     * @param pData - SparseArray<T<Structure>>
     */
    public void setData(SparseArray<T> pData) {
    	// Stores a shallow copy, so later changes to the caller's array do not affect the cache; a
    	// null argument throws.
    	mData = pData.clone();
    }
    
    /**
     * Return the size of the SparseArray that has been assigned to the cache
     * @return
     */
    public int size() {
    	// Throws until clear() or setData() has assigned an array.
    	return getData().size();
    }

    /**
     * Clear all assigned values within the cache.
     */
    @Override
    public void clear() {
    	mData = new SparseArray<T>();
    }
    
    /**
     * Add a cloned copy of the structure object held as data 
     * 
     * @param pID
     * @param pData
     */
    @SuppressWarnings("unchecked")
	public void addClone(int pID, T pData) {
    	try {
    		// Stores a copy, so later changes to pData are not seen; failures are logged and
    		// nothing is added.
    		getData().put(pID, (T)pData.clone());
    	} catch (Exception e) {
    		Logging.EXCEPTION(this, "setData", e);
    	}
    }
    
    /**
     * Add the actual structure object held as data
     * 
     * @param pID
     * @param pData
     */
	public void addData(int pID, T pData) {
   		// Stores the caller's object itself, so its later changes show up in the cache.
   		getData().put(pID, pData);
	}
}
