package uk.co.melledex.cottagefinder.cache;

import android.content.Context;
import android.content.res.Resources;

import java.util.Hashtable;

import uk.co.melledex.android.utilites.logs.Logging;

/**
 * Resource cache used to store resource information
 * 
 *
 */
public class ResourceCache extends Cache<Hashtable<Integer, String>> {
	
	private static ResourceCache mResourceCache = null;
	
	public synchronized static ResourceCache instance() {
		return ResourceCache.instance(null);
	}
	
	/**
	 * pResources is ignored; both overloads return the same lazily created instance.
	 */
	public synchronized static ResourceCache instance(Resources pResources) {
        if (mResourceCache == null) {
            mResourceCache = new ResourceCache();
        }
        return mResourceCache;
	}
	
	protected ResourceCache() {
		// Starts with an empty table, so getData() is non-null until setData() is called with
		// null.
		this.setData(new Hashtable<Integer, String>());
	}
	
	/**
	 * Returns null when the context or its resources are missing, or when the lookup fails.
	 */
	public String getResource(Context pContext, int pResourceID) {
		String response = null;
		if(pContext != null && pContext.getResources() != null) {
			try {
				// Each string is read from resources once per ID and then served from the table;
				// Hashtable does not accept a null value.
				if(this.getData().containsKey(pResourceID) == false) {
					this.getData().put(pResourceID, pContext.getResources().getString(pResourceID));
				}
				response = this.getData().get(pResourceID);
			} catch (Exception e) {
				Logging.EXCEPTION(this, "getResource", e);
			}
		}
		return response;
	}
	
	/**
	 * Initialise cache
	 */
	@Override
	public void init() {
	}
	
	/**
	 * Request to load data from service
	 */
	@Override
    public boolean loadFromService() {
        return false;
    }

	/**
	 * Request to load data from database
	 */
    @Override
    public boolean loadFromDatabase() {
        return false;
    }
    
    /**
     * Request to load data from saved preferences
     */
    @Override
    public boolean loadFromSavedPreferences() {
        return false;
    }
    
    /**
     * Clear all data held in the cache
     */
    @Override
    public void clear() {
    	try {
    		// Empties the shared table in place, so callers holding getData() see it emptied too.
    		mData.clear();
    	} catch (Exception e) {
    		Logging.EXCEPTION(this, "clear", e);
    	}
    }
    
    /**
     * Provide data to be stored within the cache
     */
    public void setData(Hashtable<Integer, String> pData) {
    	mData = pData;
    }
    
    /**
     * Retrieve the data stored within the cache
     */
    public Hashtable<Integer, String> getData() {
    	return mData;
    }
}
