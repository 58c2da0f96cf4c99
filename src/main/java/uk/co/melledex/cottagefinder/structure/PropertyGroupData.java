/*
 * Tracks a group of properties for the current search. mPropertyList holds the IDs in insertion
 * order, mProperties maps each ID to its Property, and mPropertiesMissing holds IDs whose database
 * copy is absent or stale. addProperty checks SQLiteDataSource's TTL cache for each new ID,
 * loading fresh ones from the database and queuing the rest. getPropertiesCSV turns that queue
 * into comma-separated text, and syncData asks Request to fetch the group data. Lookups return
 * only properties whose ID is in the list, and checkStructs recreates any null collection first.
 */
package uk.co.melledex.cottagefinder.structure;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.service.helpers.Utils;

public class PropertyGroupData extends Structure {


	/*
	 * Member variables
	 */
	protected Map<Integer, Property> mProperties = new HashMap<>();
	protected List<Integer> mPropertyList = new LinkedList<>();
	protected List<Integer> mPropertiesMissing = new LinkedList<>();

	/**
	 * A non-positive ID, or an ID missing from mPropertyList, gives null even when mProperties
	 * holds an entry for it.
	 */
	public Property getProperty(Integer propertyID) {
		checkStructs();
		// We don't want to return loaded property if not present in current search.
		return propertyID>0 && mPropertyList.size()>0 && mPropertyList.contains(propertyID) ?
				mProperties.get(propertyID)
				: null;
	}

	/**
	 * Replaces the map wholesale and leaves mPropertyList unchanged, so entries are only visible
	 * through getProperty if their IDs are already listed. A null map is ignored.
	 */
	public PropertyGroupData setProperties(Map<Integer, Property> properties) {
		checkStructs();
		if (null != properties) {
			mProperties = properties;
		}
		return this;
	}

	public boolean propertyExists(Integer propertyID) {
		checkStructs();
		// We don't want to pick up loaded property if not present in current search.
		return propertyID>0 && mPropertyList.size()>0 && mPropertyList.contains(propertyID);
	}
	
	public boolean inCache(Integer propertyID) {
		// Asks the cache whether a property record exists for this ID and is still fresh.
		return SQLiteDataSource.instance().checkTTLCache(TYPE_PROPERTY, propertyID);
	}

	public Map<Integer, Property> getProperties() {
		checkStructs();
		return mProperties;
	}

	public List<Integer> getPropertyList() {
		checkStructs();
		return mPropertyList;
	}

	public List<Integer> getPropertiesMissing() {
		checkStructs();
		return mPropertiesMissing;
	}

	/**
	 * This method does not call checkStructs, so it relies on mPropertiesMissing being non-null.
	 * Each missing ID is turned into text and the array is joined with ",". If an exception
	 * occurs, the entries left unfilled stay null.
	 */
	public String getPropertiesCSV() {
		String properties[] = new String[mPropertiesMissing.size()];
		try {
			for (int i=0; i<properties.length; i++) {
				properties[i] = mPropertiesMissing.get(i).toString();
			}
		} catch (Exception e) {
			Utils.logException(this, "getPropertiesCSV", e);
		}
		return Utils.implode(",", properties);			
	}
	
	public PropertyGroupData addProperty(Integer propertyID, Property property) {
		checkStructs();
		// A null property, a non-positive ID or an already-listed ID is ignored, so the first
		// property stored for an ID is kept.
		if (null != property && propertyID>0 && (!mPropertyList.contains(propertyID))) {
			mPropertyList.add(propertyID);
			// Test for record existence and element freshness 
			if (!inCache(propertyID)) {
				// If property is stale or doesn't exist add id to missing for pre-fetch data
				mPropertiesMissing.add(propertyID);
			} else {
				// For a fresh cache entry, the property is filled from the database before it is
				// stored in the map.
				property.loadDB();
			}
			mProperties.put(propertyID, property);
		}
		return this;
	}

	// Call outwards to parse / store all property data
	public PropertyGroupData syncData() {
		// Delegates to Request's singleton, and this object's collections are not touched here.
		Request.instance().getPropertySearchGroupData();
		return this;
	}
	
	public PropertyGroupData removeProperty(Integer propertyID) {
		checkStructs();
		if (propertyID>0 && mPropertyList.contains(propertyID)) {
			mProperties.remove(propertyID);
			// propertyID is an Integer, so List.remove(Object) is chosen and the ID is removed by
			// value, not used as a position.
			mPropertyList.remove(propertyID);
			mPropertiesMissing.remove(propertyID);
		}
		return this;
	}

	public PropertyGroupData clearProperties() {
		checkStructs();
		// Collections are cleared in place, so lists already handed out by the getters see them
		// emptied.
		if (mProperties.size()>0) {
			mProperties.clear();
		}
		if (mPropertyList.size()>0) {
			mPropertyList.clear();
		}
		if (mPropertiesMissing.size()>0) {
			mPropertiesMissing.clear();
		}
		return this;
	}

	/**
	 * The fields are protected and can be replaced, so each is recreated empty if it has been set
	 * to null.
	 */
	private void checkStructs() {
		if (null == mProperties) {
			mProperties =  new HashMap<>();
		}
		if (null == mPropertyList) {
			mPropertyList =  new LinkedList<>();
		}
		if (null == mPropertiesMissing) {
			mPropertiesMissing =  new LinkedList<>();
		}
	}

	@Override
	public int getTypeSet() {
		return TYPE_UNKNOWN;
	}
}
