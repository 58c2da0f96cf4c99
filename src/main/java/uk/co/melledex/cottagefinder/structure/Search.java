package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;

/**
 * Search criteria (date, party, duration, features and free text) together with the result list.
 * Setters taking a String use Integer.parseInt, so null or non-numeric input throws
 * NumberFormatException unless noted otherwise.
 */
public class Search extends Structure {

	public final static String TABLE_NAME = "__cf__searches";
	
	/**
     * Column names
     */
	public static final String ID_COLUMN = "search_id";
	public static final String DATE_COLUMN = "search_date";
	public static final String YEAR_COLUMN = "search_year";
	public static final String MONTH_COLUMN = "search_month";
	public static final String TERMS_COLUMN = "search_terms";
	public static final String ADULTS_COLUMN = "search_adults";
	public static final String CHILDREN_COLUMN = "search_children";
	public static final String INFANTS_COLUMN = "search_infants";
	public static final String PETS_COLUMN = "search_pets";
	public static final String DURATION_COLUMN = "search_duration";
	public static final String QUERY_ID_COLUMN = "search_query_id";
	public static final String QUERY_TYPE_COLUMN = "search_query_type";
	public static final String CREATED_COLUMN = "search_created";
	
	/**
	 * Start date - day
	 */
	private int mStartDate; /** (int:day) */
	
	/**
	 * Temporary date sparse key
	 */
	private int mDateTemp = -1;
	
	/**
	 * Temporary duration index
	 */	
	private int mDurationTemp = 7;
	
	/**
	 * Start date - year
	 */
	private int mStartYear; /** (int:year) */
	
	/**
	 * Start date - month
	 */	
	private int mStartMonth; /** (int:month) */
	
	/**
	 * Start date - ISO day of week
	 */
	private int mStartDay = -1;
	
	/**
	 * Has date been selected
	 */
	private boolean mDateSet = false;
	
	/**
	 * String to search
	 */
	private String mSearchString;
    
    /**
     * Selected property ID
     */
	private int mPropertyID;
	
	/**
	 * List of available features
	 */
	private LinkedList<Feature> mFeatures = new LinkedList<Feature>(); 
	
	/**
	 * Number of adults
	 */
    private int mAdults = 1; /** (int:adults) */
    
    /**
	 * Number of children
	 */
    private int mChildren = 0; /** (int:children) */
    
    /**
	 * Number of infants
	 */
    private int mInfants = 0; /** (int:infants) */
    
    /**
	 * Number of pets
	 */
    private int mPets = 0; /** (int:pets) */
    
    /**
     * Determine if new search has been created
     */
    private boolean mNewSearch = true;

    /**
     * Array of durations
     */
	public static final int DURATIONS[] = {
		7,
		14,
		21,
		28,
		3,
		4,
		5,
		6,
		8,
		9,
		10,
		11,
		12,
		13,
		15,
		16,
		17,
		18,
		19,
		20,
		22,
		23,
		24,
		25,
		26,
		27
	};
    
    /**
     * Selected duration
     * will be index of DURATIONS
     * DURATIONS[mDuration]
     */
    private int mDuration = 0; /** (int:DURATIONS) */
    
    private int mQueryStringTypeID = AutoCompleteResult.TYPE_GAZETTEER;
    private int mQueryStringID = 0;
    
    /**
     * Available cottages for search
     */
    private PropertyList mProperties = new PropertyList(this);
	
	/**
	 * Default constructor
	 */
	public Search() {
		super();
	}
	
	public Search(Cursor result) {
		super();
		
		// A null cursor leaves the defaults: one adult, duration index 0 and no date set.
		if(result != null) {
			setID(getMap(result, ID_COLUMN));
			setStartDate(getMap(result, DATE_COLUMN));
			setStartYear(getMap(result, YEAR_COLUMN));
			setStartMonth(getMap(result, MONTH_COLUMN));
			setSearchString(getMap(result, TERMS_COLUMN));
			setAdults(getMap(result, ADULTS_COLUMN));
			setChildren(getMap(result, CHILDREN_COLUMN));
			setInfants(getMap(result, INFANTS_COLUMN));
			setPets(getMap(result, PETS_COLUMN));
			// The column holds a day count, which is mapped back to its DURATIONS index. A count
			// not in the table keeps index 0, which is 7 days.
			setDurationValue(getMap(result, DURATION_COLUMN));
			setQueryStringID(getMap(result, QUERY_ID_COLUMN));
			setQueryStringTypeID(getMap(result, QUERY_TYPE_COLUMN));
			
			// The date counts as set only when both day and year are positive; the month is not
			// checked.
			if(getStartDate() > 0 && getStartYear() > 0) {
				setDateSet(true);
			}
		}
	}
	
	/**
	 * Clone constructor
	 * 
	 * @param clone
	 * 	- Search instance
	 */
	public Search(Search clone) {
		super(clone);
		
		setID(clone.getID());
		setStartDate(clone.getStartDate());
		setStartYear(clone.getStartYear());
		setStartMonth(clone.getStartMonth());
		setSearchString(clone.getSearchString());
		setAdults(clone.getAdults());
		setChildren(clone.getChildren());
		setInfants(clone.getInfants());
		setPets(clone.getPets());
		setDurationValue(clone.getDuration());
		setNewSearch(clone.getNewSearch());
		setQueryStringID(clone.getQueryStringID());
		setQueryStringTypeID(clone.getQueryStringTypeID());
		
		// The date flag is derived again from day and year rather than copied. A source flagged as
		// dated but with day 0 gives an undated clone.
		if(clone.getStartDate() > 0 && clone.getStartYear() > 0) {
			setDateSet(true);
		}
		
		/**
		 * Loop Clone's Features
		 */
		for(int i=0; i<clone.getFeatures().size(); i++) {
			
			/**
			 * Update defaults within this instance
			 */
			setFeatureDefault(i, clone.getFeatures().get(i).getEnabled());
		}
	}

	/**
	 * Clone
	 * 
	 * @return Search instance
	 */
	@Override
	public Structure clone() {
		return new Search(this);
	}

    /**
	 * Retrieve generic data type for structure
	 * 
	 * @return 2
	 */
	@Override
	public int getTypeSet() {
		return 2;
	}
	
	/**
	 * Insert into Database
	 * 
	 * @return
	 */
	public Search add() {
		return SQLiteDataSource
			.instance()
			.addSearch(this);
	}

	/**
	 * Set string type identifier for query string cache
	 * 
	 * @param type
	 * 	- integer
	 * @return this
	 */
	public Search setQueryStringTypeID(int type) {
		mQueryStringTypeID = type;
		return this;
	}
	
	/**
	 * Set string type identifier for query string cache
	 * 
	 * @param type
	 * 	- String
	 * @return this
	 */
	public Search setQueryStringTypeID(String type) {
		// Unlike setQueryStringID(String), there is no trim or null check, so null or padded text
		// throws NumberFormatException.
		return setQueryStringTypeID(Integer.parseInt(type));
	}
	
	/**
	 * Get string type identifier for query string cache
	 * 
	 * @return integer
	 */
	public int getQueryStringTypeID() {
		return mQueryStringTypeID;
	}
	
	/**
	 * Set string identifier for query string cache
	 * 
	 * @param id
	 * 	- integer
	 * @return this
	 */
	public Search setQueryStringID(int id) {
		mQueryStringID = id;
		return this;
	}
	
	/**
	 * Set string identifier for query string cache
	 * 
	 * @param id
	 * 	- integer (string)
	 * @return this
	 */
	public Search setQueryStringID(String id) {
		
		if(id != null) {
			// Null keeps the current ID. Surrounding spaces are trimmed before parsing.
			return setQueryStringID(Integer.parseInt(id.trim()));
		} else {
			return this;
		}
	}
	
	/**
	 * Get integer identifier for query string cache
	 * 
	 * @return
	 */
	public int getQueryStringID() {
		return mQueryStringID;
	}
	
	/**
	 * Set start date
	 * 
	 * @param startDate
	 * 	- Integer
	 * @return this
	 */
	public Search setStartDate(int startDate) {
		mStartDate = startDate;
		// Every date-part setter recomputes the ISO weekday from the current day, month and year.
		// While the fields are set one by one the weekday reflects a partial date, and it is
		// correct once all three are set.
		setStartDay();
		
		return this;
	}
	
	/**
	 * Set start date
	 * 
	 * @param startDate
	 * 	- String
	 * @return this
	 */
	public Search setStartDate(String startDate) {
		return setStartDate(Integer.parseInt(startDate));
	}
	
	/**
	 * Get start date
	 * 
	 * @return mStartDate
	 */
	public int getStartDate() {
		return mStartDate;
	}

	/**
	 * Set start month
	 * 
	 * @param startMonth
	 * 	- Integer
	 * @return this
	 */
	public Search setStartMonth(int startMonth) {
		mStartMonth = startMonth;
		setStartDay();
		
		return this;
	}
	
	/**
	 * Set start month
	 * 
	 * @param startMonth
	 * 	- String
	 * @return this
	 */
	public Search setStartMonth(String startMonth) {
		return setStartMonth(Integer.parseInt(startMonth));
	}
	
	/**
	 * Get start month
	 * 
	 * @return mStartMonth
	 */
	public int getStartMonth() {
		return mStartMonth;
	}
	
	/**
	 * Set start year
	 * 
	 * @param startYear
	 * 	- Integer
	 * @return this
	 */
	public Search setStartYear(int startYear) {
		mStartYear = startYear;
		setStartDay();
		
		return this;
	}
	
	
	/**
	 * Set start year
	 * 
	 * @param startYear
	 * 	- String
	 * @return this
	 */
	public Search setStartYear(String startYear) {
		return setStartYear(Integer.parseInt(startYear));
	}
	
	/**
	 * Get start year
	 * 
	 * @return mStartYear
	 */
	public int getStartYear() {
		return mStartYear;
	}
	
    /**
     * Get start day
     * 
     * @return int
     */
    public int getStartDay() {
    	return mStartDay;
    }
    
    /**
     * Set start day
     * 
     * @return this
     */
    public Search setStartDay() {
    	ExtendedCalendar cal = new ExtendedCalendar();
		cal.set(Calendar.YEAR, getStartYear());
		// Calendar.MONTH is zero-based, so mStartMonth is read here with 0 as January.
		cal.set(Calendar.MONTH, getStartMonth());
		cal.set(Calendar.DATE, getStartDate());
		
		mStartDay = cal.getDayOfWeekISO();
		
		return this;
    }
    
    public Search resetStartDay() {
    	// -1 means no weekday has been computed, the same as the initial value.
    	mStartDay = -1;
    	return this;
    }
    
    /**
     * Retrieve start date in 'd/m/Y'
     * 
     * @return String
     */
    public String getDMYString() {
    	// Returns null until a date is set, and generateHash then adds "null" as that part.
    	if(getDateSet()) {
	    	String formattedDate = Utils.padZero(getStartDate()) + "/" +
	    			Utils.padZero(getStartMonth(), 1) + "/" +
			    	Utils.padZero(getStartYear());
	    	
	    	return formattedDate;
    	} else {
    		return null;
    	}
    }
	
	public String getYMDString() {
    	// Unlike getDMYString, there is no date-set check; it builds from whatever the fields
    	// hold, which is 0 by default.
    	String formattedDate = Utils.padZero(getStartYear()) + "-" +
    			Utils.padZero(getStartMonth(), 1) + "-" +
		    	Utils.padZero(getStartDate());
    	
    	return formattedDate;
    }
	
	/**
	 * Set search string
	 * 
	 * @param searchString
	 * 	- String
	 * @return this
	 */
	public Search setSearchString(String searchString) {
		// Null keeps the previous string and property ID. Any other input is trimmed and also
		// checked for a numeric property ID.
		if(searchString != null) {
			mSearchString = searchString.trim();	
			setPropertyID(searchString);
		}
		
		return this;
	}
	
	/**
	 * Get search string
	 * 
	 * @return mSearchString
	 */
	public String getSearchString() {
		return mSearchString;
	}
    
    /**
     * Does selected search contain property ID
     * 
     * @param searchString
     * 	- String
     * @return this
     */
    public Search setPropertyID(String searchString) {
    	// Reset first so a non-numeric search clears an earlier ID. For example, " 1234 " gives
    	// 1234, while "-5", "0" or "Cornwall" give 0.
    	mPropertyID = 0;
    	
    	try {
	    	int tmpID = Integer.parseInt(searchString.trim());
	    	if(tmpID > 0) {
	    		mPropertyID = tmpID;
	    	}
    	} catch(Exception e) {
    		mPropertyID = 0;
    	}
    	
    	return this;
    }
    
    /**
     * Get property ID
     * 
     * @return integer
     */
    public int getPropertyID() {
    	return mPropertyID;
    }

	/**
	 * Set features
	 * 
	 * @param features
	 * 	- LinkedList<Feature>
	 * @return
	 */
	public Search setFeatures(LinkedList<Feature> features) {
		mFeatures = features;
		return this;
	}
	
	/**
	 * Add feature
	 * 
	 * @param feature
	 * 	- Feature
	 * @return
	 */
	public Search addFeature(Feature feature) {
		mFeatures.add(feature);
		return this;
	}
	
	/**
	 * Remove feature
	 * 
	 * @param name
	 * 	- feature name
	 * @return
	 */
	public Search removeFeature(String name) {
		Iterator<Feature> iterator = mFeatures.iterator();
		while(iterator.hasNext()) {
			if(iterator.next().getName().equals(name)) {
				iterator.remove();
			}
		}
		
		return this;
	}
	
	/**
	 * Get feature names
	 * 
	 * @return String[]
	 */
	public String[] getFeatureNames() {
		String featureNames[] = new String[featuresSize()];
		
		for(int i = 0; i < featuresSize(); i++) {
			featureNames[i] = mFeatures.get(i).getName();
		}
		
		return featureNames;
	}
	
	/**
	 * Convert LinkedList<Feature> into array of booleans
	 * 
	 * @return Boolean[]
	 */
	public boolean[] getFeatureDefaults() {
		boolean featureDefaults[] = new boolean[featuresSize()];
		
		for(int i = 0; i < featuresSize(); i++) {
			featureDefaults[i] = mFeatures.get(i).getEnabled();
		}
		
		return featureDefaults;
	}
	
	/**
	 * Set defaults to false
	 * Unselect all features within feature list
	 * 
	 * @return this
	 */
	public Search resetFeatureDefaults() {
		for(int i = 0; i < featuresSize(); i++) {
			mFeatures.get(i).setEnabled(false);
		}
		
		return this;
	}
	
	/**
	 * Set feature default
	 * 
	 * @param key
	 * @param def
	 */
	public Search setFeatureDefault(int key, boolean def) {
		// Keys outside the feature list are ignored.
		if(key >= 0 && featuresSize() > key) {
			mFeatures.get(key).setEnabled(def);
		}
		
		return this;
	}
	
	/**
	 * Get size of features within Search instance, counted on each call, as features are added
	 * and removed after a first count
	 * 
	 * @return integer
	 */
	public int featuresSize() {
		return mFeatures.size();
	}
	
	/**
	 * Get features
	 * 
	 * @return LinkedList<Feature>
	 */
	public LinkedList<Feature> getFeatures() {
		return mFeatures;
	}
    
    /**
     * Set adults
     * 
     * @param adults
     * 	- Integer
     * @return this
     */
    public Search setAdults(int adults) {
    	mAdults = adults;
    	return this;
    }
        
    /**
     * Set adults
     * 
     * @param adults
     * 	- String
     * @return this
     */
    public Search setAdults(String adults) {
    	return setAdults(Integer.parseInt(adults));
    }
    
    /**
     * Get adults
     * 
     * @return mAdults
     */
    public int getAdults() {
    	return mAdults;
    }
    
    /**
     * Set pets
     * 
     * @param pets
     * 	- Integer
     * @return this
     */
    public Search setPets(int pets) {
    	mPets = pets;
    	return this;
    }
    
    /**
     * Set pets
     * 
     * @param pets
     * 	- String
     * @return this
     */
    public Search setPets(String pets) {
    	return setPets(Integer.parseInt(pets));
    }
    
    /**
     * Get pets
     * 
     * @return mPets
     */
    public int getPets() {
    	return mPets;
    }
    
    /**
     * Set children
     * 
     * @param children
     * 	- Integer
     * @return this
     */
    public Search setChildren(int children) {
    	mChildren = children;
    	return this;
    }
    
    /**
     * Set children
     * 
     * @param children
     * 	- String
     * @return this
     */
    public Search setChildren(String children) {
    	return setChildren(Integer.parseInt(children));
    }
    
    /**
     * Get children
     * 
     * @return mChildren
     */
    public int getChildren() {
    	return mChildren;
    }
    
    /**
     * Set infants
     * 
     * @param infants
     * 	- Integer
     * @return this
     */
    public Search setInfants(int infants) {
    	mInfants = infants;
    	return this;
    }
    
    /**
     * Set infants
     * 
     * @param infants
     * 	- String
     * @return this
     */
    public Search setInfants(String infants) {
    	return setInfants(Integer.parseInt(infants));
    }
    
    /**
     * Get infants
     * 
     * @return mInfants
     */
    public int getInfants() {
    	return mInfants;
    }
    
    /**
     * Set newSearch value
     * 
     * @param newSearch
     * @return this
     */
    public Search setNewSearch(boolean newSearch) {
    	mNewSearch = newSearch;
    	return this;
    }
    
    /**
     * Get is the search new? 
     * 
     * @return mNewSearch
     */    
    public boolean getNewSearch() {
    	return mNewSearch;
    }
    
    /**
     * Set duration index
     * 
     * @param duration
     * 	- integer
     * @return this
     */
    public Search setDuration(int duration) {
    	// Takes an index into DURATIONS, not a day count; for example, 1 selects 14 days.
    	// Out-of-range values leave the index unchanged.
    	if(duration >= 0 && DURATIONS.length > duration) {
    		mDuration = duration;
    	}
    	
    	return this;
    }
        
    /**
     * Set duration index
     * 
     * @param duration
     * 	- String
     * @return this
     */
    public Search setDuration(String duration) {
    	return setDuration(Integer.parseInt(duration));
    }
    
    /**
     * Set duration value
     * 
     * @param duration
     * 	- integer
     * @return this
     */
    public Search setDurationValue(int duration) {
    	// Takes a day count and stores its index: 14 gives index 1 and 3 gives index 4. A count
    	// not in the table leaves the index unchanged.
    	for(int i=0; i<DURATIONS.length; i++) {
    		if(duration == DURATIONS[i]) {
    			mDuration = i;
    		}
    	}
    	
    	return this;
    }
    
    /**
     * Set duration value
     * 
     * @param duration
     * 	- String
     * @return this
     */    
    public Search setDurationValue(String duration) {
    	return setDurationValue(Integer.parseInt(duration));
    }
        
    /**
     * Get selected duration value
     * 
     * @return DURATIONS[mDuration]
     */
    public int getDuration() {
    	// Returns days, not the index. An out-of-range index falls back to DURATIONS[0], which is
    	// 7 days.
    	return (
			mDuration >= 0 
				&& DURATIONS.length > mDuration
			)
			? DURATIONS[mDuration]
			: DURATIONS[0];
    }
    
    /**
     * Get party size
     * 
     * @return Integer
     */
    public int getFullPartySize() {
    	// Includes infants, which getPartySize leaves out; neither method counts pets.
    	return(getAdults() + getChildren() + getInfants());
    }
    
    /**
     * Get party size 
     * 
     * @return Integer
     */
    public int getPartySize() {
    	return(getAdults() + getChildren());
    }
    
    /**
     * Generate hash for search
     * 
     * @return
     */
    public String generateHash() {
    	// The part order defines the key. Any change to the parts or their order gives a different
    	// string for the same search.
    	LinkedList<String> hashParts = new LinkedList<String>();
    	
    	hashParts.add(Integer.toString(getDuration()));
    	hashParts.add(Integer.toString(getAdults()));
    	hashParts.add(Integer.toString(getChildren()));
    	hashParts.add(Integer.toString(getInfants()));
    	// A missing date or search string is appended as the text "null".
    	hashParts.add(getDMYString());
    	hashParts.add(Integer.toString(getPets()));
    	hashParts.add(getSearchString());
    	
    	for(Feature feature: getFeatures()) {
    		if(feature.getEnabled()) {
    			// Enabled feature keys follow in list order, so the same features in another order
    			// give a different hash.
    			hashParts.add(feature.getKey());
    		}
    	}
    	
    	// Every part gets a trailing underscore. For example, an undated search for "cottage" with
    	// 2 adults and no features enabled gives "7_2_0_0_null_0_cottage_".
    	StringBuilder hash = new StringBuilder();
    	for(String part: hashParts) {
    		hash
    			.append(part)
    			.append('_');
    	}
    	
    	return hash.toString();
    }
    
    /**
     * Add property to PropertyList
     *  
     * @param property
     * @return
     */
    public Search addProperty(Property property) {
    	// Goes through the deduplicating overload, so a property whose ID is already listed is
    	// ignored.
    	mProperties.addProperty(this, property);
    	return this;
    }
    
    public Search copyProperties() {
    	// The result list is handed to PropertyListCache. The first property becomes the current
    	// one only when the list is non-empty; otherwise PropertyCache keeps its previous value.
    	PropertyListCache.instance().setData(mProperties);
    	if(mProperties.size() > 0) {
    		PropertyCache
    			.instance()
    			.setData(
    				PropertyListCache
						.instance()
						.getData()
						.getProperty(0)
    			);
    	}
    	
    	return this;
    }
    
    /**
     * Get available properties
     * 
     * @return LinkedList<Property>
     */
    public LinkedList<Property> getProperties() {
    	return mProperties.getProperties();
    }
    
    /**
     * Return PropertyList instance
     * 
     * @return
     */
    public PropertyList getPropertyList() {
    	return mProperties;
    }
    
    /**
     * Set PropertyList instance
     * 
     * @param list
     * @return
     */
    public Search setProperties(PropertyList list) {
    	// Replaces the list but does not change the new list's parent to this search.
    	mProperties = list;
    	return this;
    }

	/**
	 * Clear search results
	 * 
	 * @return
	 */
	public Search clearResults() {
		mProperties.clear();
		return this;
	}
	
    /**
     * Get list of key features of search
     * Displayed in bubble
     * 
     * @return String
     */
    public String getFeaturesString() {
    	String focusedFeatures;
		// "None" is returned only when there are no features at all. Features with none enabled
		// give an empty string.
		if(featuresSize() <= 0) {
			focusedFeatures = "None";
		} else {
			focusedFeatures = "";
			for(Feature feature: getFeatures()) {
				if(feature.getEnabled()) {
					if(focusedFeatures.compareTo("") != 0) {
						focusedFeatures += ", ";
					}
					
					focusedFeatures += feature.getName();
				}
			}
		}
    	
    	return focusedFeatures;
    }
    
    /**
     * Set has date been selected
     * 
     * @param set
     * @return
     */
    public Search setDateSet(boolean set) {
    	mDateSet = set;
    	return this;
    }
    
    /**
     * Get has date been selected
     * 
     * @return boolean
     */
    public boolean getDateSet() {
    	return mDateSet;
    }

    /**
     * Set date temp
     * Value of button
     * Do not make actual selection;)
     * 
     * @param date
     * @return
     */
	public Search setDateTemp(int date) {
		mDateTemp = date;
		return this;
	}
	
    /**
     * Get date temp
     * 
     * @return
     */
	public int getDateTemp() {
		return mDateTemp;
	}
	
    /**
     * Set duration temp
     * Value of button
     * Do not make actual selection;)
     * 
     * @param duration
     * @return
     */
	public Search setDurationTemp(int duration) {
		mDurationTemp = duration;
		return this;
	}
	
    /**
     * Get duration temp
     * 
     * @return
     */
	public int getDurationTemp() {
		return mDurationTemp;
	}
	
	/**
	 * Once temp Date and Duration selected
	 * Set values within search instance
	 * 
	 * @return this
	 */
	public Search setTemp() {
		// All three date parts come from the one temporary key. The date is marked set whatever
		// the key holds, including the initial -1.
		setStartDate(SparseKey.getDateSparseKey(getDateTemp(), 1));
		setStartMonth(SparseKey.getDateSparseKey(getDateTemp(), 2));
		setStartYear(SparseKey.getDateSparseKey(getDateTemp(), 4));
		// The temporary duration is an index into DURATIONS. An out-of-range value keeps the
		// current duration.
		setDuration(getDurationTemp());
		setDateSet(true);
		
		return this;
	}
	
}
