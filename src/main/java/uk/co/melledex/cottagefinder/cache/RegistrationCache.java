package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.customer.Registration;

/**
 * Cache for holding registration of the customer.
 * 
 *
 */
public class RegistrationCache extends SingleCache<Registration> {
    /**
     * Unlike the other caches, instance() is not synchronized, so concurrent first calls may each
     * construct one.
     */
    private static RegistrationCache mInstance = null;
    
    public static RegistrationCache instance() {
        if(mInstance == null) {
            mInstance = new RegistrationCache();
        }
        return mInstance;
    }
    
    private RegistrationCache() {
        // Starts with an empty Registration, so getData() is non-null after construction.
        init();
    }
    
	/**
	 * Initialise the cache
	 */
	@Override
	public void init() {
		clear();
	}
	
	/**
	 * Request to load data from service
	 */
	@Override
    public boolean loadFromService() {
        // No load source is wired up; every load request reports false.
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
     * Clear data
     */
    @Override
    public void clear() {
        // Replaces the held Registration with a new empty one.
        setData(new Registration());
    }
}
