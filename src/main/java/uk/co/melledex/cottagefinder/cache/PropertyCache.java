/*
 * Holds the property being viewed and picks where its details come from. It uses the database when
 * the TTL record for the property's ID is current and the property is fully loaded. Otherwise it
 * uses the network request, which also stamps the TTL.
 */
package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.Structure;

public class PropertyCache extends SingleCache<Property> {
	
	private static PropertyCache mInstance;
	
	public final static synchronized PropertyCache instance() {
		if(mInstance == null) {
			mInstance = new PropertyCache();
		}
		return mInstance;
	}
	
	@Override
	public void clear() {
		setData(new Property());
	}
	
	@Override
	public void init() {
		try {
			// Needs data that already carries the property ID; exceptions are logged, not thrown.
			// Example: a current TTL record with getFullLoaded false still takes the service path.
			if(!checkFullLoaded() || !getData().getFullLoaded()) {
				loadFromService();
			}else {
				loadFromDatabase();
			}
		}catch(Exception exception) {
			Logging.EXCEPTION(this, "init", exception);
		}
	}

	public boolean checkFullLoaded() {
		return SQLiteDataSource.instance().checkTTLCache(Structure.TYPE_PROPERTY, getData().getID());
	}
	
	@Override
	public boolean loadFromService() {
		Request.instance().getPropertyDetails();
		SQLiteDataSource.instance().stampTTLCache(Structure.TYPE_PROPERTY, getData().getID());
		return false;
	}

	@Override
	public boolean loadFromDatabase() {
		setData(SQLiteDataSource.instance().getPropertyDetails(getData()));
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}

	public void checkRestore(int id) {
		// Replaces the data with a bare Property holding only the ID, which getPropertyDetails
		// then fills from the database.
		setData((Property) new Property().setID(id));
		loadFromDatabase();
	}
}
