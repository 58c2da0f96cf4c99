/*
 * Supplies the featured properties list, trying the SQLite copy before the network. init loads
 * from the database when the list is empty and hasDatabaseCache reports true, and requests from
 * the service if the list is still empty after that.
 */
package uk.co.melledex.cottagefinder.cache;

import java.util.LinkedList;

import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.structure.Featured;
import uk.co.melledex.cottagefinder.structure.Structure;

public class FeaturedCache extends MultipleCache<Featured> {
	
	private static FeaturedCache mFeaturedCache;
	
	private int mRequestState = -1;
	
	public final static synchronized FeaturedCache instance() {
		if(mFeaturedCache == null) {
			mFeaturedCache = new FeaturedCache();
		}
		return mFeaturedCache;
	}
	
	protected FeaturedCache() {
		// Starts with an empty list, so the first init always reaches the size checks with 0.
		setData(new LinkedList<Featured>());
	}

	@Override
	public void init() {
		if(size() == 0 && hasDatabaseCache()) {
			loadFromDatabase();
		}
		if(size() == 0) {
			loadFromService();
		}
	}

	@Override
	public boolean loadFromDatabase() {
		setData(SQLiteDataSource.instance().getAllFeatured());
		return false;
	}
	
	public boolean hasDatabaseCache() {
		return SQLiteDataSource.instance().checkTTLCache(Structure.TYPE_FEATURED);
	}

	@Override
	public boolean loadFromService() {
		mRequestState = Request.instance().featuredProperties();
		// The TTL stamp is written straight after the request call, and the state that call
		// returned is kept for getRequestState.
		SQLiteDataSource.instance().stampTTLCache(Structure.TYPE_FEATURED);
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}
	
	public int getRequestState() {
		return mRequestState;
	}
}
