package uk.co.melledex.cottagefinder.structure;

import java.util.Collections;
import java.util.LinkedList;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyComparator;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;

/**
 * Ordered list of properties plus cache metadata: type, hash and time to live. Methods that also
 * write to SQLiteDataSource are noted one by one; the rest change memory only.
 */
public class PropertyList extends Structure {

	/**
	 * Table name
	 */
    public static final String TABLE_NAME = "__cf__property_list";
	
    /**
     * Column names
     */
    public final static String ID_COLUMN = "property_list_id";
    public final static String STAMP_COLUMN = "property_list_stamp";
    public final static String TTL_COLUMN = "property_list_ttl";
    public final static String HASH_COLUMN = "property_list_hash";
    
    public final static String TYPE_COLUMN = "property_list_type";
    public final static String TYPE_ID_COLUMN = "property_list_type_id";
    
    /**
     * List of available properties
     */
    private LinkedList<Property> mProperties = new LinkedList<Property>();

    /**
     * Parent instance for property list
     */
    private Structure mParent;
    
    /**
     * Stamp
     */
    private int mStamp;
    
    /**
     * Time to live
     */
    private int mTTL;

    /**
     * Hashed string
     */
    private String mHash;
    
    /**
     * Generic data type
     */
    private int mType = 0;
    
	/**
	 * Default constructor
	 */
    public PropertyList() {
    }
    
    /**
     * Each parent overload only records the parent, which add() later passes to the cache write.
     */
    public PropertyList(Favourites parent) {
    	setParent(parent);
    }
    
    public PropertyList(FavouritesGroup parent) {
        setParent(parent);
    }
    
    public PropertyList(Featured parent) {
    	setParent(parent);
    }
    
    public PropertyList(Search parent) {
    	setParent(parent);
    }
    
    /**
     * Set parent instance for property list
     * 
     * @param parent
     * 	- parent structure
     */
    public PropertyList setParent(Structure parent) {
    	mParent = parent;
    	return this;
    }
    
    /**
     * Get parent instance for property list
     * 
     * @return Structure
     */
    public Structure getParent() {
    	return mParent;
    }
    
    /**
     * Clone constructor
     * 
     * @param clone
     * 	- PropertyList instance
     */
    public PropertyList(PropertyList clone) {
    	// setTTL also restamps, so a clone's expiry window starts when the clone is made, not at
    	// the original's stamp. Properties are not copied.
    	super(clone);    	

    	setType(clone.getType());
    	setHash(clone.getHash());
    	setTTL(clone.getTTL());	
    }
    
    /**
     * Create a clone instance of PropertyList
     * 
     * @return PropertyList instance
     */
    @Override
	public PropertyList clone() {
		return new PropertyList(this);		
	}

    /**
	 * Retrieve generic data type for structure
	 * 
	 * @return 0
	 */
	@Override
	public int getTypeSet() {
		return 0;
	}
    
    /**
     * Insert property list when it already has an identifier
     * 
     * @return PropertyList instance
     */
    public PropertyList saved() {
    	// A list with no positive ID is returned unchanged and nothing is written.
    	if (getID() > 0) {
    		return add();
    	}
    	
    	return this;
    }
    
    /**
     * Insert property list
     * 
     * @return PropertyList instance
     */
    public PropertyList add() {
    	SQLiteDataSource
    		.instance()
    		.addPropertyListCache(getParent(), this);
    	
    	return this;
    }
    
    /**
     * Set type for property list
     * 
     * @param type
     * @return PropertyList instance
     */
    public PropertyList setType(int type) {
    	mType = type;
    	return this;
    }
    
    /**
     * Get type for property list
     * 
     * @return integer
     */
    public int getType() {
    	return mType;
    }
    
    /**
     * Set Time to Live
     * 
     * @param ttl
     * @return PropertyList instance
     */
    public PropertyList setTTL(int ttl) {
    	// The stamp is reset on every TTL change, so expiry is always measured from the latest
    	// call.
    	mStamp = Utils.time();
    	mTTL = ttl;
    	
    	return this;
    }
    
    /**
     * Get Time to Live
     * 
     * @return integer
     */
    public int getTTL() {
    	return mTTL;
    }
    
    /**
     * Has property list cache expired
     * 
     * @return Boolean
     */
    public boolean expired() {
    	// The check is strictly greater. With stamp 1000 and TTL 3600 the list is still valid at
    	// 4600 and expired from 4601, in the units of Utils.time().
    	return ((Utils.time()) > (mStamp + mTTL));
    }
    
    /**
     * Set string hashed
     * 
     * @param hash
     * @return
     */
    public PropertyList setHash(String hash) {
    	mHash = hash;
    	return this;
    }
    
    /**
     * Get string hashed
     * 
     * @return String
     */
    public String getHash() {
    	return mHash;
    }
    
    /**
     * Append property to LinkedList if unique
     * 
     * @param property
     * 	- Property
     */
	public PropertyList addProperty(
		Structure type,
		Property property
	) {
		// Duplicates are found by ID with a linear scan. A repeat is ignored in memory and never
		// written to the cache.
		boolean unique = true;
		
		for (Property existProperty: mProperties) {
			if (property.getID() == existProperty.getID()) {
				unique = false;
				break;
			}
		}
		
		if (unique) {
			mProperties.add(property);
			if (property == null) {
				Utils.error("property", " 42 IS NULL");
			}
			SQLiteDataSource
				.instance()
				.addToPropertyListCache(
					type,
					property
				);
		}
		
		return this;
	}
	
	/**
     * Append property to LinkedList
     * 
     * @param property
     * 	- Property
     */
	public PropertyList addProperty(Property property) {
		// No duplicate check and no cache write; this changes memory only.
		mProperties.add(property);
		
		return this;
	}	
	
	/**
     * Append property to LinkedList and to the cached property list
     * 
     * @param property
     * 	- Property
     */
	public PropertyList addProperty(int propertyListID, Property property) {
		// No duplicate check; every call writes to the cache under the given list ID.
		mProperties.add(property);
		SQLiteDataSource
			.instance()
			.addToPropertyListCache(propertyListID, property);
		
		return this;
	}
	
	
	/**
     * Remove property from LinkedList
     * 
     * @param property
     * 	- Property
     */
	public PropertyList removeProperty(Property property) {
		// Only the first entry with a matching ID is removed, and the cache is touched only when
		// one is found. Each get(i) walks the linked list.
		for (int i = 0; i < mProperties.size(); i++) {
			if (mProperties.get(i).getID() == property.getID()) {
				mProperties.remove(i);
				SQLiteDataSource
					.instance()
					.removeFromPropertyListCache(this, property);
				
				break;
			}
		}
		
		return this;
	}
	
	/**
	 * Get single property
	 * 
	 * @param index
	 * 	- property index
	 * @return Property instance
	 */
	public Property getProperty(int index) {
		return mProperties.get(index);
	}	
	
	/**
	 * Get all properties within LinkedList
	 * 
	 * @return LinkedList < Property >
	 */
	public LinkedList<Property> getProperties() {
		// Returns the live list. Changes made through it skip the cache writes that addProperty
		// and removeProperty perform.
		return mProperties;
	}
	
	/**
	 * Get the size of the property LinkedList
	 * 
	 * @return integer
	 */
	public int size() {
		return getProperties().size();
	}
	
	/**
	 * Does the property exist within the LinkedList
	 * 
	 * @param property
	 * @return Boolean
	 */
	public boolean contains(Property property) {
		boolean exists = false;
		
		for(Property prop: mProperties) {
			if(prop.getID() == property.getID()) {
				exists = true;
				break;
			}
		}
		
		return exists;
	}
	
	/**
	 * Set type and identifier from the given structure
	 * 
	 * @param type
	 * @return PropertyList instance
	 */
	public PropertyList setTypeData(Structure type) {
		// Both type and identifier come from the given structure, overwriting any ID already set.
		setType(type.getTypeSet());
		setID(getTypeID(type));
		
		return this;
	}
	
	/**
	 * Sort 
	 * 
	 * @param sortType
	 * @return
	 */
	public PropertyList sort(PropertyComparator sortType) {
		try {
			// Any exception from the comparator is logged and swallowed. The list is returned in
			// whatever order sorting left it.
			Collections.sort(mProperties, sortType);
		} catch (Exception e) {
			Logging.EXCEPTION(this, "sort", e);
		}
		
		return this;
	}
	
	/**
	 * Clear properties
	 * 
	 * @return
	 */
	public PropertyList clear() {
		// Clears memory only; cached rows are left as they are.
		mProperties.clear();
		return this;
	}
	
}
