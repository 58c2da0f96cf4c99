/*
 * Keeps the list of favourites groups and supports undoable deletion. At construction it seeds the
 * list with one default group built from the legacy FavouritesCache properties. removeTemp stashes
 * a group by position and drops it from the list, restoreTemp puts it back, and destroyTemp
 * commits the deletion. Service add and remove calls run only when the caller asks for database
 * work and LoginCache reports an active login.
 */
package uk.co.melledex.cottagefinder.cache;

import android.util.SparseArray;

import java.util.LinkedList;

import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.structure.Favourites;
import uk.co.melledex.cottagefinder.structure.PropertyList;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesPrototypeListCache extends MultipleCache<FavouritesGroup> {
	
	private static FavouritesPrototypeListCache mInstance;
	
	/**
	 * Keyed by list position, so a second removeTemp at the same position replaces the group
	 * stashed there.
	 */
	private SparseArray<FavouritesGroup> mTempDelete = new SparseArray<FavouritesGroup>();
	
	protected boolean mHasLoaded = false;
	
	private FavouritesPrototypeListCache() {
		init();
	}
	
	public static FavouritesPrototypeListCache instance() {
		if(mInstance == null) {
			mInstance = new FavouritesPrototypeListCache();
		}
		return mInstance;
	}

	@Override
	public void init() {
		// Construction runs the migration, not loadFromDatabase, so the list starts as the single
		// default group.
		legacyMigration();
	}

	@Override
	public boolean loadFromService() {
		return false;
	}

	@Override
	public boolean loadFromDatabase() {
		mHasLoaded = true;
		clear();
		try {
			// setData stores a shallow copy of the restored list; if restoring throws, the
			// exception is logged and the list stays empty from clear.
			setData(SQLiteDataSource.instance().restoreFavourtiesPrototypeGroup());
		}catch(Exception exception) {
    		Utils.logException(this, "loadFromDatabase", exception);
    	}
		return false;
	}
	
	public void legacyMigration() {
		mHasLoaded = true;
		clear();
		// Reading FavouritesCache here builds that singleton on first use, which first loads the
		// saved favourites from the database.
		Favourites legacy = FavouritesCache.instance().getData();
		PropertyList properties = legacy.getProperties();
		FavouritesGroup prototype = new FavouritesGroup().setName("Android Default", false).setProperties(properties).setDefault(true);
		addFavouritesPrototype(prototype, false);
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}
	
	public void clear() {
		if(mData != null) {
			mData.clear();
		}else {
			setData(new LinkedList<FavouritesGroup>());
		}
	}
	
	public void addFavouritesPrototype(FavouritesGroup favouritesGroup, boolean database) {
		if(database) {
			if(LoginCache.instance().getData().getActive()) {
				favouritesGroup.addService();
			}
		}
		addReference(favouritesGroup);
	}
	
	public void removeTemp(int position) {
		try {
			// Example: with list [A, B, C], removeTemp(1) stashes B under key 1 and leaves [A, C],
			// and restoreTemp(1) then gives [A, B, C] again. Out-of-range positions are logged,
			// not thrown.
			mTempDelete.put(position, getData().get(position));
			getData().remove(position);
		}catch(Exception exception) {
    		Utils.logException(this, "removeTemp", exception);
    	}
	}
	
	public void restoreTemp(int position) {
		try {
			getData().add(position, mTempDelete.get(position));
		}catch(Exception exception) {
    		Utils.logException(this, "restoreTemp", exception);
    	}
	}
	
	public void destroyTemp(int position) {
		try {
			if(LoginCache.instance().getData().getActive()) {
				mTempDelete.get(position).removeService();
			}
			mTempDelete.remove(position);
		}catch(Exception exception) {
    		Utils.logException(this, "restoreTemp", exception);
    	}
	}
	
	public void removeData(int position, boolean database) {
		try {
			if(database) {
				if(LoginCache.instance().getData().getActive()) {
					mData.get(position).removeService();
				}
			}
			getData().remove(position);
		}catch(Exception exception) {
    		Utils.logException(this, "restoreTemp", exception);
    	}
	}
}
