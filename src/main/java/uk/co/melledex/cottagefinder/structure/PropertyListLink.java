package uk.co.melledex.cottagefinder.structure;

/**
 * Link row pairing a property list ID with a property ID. All four fields are public, so writes
 * may bypass the setters.
 */
public class PropertyListLink extends uk.co.melledex.cottagefinder.structure.Structure {
	
	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "__cf__property_list_link";
	
	/**
     * Column names
     */
	public static final String ADDED_COLUMN = "property_list_link_added";
	public static final String NOTIFICATION_COLUMN = "property_list_link_notification";
	
    public int mPropertyListID;
    public int mPropertyID;

    public int mAdded;
    public boolean mNotification;
	
    /**
     * Constructor
     */
    public PropertyListLink(int propertyListID, int propertyID) {
        // Only the two IDs are stored. The added stamp and notification flag keep their defaults
        // of 0 and false.
        setPropertyListID(propertyListID);
        setPropertyID(propertyID);
    }
    
    /**
     * Clone constructor
     * 
     * @param clone
     * 	- PropertyListLink instance
     */
    public PropertyListLink(PropertyListLink clone) {
    	// Only the two IDs are copied. mAdded and mNotification start at 0 and false in the copy.
    	super(clone);    	

    	setPropertyListID(clone.getPropertyListID());
    	setPropertyID(clone.getPropertyID());
    }
    
    /**
     * Create a clone instance of PropertyListLink
     * 
     * @return PropertyListLink instance
     */
    @Override
	public Structure clone() {
		return new PropertyListLink(this);		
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
     * Set propertyListID
     * 
     * @param propertyListID
     * 	- propertyListID
     * @return this
     */
    public PropertyListLink setPropertyListID(int propertyListID) {
        mPropertyListID = propertyListID;
        return this;
    }
    
    /**
     * Get property list ID
     * 
     * @return mPropertyListID
     */
    public int getPropertyListID() {
        return mPropertyListID;
    }
    
    /**
     * Set propertyID
     * 
     * @param propertyID
     * 	- propertyID
     * @return this
     */
    public PropertyListLink setPropertyID(int propertyID) {
        mPropertyID = propertyID;
        return this;
    }
    
    /**
     * Get property ID
     * 
     * @return mPropertyID
     */
    public int getPropertyID() {
        return mPropertyID;
    }
    
}
