/*
 * Represents one property with its size, pets rule, changeover day, from-price, coordinates,
 * images, village and location. It is filled from a parsed JSON map (setMap), from a SQLite cursor
 * row (setCursor), from the database by ID (loadDB), or copied from another Property. add() writes
 * the village, the location and each image, then the property itself, through SQLiteDataSource,
 * and the column constants name the cache table that setCursor reads. Changeover text is kept
 * alongside a day index derived from DAY_STRINGS, and favourites are toggled through
 * FavouritesCache.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

import com.google.gson.internal.LinkedTreeMap;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

import uk.co.melledex.cottagefinder.cache.FavouritesCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;

public class Property extends Structure {

	/*
	 * Static variables
	 */
	public static final String DAY_STRINGS[] = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	public static final String TABLE_NAME = "__cf__property_cache";
	public static final String ID_COLUMN = "property_id";
	public static final String NAME_COLUMN = "property_name";
	public static final String SLEEPS_COLUMN = "property_sleeps";
	public static final String PETS_COLUMN = "property_pets";
	public static final String BEDS_COLUMN = "property_beds";
	public static final String CHANGE_OVER_COLUMN = "property_changeover";
	public static final String RATING_COLUMN = "property_rating";
	public static final String FROM_PRICE_COLUMN = "property_from_price";
	public static final String LATITUDE_COLUMN = "property_latitude";
	public static final String LONGITUDE_COLUMN = "property_longitude";
	public static final String SHORT_DESCRIPTION_COLUMN = "property_short_decription";
	public static final String ACCOMMODATION_COLUMN = "property_accommodation";
	public static final String AMENITIES_COLUMN = "property_amenities";
	public static final String DESCRIPTION_COLUMN = "property_description";
	public static final String FULL_LOADED_COLUMN = "property_full_loaded";
	public static final String UPDATED_COLUMN = "property_updated";

	/*
	 * Member variables
	 */
	private String mShortDescription;
	private int mSleeps = 0;
	private boolean mPets = false;
	private int mBeds = 0;
	private int mRating = 0;
	private int mChangeOverDay = 0;
	private int mFromPrice = 0;
	private float mLatitude = 0;
	private float mLongitude = 0;
	private Village mVillage;
	private Location mLocation;
	/**
	 * Images are kept in the order they were added, and mImage indexes into this list.
	 */
	private LinkedList <Image> mImages = new LinkedList <Image>();
	/**
	 * Index of the main image in mImages, set by addImage for an image whose position is 1 or
	 * directly by setImage.
	 */
	private int mImage;
	private int mBaths;
	private String mDescription;
	private String mAmenities;
	private String mAccommodation;
	private String mChangeOver;
	/**
	 * True after a map carried a "details" element, or when the cursor's full-loaded column is 1.
	 */
	private boolean mFullLoaded = false;

	/*
	 * Main methods
	 */
	public Property(){
		super();
	}

	/**
	 * The ID must be set before loadDB, because the database lookup is keyed on this object.
	 */
	public Property(int propertyID) {
		super();
		setID(propertyID);
		loadDB();
	}

	public Property(Cursor cursor) {
		super();
		setCursor(cursor);
	}

	public Property(AbstractMap<String, Object> map) {
		super();
		setMap(map);
	}

	public Property(Property clone) {
		super(clone);
		/*
		* Variables
		*/
		setShortDescription(clone.getShortDescription());
		setSleeps(clone.getSleeps());
		setBeds(clone.getBeds());
		setBaths(clone.getBaths());
		setRating(clone.getRating());
		// The copy's image list starts empty and is refilled below in the same order, so addImage
		// sets the same main index again when an image has position 1.
		setImage(clone.getImageIndex());
		setPets(clone.getPets());
		// The village and location each get a new object built from the source's.
		setVillage(clone.getVillage());
		setLocation(clone.getLocation());
		setDescription(clone.getDescription());
		setAmenities(clone.getAmenities());
		setAccommodation(clone.getAccommodation());
		setChangeOver(clone.getChangeOver());
		setFromPrice(clone.getFromPrice());
		setLatitude(clone.getLatitude());
		setLongitude(clone.getLongitude());
		setFullLoaded(clone.getFullLoaded());
		/*
		* Objects
		*/		
		for (int i = 0 ; i < clone.getImages().size() ; i++) {
			addImage(new Image(clone.getImage(i)), i); 
		}
	}

	@Override
	public Property clone() {
		return new Property(this);
	}


	/*
	 * Overridden methods
	 */
	public int getTypeSet() {
		return TYPE_UNKNOWN;
	}

	/*
	 * Other methods
	 */
	public Property setMap(AbstractMap<String, Object> map) {
		// Images are read from the outer map before any switch to "details", so the "images" list
		// must sit at the top level.
		addImages(getMapList(map, "images"));
		if (null != map) {
			/*
			* Split map for "details" element of json object for additional info
			*/  
			AbstractMap<String, Object> tmpMap = getAbstractMap(map, "details");
			// Reset first so a reused object reports full loading only for this map.
			setFullLoaded(false);
			if (null != tmpMap) {
				map = tmpMap;
				setFullLoaded(true);
				setAccommodation(getMap(map, "caccomdet"));
				setAmenities(getMap(map, "camenitydet"));
				setDescription(getMap(map, "cgeneraldet"));
			}
			/*
			* Map into class, trying each alternative key in turn
			*/
			setID(getMap(map, new String[] {"npropertyid", "id", "_fk_property", "property_id"}, "0", 244));
			setName(getMap(map, new String[] {"cname", "name", "property_name"}, "", 241));
			setSleeps(getMap(map, new String[] {"nsleeps", "sleeps"}, "0", 244));
			setPets(getMap(map, new String[] {"pets", "allowspets", "nextrapets"}, "0", 244));
			setBeds(getMap(map, new String[] {"nbeds", "beds", "nbedrooms"}, "0", 244));
			setBaths(getMap(map, new String[] {"nbathshower"}, "0", 244));
			setRating(getMap(map, new String[] {"nsykesticks"}, "0", 244));
			// A missing changeover falls back to "Friday", which gives day index 5.
			setChangeOver(getMap(map, new String[] {"nchgoverday", "changeover", "changeoverday"}, "Friday", 241));
			// setFromPrice keeps only positive numbers, so the "0" default leaves any earlier
			// price in place.
			setFromPrice(getMap(map, new String[] {"wsb_price", "nprice", "price"}, "0", 244));
			setShortDescription(getMap(map, new String[] {"cshortdesc", "description"}, "", 241));
			setLatitude(getMap(map, new String[] {"nlatitude", "lat"}, "0", 242));
			setLongitude(getMap(map, new String[] {"nlongitude", "long"}, "0", 242));
			// The location and village are built from the same map as the fields above, which is
			// the details map when one is present.
			setLocation(map);
			setVillage(map);
		}
		return this;
	}

	public Property loadDB() {
		// Returns whatever getPropertyDetails returns for this object, which relies on the ID
		// already being set.
		return SQLiteDataSource.instance().getPropertyDetails(this);
	}

	/**
	 * Each field is read by its cache column name, and the String setters parse the text, so a
	 * non-numeric value in a numeric column throws.
	 */
	public Property setCursor(Cursor cursor) {
		if (null != cursor) {
			setID(getMap(cursor, ID_COLUMN));
			setName(getMap(cursor, NAME_COLUMN));
			setSleeps(getMap(cursor, SLEEPS_COLUMN));
			setBeds(getMap(cursor, BEDS_COLUMN));
			setPets(getMap(cursor, PETS_COLUMN));
			setShortDescription(getMap(cursor, SHORT_DESCRIPTION_COLUMN));
			setChangeOver(getMap(cursor, CHANGE_OVER_COLUMN));
			setFromPrice(getMap(cursor, FROM_PRICE_COLUMN));
			setLatitude(getMap(cursor, LATITUDE_COLUMN));
			setLongitude(getMap(cursor, LONGITUDE_COLUMN));
			setRating(getMap(cursor, RATING_COLUMN));
			setUpdated(getMap(cursor, UPDATED_COLUMN));
			setAccommodation(getMap(cursor, ACCOMMODATION_COLUMN));
			setAmenities(getMap(cursor, AMENITIES_COLUMN));
			setDescription(getMap(cursor, DESCRIPTION_COLUMN));
			setFullLoaded(getMap(cursor, FULL_LOADED_COLUMN));
			setLocation(cursor);
			setVillage(cursor);
		}
		return this;
	}

	/**
	 * Null entries are skipped, but the loop index is still passed on. Each entry is cast to
	 * Gson's LinkedTreeMap, so an entry of any other type throws ClassCastException.
	 */
	public Property addImages (ArrayList <Object> map) {
		if (null != map) {
			for (int i = 0 ; i < map.size() ; i++) {
				if (null != map.get(i)) {
					addImage(new Image((LinkedTreeMap) map.get(i)), i); 
				}
			}
		}
		return this;
	}

	/**
	 * The list must not be null, and the same Image objects are added to this property, not
	 * copies.
	 */
	public Property addImages(LinkedList <Image> images) {
		for (int i = 0 ; i < images.size() ; i++) {
			addImage(images.get(i), i); 
		}
		return this;
	}

	/**
	 * Images are appended in call order, so if the third image added reports position 1, mImage
	 * becomes 2. When several images report position 1, the last one wins.
	 */
	public Property addImage (Image image, int position) {
		// The image whose own position is 1 becomes the main image, at the index it takes in
		// mImages.
		if (1 == image.getPosition()) {
			mImage = mImages.size();
		}
		mImages.add(image);
		return this;
	}

	/**
	 * mVillage and mLocation are used directly, not through the lazy getters, so they must have
	 * been set by setMap, setCursor or a setter. The related rows are saved before the property
	 * row.
	 */
	public Property add() {		
		/*
		* Add all related objects first
		*/
		mVillage.add();
		mLocation.add();
		for (int i = 0 ; i < mImages.size() ; i++) {
			mImages.get(i).add();
		}
		/*
		* Save property cache to SQLite
		*/
		SQLiteDataSource.instance().addProperty(this);
		return this;
	}
	/*
	 * Setter and getter methods
	 */
	public Property setSleeps(int sleeps) {
		mSleeps = sleeps;
		return this;
	}

	public Property setSleeps(String sleeps) {
		// Integer.parseInt throws for null or for text such as "4.0".
		return setSleeps(Integer.parseInt(sleeps));
	}

	public int getSleeps() {
		return mSleeps;
	}

	public Property setBeds(int beds) {
		mBeds = beds;
		return this;
	}

	public Property setBeds(String beds) {
		// Parsed as a short, so counts outside -32768 to 32767 throw even though the field is an
		// int.
		return setBeds(Short.parseShort(beds));
	}

	public int getBeds() {
		return mBeds;
	}

	public Property setBaths(int baths) {
		mBaths = baths;
		return this;
	}

	public Property setBaths(String baths) {
		return setBaths(Integer.parseInt(baths));
	}

	public int getBaths() {
		return mBaths;
	}


	public Property setRating(int rating) {
		mRating = rating;
		return this;
	}

	public Property setRating(String rating) {
		// A null rating leaves the current value unchanged.
		return null != rating ? setRating(Integer.parseInt(rating)) : this; 

	}

	public int getRating() {
		return mRating;
	}

	public Property toggleFavourite() {
		// Chooses the action by this property's current membership in FavouritesCache.
		return getFavourite() ? removeFavourite() : addFavourite();
	}

	public boolean getFavourite() {
		return FavouritesCache.instance().getData().propertyFavourite(this);
	}
	
	public Property removeFavourite() {
		FavouritesCache.instance().getData().removeProperty(this);
		return this;
	}

	public Property addFavourite() {
		FavouritesCache.instance().getData().addProperty(this);
		return this;
	}

	public Property setLocation(AbstractMap<String, Object> map) {
		mLocation = new Location(map);
		return this;
	}

	public Property setLocation(Cursor cursor) {
		mLocation = new Location(cursor);
		return this;
	}

	public Property setLocation(Location location) {
		mLocation = new Location(location);
		return this;
	}

	/**
	 * Creates an empty Location on first use so callers never receive null, and getVillage does
	 * the same.
	 */
	public Location getLocation() {
		if (null == mLocation) {
			mLocation = new Location();
		}
		return mLocation;
	}

	public Property setVillage(AbstractMap<String, Object> map) {
		mVillage = new Village(map);
		return this;
	}

	public Property setVillage(Cursor cursor) {
		mVillage = new Village(cursor);
		return this;
	}

	public Property setVillage(Village village) {
		mVillage = new Village(village);
		return this;
	}

	public Village getVillage() {
		if (null == mVillage) {
			mVillage = new Village();
		}
		return mVillage;
	}

	public Property setShortDescription(String shortDescription) {
		mShortDescription = shortDescription;
		return this;
	}

	public String getShortDescription() {
		return Utils.getBlank(mShortDescription);
	}

	public Property setPets(boolean pets) {
		mPets = pets;
		return this;
	}

	public Property setPets(int pets) {
		// Any positive count means pets are allowed, while zero or a negative count means they are
		// not.
		return setPets(pets > 0);
	}

	public Property setPets(String pets) {
		return pets != null ? setPets(Integer.parseInt(pets)) : this;
	}

	public boolean getPets() {
		return mPets;
	}

	public String getPetsString() {
		return mPets ? "Yes" : "No";
	}

	public Property setImage(int image) {
		mImage = image;
		return this;
	}

	public Property setImage(String image) {
		return setImage(Integer.parseInt(image));
	}

	/**
	 * Falls back to a blank Image when the list is empty or the stored entry is null. mImage must
	 * be a valid index whenever the list is non-empty.
	 */
	public Image getImage() {
		Image image;
		if (mImages.size() > 0) {
			image = mImages.get(mImage);
			if (null == image) {
				image = new Image();
			}
		} else {
			image = new Image();
		}
		return image;
	}

	/**
	 * An index outside 0 to size-1 yields a blank Image instead of throwing.
	 */
	public Image getImage(int index) {
		Image image;
		if (index < mImages.size() && index>= 0) {
			image = mImages.get(index);
			if (null == image) {
				image = new Image();
			}
		} else {
			image = new Image();
		}
		return image;
	}

	public int getImageIndex() {
		return mImage;
	}

	public LinkedList <Image> getImages() {
		// Returns the live list, so changes made by callers affect this property.
		return mImages;
	}


	public Property setDescription(String description) {
		mDescription = description;
		return this;
	}

	public String getDescription() {
		return Utils.getBlank(mDescription);		
	}


	public Property setAccommodation(String accommodation) {
		mAccommodation = accommodation;
		return this;
	}

	public String getAccommodation() {
		return Utils.getBlank(mAccommodation);
	}


	public Property setAmenities(String amenities) {
		mAmenities = amenities;
		return this;
	}

	public String getAmenities() {
		return Utils.getBlank(mAmenities);
	}	


	/**
	 * Storing the text also recomputes the numeric day.
	 */
	public Property setChangeOver(String changeOver) {
		mChangeOver = changeOver;
		setChangeOverDay();
		return this;
	}

	public int getChangeOverDay() {
		return mChangeOverDay;
	}

	/**
	 * Stores the index of the first matching day name, so "Wednesday" gives 3.
	 */
	public Property setChangeOverDay() {
		for (int counter = 0 ;  counter < DAY_STRINGS.length ; counter++) {
			// Matching is exact and case sensitive. An unmatched, abbreviated or null name keeps
			// the previous day number.
			if (DAY_STRINGS[counter].equals(getChangeOver())) {
				mChangeOverDay = counter;
				break;
			}
		}
		return this;
	}

	public String getChangeOver() {
		return mChangeOver;
	}


	public Property setFromPrice(String fromPrice) {
		return null != fromPrice ? setFromPrice(Integer.parseInt(fromPrice)) : this;
	}

	/**
	 * Zero or negative prices are ignored, so this setter can never reset a price back to 0.
	 */
	public Property setFromPrice(int fromPrice) {
		if (fromPrice > 0) {
			mFromPrice = fromPrice;
		}
		return this;
	}

	public int getFromPrice() {
		return mFromPrice;
	}	

	public Property setLatitude(String latitude) {
		// Float.parseFloat throws for null or non-numeric text.
		return setLatitude(Float.parseFloat(latitude));
	}	

	public Property setLatitude(float latitude) {
		mLatitude=latitude;
		return this;
	}	

	public float getLatitude() {
		return mLatitude;
	}

	public Property setLongitude(String longitude) {
		return setLongitude(Float.parseFloat(longitude));
	}	

	public Property setLongitude(float longitude) {
		mLongitude=longitude;
		return this;
	}	

	public float getLongitude() {
		return mLongitude;
	}

	public Property setFullLoaded(boolean fullLoaded) {
		mFullLoaded=fullLoaded;
		return this;
	}	

	public Property setFullLoaded(int fullLoaded) {
		// Only exactly 1 marks the property as loaded, so 0 or 2 both give false.
		return setFullLoaded(1 == fullLoaded);
	}	

	public Property setFullLoaded(String fullLoaded) {
		// A null value leaves the flag unchanged.
		return fullLoaded != null ? setFullLoaded(Integer.parseInt(fullLoaded)) : this;
	}

	public boolean getFullLoaded() {
		return mFullLoaded;
	}
}
