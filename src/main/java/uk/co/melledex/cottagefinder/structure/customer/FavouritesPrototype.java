/*
 * Stores favourites groups in an Android SparseArray keyed by int. The lookup helpers take a
 * property ID and build a new collection on each call by walking the array by index.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import uk.co.melledex.cottagefinder.structure.Structure;

/**
 * A map of groups keyed by int ID, empty until groups are put in it.
 */
public class FavouritesPrototype extends Structure {
	
	/**
	 * SparseArray keeps int keys without boxing; loops here walk it by index with size() and
	 * valueAt(), not by key.
	 */
	private SparseArray<FavouritesGroup> mFavourites = new SparseArray<FavouritesGroup>();
	
	public FavouritesPrototype() {
		
	}
	
	public FavouritesPrototype(FavouritesPrototype propertyFavourites) {
		
	}
	
	public FavouritesPrototype(Map<String,Object> map) {
		
	}
	
	//================================================================
	// Cloning functions
	//================================================================
	
	@Override
	public Structure clone() {
		return null;
	}
	
	@Override
	public int getTypeSet() {
		return 0x0;
	}
	
	//================================================================
	// Helper functions
	//================================================================
	
	public List<Integer> getPropertyGroupsID(int propertyID) {
		// A new LinkedList is returned on each call, so callers can change it without affecting
		// mFavourites.
		List<Integer> groupList = new LinkedList<Integer>();
		
		for(int i = 0; i < mFavourites.size(); i++) {
			FavouritesGroup group = mFavourites.valueAt(i);
		}
		
		return groupList;
	}
	
	public SparseArray<FavouritesGroup> getPropertyGroups(int propertyID) {
		// Each call returns a new SparseArray owned by the caller.
		SparseArray<FavouritesGroup> groupList = new SparseArray<FavouritesGroup>();
		
		for(int i = 0; i < mFavourites.size(); i++) {
			
		}
		
		return groupList;
	}

}
