package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.PropertyList;
import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyComparator;

/**
 * Property List Cache -  holds main list of results as created by the searches.
 * List item for passing around and creation of similar options
 * 
 *
 */
public class PropertyListCache extends SingleCache<PropertyList> {
	/**
	 * Values stored by setType(); the cache itself does not check that a given type is one of
	 * these.
	 */
	public static final int RESULT_TYPE_UNSET = 0;
	public static final int RESULT_TYPE_FEATURE = 1;
	public static final int RESULT_TYPE_SEARCH = 2;
	public static final int RESULT_TYPE_FAVOURITE = 3;
	
    private static PropertyListCache mPropertyListCache = null;
    private int mPropertyListType;
    /**
     * Position of the current property in the list; reset to 0 by every setData(), including
     * clear().
     */
    private int mPropertyIndex;
    
    public final static synchronized PropertyListCache instance() {
        if(mPropertyListCache == null) {
            mPropertyListCache = new PropertyListCache();
        }
        return mPropertyListCache;
    }

    /**
     * clear() runs setData(), which already zeroes the index; the fields are then set explicitly
     * after it.
     */
    protected PropertyListCache() {
        clear();
        
        mPropertyListType = RESULT_TYPE_UNSET;
        mPropertyIndex = 0;
    }
    
    /**
     * Initialise the cache - There is nothing to do at the moment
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
     * Find out the type of property list it is (i.e Search, feature or favourites, etc.).
     * 
     * @return
     */
    public int getType() {
    	return mPropertyListType;
    }
    
    /**
     * Set the type of property list it is (i.e Search, feature or favourites, etc.).
     * 
     */
    public void setType(int pType) {
    	mPropertyListType = pType;
    }
    
    /**
     * Set a property as current from the property list
     * 
     * @param pIndex
     */
    public boolean setProperty(int pIndex) {
    	// Changes the index only when it differs, then always pushes the property at that index
    	// into PropertyCache.
    	if(this.isPropertySet(pIndex) == false) {
    		mPropertyIndex = pIndex;
    	}
    	// Reads through the singleton rather than this, so both refer to the same instance only
    	// when this is it.
    	PropertyCache.instance().setData(PropertyListCache.instance().getData().getProperty(mPropertyIndex));
    	return true;
    }
    
    
    /**
     * Return the property from the list
     * 
     * @return
     */
    public Property getProperty() {
    	Property property = null;
    	// Guards an empty list; an index past the end is left to getProperty(int), which logs and
    	// returns null.
    	if(mPropertyIndex >= 0) {
    		if(size() > 0) {
	    		property = getProperty(mPropertyIndex);
	    	}
    	}
    	return property;
    }
    
    /**
     * Return the property from the list
     * 
     * @return
     */
    public Property getProperty(int pIndex) {
    	Property property = null;
    	// Any failure, such as an out-of-range index, is logged and turns into a null result.
    	try {
	    	property = getData().getProperty(pIndex);
    	} catch (Exception e) {
    		Logging.EXCEPTION(this, "getProperty", e);
    	}
    	return property;
    }
    
    /**
     * Return the property index from the list
     * 
     * @return
     */
    public int getPropertyIndex() {
    	return mPropertyIndex;
    }
    
    /**
     * Check to see if the current property has already been set
     * 
     * @param pIndex
     * @return
     */
    public boolean isPropertySet(int pIndex) {
    	return (pIndex == mPropertyIndex);
    }
    
    /**
     * Set the property list to new data and reset the current property index
     */
    @Override
    public void setData(PropertyList pPropertyList) {
    	// The index is reset before the list is swapped so it never points into a replaced list.
    	mPropertyIndex = 0;
    	super.setData(pPropertyList);
    }

    
    /**
     * Clear the list
     */
    @Override
    public void clear() {
    	setData(new PropertyList());
    }
    
    /**
     * Add a property to the list
     * 
     * @param pType
     * @param pProperty
     */
    public void addProperty(Structure pType, Property pProperty) {
        getData().addProperty(pType, pProperty);
    }
    
    /**
     * Find out the number of responses / properties in the search
     * 
     * @return
     */
    public int size() {
    	return getData().size();
    }
    
    /**
     * Used to restore a previous search selection
     * 
     * @param pID
     */
    public void checkRestore(int pID, int pPropertyIndex) {
		// Reloads only when the wanted list differs from the held one; a matching ID keeps the
		// current state.
		if(pID != this.getID()) {
		    setData(SQLiteDataSource.instance().getPropertyList(pID));
		    if(this.size() > 0) {
			    // Falls back to the first property when no entry has the given ID.
			    mPropertyIndex = 0;
			    for(int property = 0; property < this.size(); property++) {
			    	// pPropertyIndex is compared with property IDs, not positions.
			    	if(this.getData().getProperties().get(property).getID() == pPropertyIndex) {
			    		setProperty(property);
			    		break;
			    	}
			    }
		        // Details are loaded for whichever property ended up current, either the match or
		        // index 0.
		        PropertyCache.instance().setData(SQLiteDataSource.instance().getPropertyDetails(getProperty()));
		        PropertyCache.instance().loadFromDatabase();
		    }
		}
    }
    
    /**
     * Sort the list of results using the property list.
     * 
     * @param pComparator
     */
    public void sort(PropertyComparator pComparator) {
    	
    	try {
	    	// Remembers the current property's ID so the index can follow it to its new position
	    	// after sorting.
	    	int oldID = getProperty().getID();
	    	Utils.error("Old ID", "" + oldID);
	    	Utils.error("Old index", "" + mPropertyIndex);
	    	
	    	getData().sort(pComparator);
	
	    	// If the ID is no longer found, the index keeps its old value, which may now point at
	    	// another property.
	    	for(int i = 0; i < size(); i++) {
	    		if(oldID == getProperty(i).getID()) {
			    	Utils.error("new ID", "" + getProperty(i).getID());
			    	Utils.error("new index", "" + i);
			    	
	    			mPropertyIndex = i;
	    			break;
	    		} else {
			    	Utils.error("check ID", "" + getProperty(i).getID());
			    	Utils.error("check index", "" + i);
	    		}
	    	}
    	} catch (Exception e) {
    		Logging.EXCEPTION(this, "sort", e);
    	}
    }
}
