/*
 * Builds the full local schema as pairs of DROP TABLE IF EXISTS and CREATE TABLE, one pair per
 * table. setQueries queues them when the constructor runs, and Query.execute runs them in order
 * inside one transaction. Running it deletes every row in these fifteen tables. No foreign keys
 * are declared, so the order of the setQueries calls does not affect creation.
 */
package uk.co.melledex.cottagefinder.database.queries;

public class CreateQuery extends Query {
	
	@Override
	public void setQueries() {
		this.setPropertyCache();
		this.setLocationCache();
		this.setImageCache();
		this.setVillageCache();
		this.setAvailabilityCache();
		this.setSearches();
		this.setFeaturesCache();
		this.setShared();
		this.setSessions();
		this.setFeaturedCategories();
		this.setTTLCache();
		this.setFeaturesList();
		this.setPropertyList();
		this.setPropertyListLink();
		this.setFavourites();
	}
	
	/**
	 * Already has property_pets and property_rating, the two columns that UpdateQuery1To2 adds
	 * with ALTER TABLE; running that upgrade on a table built here makes SQLite reject ADD COLUMN
	 * as a duplicate.
	 */
	public void setPropertyCache() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__property_cache`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__property_cache` ( "
				+ "`property_id` INTEGER PRIMARY KEY NOT NULL,"
				+ "`location_id` INTEGER, "
				+ "`village_id` INTEGER, "
				+ "`image_id` INTEGER, "
				+ "`property_name` VARCHAR, "
				+ "`property_sleeps` INTEGER, "
				+ "`property_beds` INTEGER, "
				+ "`property_pets` INTEGER, "
				+ "`property_rating` INTEGER, "
				+ "`property_short_decription` TEXT, "
				+ "`property_description` TEXT, "
				+ "`property_amenities` TEXT, "
				+ "`property_accommodation` TEXT, "
				+ "`property_changeover` VARCHAR, "
				+ "`property_from_price` INTEGER, "
				+ "`property_latitude` REAL, "
				+ "`property_longitude` REAL, "
				+ "`property_full_loaded` TINYINT, "
				+ "`property_updated` INTEGER "
			+ ");"
		);
	}
	
	public void setLocationCache() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__location_cache`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__location_cache` ( "
				+ "`location_id` INTEGER PRIMARY KEY NOT NULL, "
				+ "`location_name` VARCHAR, "
				+ "`location_updated` INTEGER "
			+ ");"
		);
	}
	
	/**
	 * property_id is NOT NULL but has no index or foreign key, so an image row is tied to a
	 * property only by value. SQLite gives SMALLINT and TINYINT columns INTEGER affinity.
	 */
	public void setImageCache() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__image_cache`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__image_cache` ( "
				+ "`image_id` INTEGER PRIMARY KEY NOT NULL, "
				+ "`property_id` INTEGER NOT NULL, "
				+ "`image_name` VARCHAR, "
				+ "`image_filename` VARCHAR, "
				+ "`image_position` TINYINT, "
				+ "`image_width` SMALLINT, "
				+ "`image_height` SMALLINT, "
				+ "`image_enabled` TINYINT, "
				+ "`image_notes` VARCHAR, "
				+ "`image_updated` INTEGER "
			+ ");"
		);
	}

	public void setVillageCache() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__village_cache`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__village_cache` ( "
				+ "`village_id` INTEGER PRIMARY KEY NOT NULL, "
				+ "`village_name` VARCHAR, "
				+ "`village_description` TEXT, "
				+ "`village_updated` INTEGER "
			+ ");"
		);
	}
	
	/**
	 * There is no primary key or unique constraint, so the same property and date can be stored
	 * more than once. DATETIME gets NUMERIC affinity in SQLite.
	 */
	public void setAvailabilityCache() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__availability_cache`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__availability_cache` ( "
				+ "`property_id` INTEGER NOT NULL, "
				+ "`availablity_date` DATETIME "
			+ "); "
		);
	}
	
	/**
	 * AUTOINCREMENT stops search_id from reusing the id of a deleted row, and SQLite keeps the
	 * counter in sqlite_sequence.
	 */
	public void setSearches() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__searches`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__searches` ( "
				+ "`search_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`search_terms` VARCHAR, "
				+ "`search_adults` INTEGER, "
				+ "`search_children` INTEGER, "
				+ "`search_infants` INTEGER, "
				+ "`search_pets` INTEGER, "
				+ "`search_year` INTEGER, "
				+ "`search_month` INTEGER, "
				+ "`search_date` INTEGER, "
				+ "`search_duration` INTEGER, "
				+ "`search_query_id` INTEGER, "
				+ "`search_query_type` INTEGER, "
				+ "`search_created` INTEGER "
			+ ");"
		);
	}
	
	public void setFeaturesCache() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__property_features_cache`;");

		mQueries.add(
			"CREATE TABLE `__cf__property_features_cache` ( "
				+ "`feature_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`feature_name` VARCHAR, "
				+ "`feature_code` VARCHAR "
			+ ");"
		);
	}
	
	public void setShared() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__shared`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__shared` ( "
				+ "`share_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`property_id` INTEGER, "
				+ "`share_to` VARCHAR, "
				+ "`share_on` VARCHAR "
			+ ");"
		);
	}
	
	/**
	 * BOOL is not a native SQLite type, so session_active gets NUMERIC affinity and stores
	 * whatever number is written.
	 */
	public void setSessions() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__sessions`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__sessions` ( "
				+ "`session_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`session_created` INTEGER, "
				+ "`session_active` BOOL, "
				+ "`session_key` VARCHAR "
			+ ");"
		);
	}
	
	public void setFeaturedCategories() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__featured`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__featured` ( "
				+ "`featured_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`featured_name` VARCHAR, "
				+ "`featured_key` VARCHAR, "
				+ "`featured_position` INTEGER, "
				+ "`featured_updated` INTEGER "
			+ ");"
		);
	}
	
	public void setTTLCache() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__ttl_cache`;");
		
		mQueries.add(
			"CREATE TABLE `__cf__ttl_cache` ( "
				+ "`ttl_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`ttl_stamp` INTEGER, "
				+ "`ttl_type_id` INTEGER, "
				+ "`ttl_type` TINYINT "
			+ "); "
		);
	}

	/**
	 * InsertQuery fills this table with 13 rows. Its counter 1 to 13 lands in
	 * features_list_default, and features_list_order is null except for "D" on the Detached row.
	 */
	public void setFeaturesList() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__features_list`;");

		mQueries.add(
			"CREATE TABLE `__cf__features_list` ( "
				+ "`features_list_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`features_list_name` VARCHAR, "
				+ "`features_list_key` VARCHAR, "
				+ "`features_list_default` INTEGER, "
				+ "`features_list_order` VARCHAR "
			+ ");"
		);
	}
	
	/**
	 * The UNIQUE pair allows one list per (type, type_id), so a plain INSERT for a pair that
	 * already exists fails; such a row has to be updated or replaced.
	 */
	public void setPropertyList() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__property_list`;");

		mQueries.add(
			"CREATE TABLE `__cf__property_list` ("
				+ "`property_list_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`property_list_hash` VARCHAR, "
				+ "`property_list_ttl` INTEGER, "
				+ "`property_list_stamp` INTEGER, "
				+ "`property_list_type` TINYINT, "
				+ "`property_list_type_id` INTEGER, "
				+ "UNIQUE ( `property_list_type`, `property_list_type_id` ) "
			+ ");"
		);
	}

	/**
	 * The composite primary key lets a property appear only once in each list; linking it to the
	 * same list again is rejected.
	 */
	public void setPropertyListLink() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__property_list_link`;");

		mQueries.add(
			"CREATE TABLE `__cf__property_list_link` ("
				+ "`property_id` INTEGER, "
				+ "`property_list_id` INTEGER, "
				+ "`property_list_link_notification` TINYINT, "
				+ "`property_list_link_added` INTEGER, "
				+ "PRIMARY KEY ( `property_id`, `property_list_id` ) "
			+ ");"
		);
	}

	/**
	 * Holds only an id and a creation stamp; the favourites group table is created by
	 * UpgradeQuery, not here.
	 */
	public void setFavourites() {
		mQueries.add("DROP TABLE IF EXISTS `__cf__favourites`;");

		mQueries.add(
			"CREATE TABLE `__cf__favourites` ( "
				+ "`favourites_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`favourites_created` INTEGER "
			+ ");"
		);
	}
	
}
