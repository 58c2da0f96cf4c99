/*
 * Checks that every table in mRequiredTables exists. setQueries builds one sqlite_master WHERE
 * clause per table, execute counts the matching rows and stops at the first missing table, and
 * valid() reports the result.
 */
package uk.co.melledex.cottagefinder.database.queries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CheckQuery extends Query {
	
	/**
	 * Must list the same tables that CreateQuery creates; a name here that is never created makes
	 * valid() false.
	 */
	protected static String[] mRequiredTables = {
		  "__cf__property_cache"
		, "__cf__location_cache"
		, "__cf__image_cache"
		, "__cf__village_cache"
		, "__cf__availability_cache"
		, "__cf__searches"
		, "__cf__favourites"
		, "__cf__features_list"
		, "__cf__shared"
		, "__cf__sessions"
		, "__cf__featured"
		, "__cf__ttl_cache"
		, "__cf__property_list"
		, "__cf__property_list_link"
		, "__cf__property_features_cache"
	};
	
	protected boolean mValid = false;
	
	@Override
	public void setQueries() {
		String formattedString = "type='table' AND name='%1$s'";
		
		for (int i = 0; i < mRequiredTables.length; i++) {
			mQueries.add(String.format(formattedString, mRequiredTables[i]));
		}
	}
	
	public boolean valid() {
		return mValid;
	}

	@Override
	public void execute(SQLiteDatabase db) {
		// With no queries, mValid keeps its previous value, which is false on a new instance.
		if (mQueries.size() > 0) {
			
			// set all default valid flags
			mValid = false;

			for (int i = 0; i < mQueries.size(); i++) {
				
				mValid = true;
				
				Cursor cursor = db.query("sqlite_master", new String[]{"COUNT( 1 )"}, mQueries.get(i), null, null, null, null);

				if (1 != cursor.getCount()) {
					mValid = false;
					cursor.close();
					
					return;
				}
				
				cursor.moveToFirst();
				
				if (0 >= cursor.getInt(0)) {
					mValid = false;
					cursor.close();

					return;
				}

				cursor.close();
			}
		}
	}
	

}
