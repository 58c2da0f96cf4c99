package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.cottagefinder.structure.PropertyGroupData;

/**
 * Property Group Data cache
 *
 */
public class PropertyGroupDataCache extends SingleCache<PropertyGroupData> {
    /**
     * Created lazily on first call to instance(); synchronized so concurrent first calls build
     * only one.
     */
    private static PropertyGroupDataCache mInstance = null;
    
    public static synchronized PropertyGroupDataCache instance() {
        if(mInstance == null) {
            mInstance = new PropertyGroupDataCache();
        }
        return mInstance;
    }
    
    private PropertyGroupDataCache() {
        // Starts with an empty PropertyGroupData, so getData() is non-null right after
        // construction.
        init();
    }
    
	/**
	 * Clear Property group data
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
        // No load source is wired up; every load request reports false and leaves the data
        // unchanged.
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
     * Create property group data
     */
    @Override
    public void clear() {
        // Replaces the held object rather than emptying it, so references taken earlier keep the
        // old data.
        setData(new PropertyGroupData());
    }
    
}
