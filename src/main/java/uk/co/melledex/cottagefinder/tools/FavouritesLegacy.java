/*
 * Moves favourites kept in FavouritesCache into a single group named ANDROID_DEFAULT in
 * FavouritesPrototypeListCache, guarded by a saved boolean flag so later calls do nothing.
 */
package uk.co.melledex.cottagefinder.tools;

import uk.co.melledex.cottagefinder.cache.FavouritesCache;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.structure.Favourites;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;

public class FavouritesLegacy {

	private static final String IMPORTED_FAVOURITES = "__CF__IMPORTED_FAVOURITES_FLAG";
	
	private FavouritesLegacy() {
	}
	
	/**
	 * Imports the legacy Favourites to the new FavouritesPrototypeListCache
	 */
	public static void importFavourites() {
		
		boolean imported = SavedPreferencesCache.instance().getBoolean(IMPORTED_FAVOURITES, false);
		
		if (imported == false) {
			
			Favourites f = FavouritesCache.instance().getData();
			FavouritesPrototypeListCache favs = FavouritesPrototypeListCache.instance();
			
			FavouritesGroup group = (FavouritesGroup) new FavouritesGroup()
				.setProperties(f.getProperties().clone())
				.setName("ANDROID_DEFAULT");
			
			// The group returned by add() is the one referenced, not the locally built instance.
			group = group.add();
			favs.addReference(group);
			
			// Set last, so a throw before this leaves the flag false and a later call retries.
			SavedPreferencesCache.instance().putBoolean(IMPORTED_FAVOURITES, true);
			
		}
		
	}
	
}
