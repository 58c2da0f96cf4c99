/*
 * Stores property listings, villages, locations, images, featured entries, favourites, favourites
 * groups and saved searches in a local SQLite database, and reads them back into the app's
 * structure objects. Featured entries, favourites, groups and searches all hold their properties
 * the same way: a row in __cf__property_list keyed by the owner's type code and ID, plus link rows
 * pairing that list ID with property IDs, which getPropertyList joins back to the cached property,
 * village and location rows. Expiry compares timestamp columns against Utils.time() minus a TTL,
 * and __cf__ttl_cache holds the stamps written by stampTTLCache for each type and ID. Nearly every
 * method wraps its database work in a try block that logs exceptions, so a failure shows up as a
 * default or partly filled result rather than a thrown error.
 */
package uk.co.melledex.cottagefinder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.LinkedList;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.queries.CheckQuery;
import uk.co.melledex.cottagefinder.database.queries.CreateQuery;
import uk.co.melledex.cottagefinder.database.queries.InsertQuery;
import uk.co.melledex.cottagefinder.database.queries.UpdateQuery1To2;
import uk.co.melledex.cottagefinder.database.queries.UpgradeCheckQuery;
import uk.co.melledex.cottagefinder.database.queries.UpgradeQuery;
import uk.co.melledex.cottagefinder.structure.Favourites;
import uk.co.melledex.cottagefinder.structure.Feature;
import uk.co.melledex.cottagefinder.structure.Featured;
import uk.co.melledex.cottagefinder.structure.Image;
import uk.co.melledex.cottagefinder.structure.Location;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.PropertyList;
import uk.co.melledex.cottagefinder.structure.PropertyListLink;
import uk.co.melledex.cottagefinder.structure.Search;
import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.cottagefinder.structure.Village;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate, onUpgrade, onDowngrade and onOpen
 * while opening the database named by Environment at the version Environment gives. All four run
 * databaseCheck, so the schema is verified whichever path opens the database.
 */
public class SQLiteDataSource extends SQLiteOpenHelper{

    /**
     * Process-wide shared instance, set only by instance(Context); it stays null until that method
     * has run once.
     */
    private static SQLiteDataSource mSQLiteDataSource = null;
    /**
     * Creates the shared helper on the first call and returns it; later calls ignore the context
     * passed in and return the existing instance.
     */
    public static final SQLiteDataSource instance(
        final Context ApplicationContext
        ){
        if( null == mSQLiteDataSource ){
            mSQLiteDataSource =
                new SQLiteDataSource(
                    ApplicationContext
                    );
        }
        return( instance() );
    }
    /**
     * Returns null until instance(Context) has run, so callers must make sure the shared helper
     * was created first.
     */
    public static final SQLiteDataSource instance(){

        return( mSQLiteDataSource );
    }
    /**
     * Opening the writable database in the constructor makes the framework run its create or
     * version-change callbacks and onOpen at once, so the table checks happen when the helper is
     * built rather than on the first query.
     */
    public SQLiteDataSource(final Context ActivityContext){
        super(
            ActivityContext,
            Environment.getDatabaseName(),
            null,
            Environment.getDatabaseVersion()
            );
        // create db now
        this.getWritableDatabase();

	}
	/**
	 * Called only when the database file is new; the framework then calls onOpen as well, so
	 * databaseCheck runs twice on a fresh database and relies on its check queries to skip work
	 * already done.
	 */
	@Override
	public void onCreate( SQLiteDatabase db ){
        databaseCheck( db);
	}
    /**
     * Runs on every open, after any create or version-change callback, so the table and upgrade
     * checks repeat each time the database is opened.
     */
    public void onOpen( SQLiteDatabase db ){
        databaseCheck( db );
    }
    /**
     * Overriding this replaces the framework's default, which throws on a version decrease; here a
     * downgrade only re-runs the table checks and changes nothing else.
     */
    public void onDowngrade(
        SQLiteDatabase db,
        int oldVersion,
        int newVersion
        ){
        databaseCheck( db );
    }
    public void onUpgrade(
        SQLiteDatabase db,
        int oldVersion,
        int newVersion
        ) {
        // The table check runs first, so any missing tables are created before the
        // version-specific query below runs.
        databaseCheck(db);

        // The extra step runs only when moving onto version 3 from another version: 1 to 3 or 2 to
        // 3 runs it, 3 to 4 and 3 to 3 do not.
        if (3 != oldVersion &&
            3 == newVersion) {
            (new UpdateQuery1To2()).execute(db);
        }
    }
    /**
     * Two independent passes, each in its own try block so a failure while creating tables does
     * not stop the upgrade check. The first pass creates and seeds the schema when CheckQuery
     * reports it invalid; the second runs UpgradeQuery when UpgradeCheckQuery reports invalid.
     * Both results are read through the shared static mCheckQuery, which is why UpgradeCheckQuery
     * must be assignable to a CheckQuery.
     */
    public void databaseCheck(SQLiteDatabase db){
        try {
            // are tables in place
            mCheckQuery = new CheckQuery();
            mCheckQuery.execute( db );
            // CreateQuery and InsertQuery run together in that order, so seed rows go in only
            // right after the tables are made; when the schema checks as valid neither runs.
            if( false == mCheckQuery.valid() ){
                (new CreateQuery()).execute( db );
                (new InsertQuery()).execute( db );
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "databaseCheck", e );
        }
        try{
            // upgrade tables if necessary
            mCheckQuery = new UpgradeCheckQuery();
            mCheckQuery.execute(db);
            if (false == mCheckQuery.valid()) {
                (new UpgradeQuery()).execute(db);
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "databaseCheck", e );
        }
    }
    /**
     * Writes one favourites row, one property list owned by it with list type 3 and the current
     * time as its stamp, and three link rows tying that list to fixed property IDs. Each insert's
     * returned row ID feeds the next row: the favourites ID becomes property_list_type_id, and the
     * list ID becomes property_list_id on every link. The database is passed in rather than opened
     * here.
     */
    public void mockLegacyFavourites(final SQLiteDatabase db){

        ContentValues row = new ContentValues();
        Utils.error("Favourites", "Favourites");
        row.put("favourites_created", Utils.time() );

        long fid = db.insert(
            "__cf__favourites",
            null,
            row
            );

        // clear() drops the favourites column so only list columns go into the second insert.
        row.clear();
        row.put("property_list_type_id", fid );
        row.put("property_list_type", 3 );
        row.put("property_list_stamp", Utils.time());

        long plid = db.insert(
            "__cf__property_list",
            null,
            row
            );
        // From here the row keeps property_list_id, and only property_id changes between the three
        // link inserts.
        row.clear();
        row.put("property_list_id", plid );
        row.put("property_id", 10782);
        db.insert(
            "__cf__property_list_link",
            null,
            row
            );
        row.remove("property_id");
        row.put("property_id", 26727);
        db.insert(
            "__cf__property_list_link",
            null,
            row
            );
        row.remove("property_id");
        row.put("property_id", 28219);
        db.insert(
            "__cf__property_list_link",
            null,
            row
            );
    }
    // functions
    public synchronized void addFeatured(
        final Featured feat
        )
    {
        // re-create featured
        deletedFeatured(
            feat
            );
        // Any existing row with the same key was removed just above, so re-adding a key replaces
        // its row. The new row ID is stored on feat before createPropertyList runs, because that
        // method needs a positive ID together with the type code to write the owning list row.
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put( "featured_key", Utils.coalesceDatabaseEscape(feat.getKey()));
            row.put( "featured_name", Utils.coalesceDatabaseEscape(feat.getName()));
            row.put( "featured_position", feat.getPosition() );
            row.put( "featured_updated", Utils.time() );
            // db.insert returns the new row ID, or -1 if the insert fails; with -1,
            // createPropertyList writes no list and returns 0, which then becomes the properties'
            // list ID.
            feat.setID(
                db.insert(
                    "__cf__featured",
                    null,
                    row
                    )
                );
            // we need to attach a property_list_id to this entity
            feat.getProperties().setID(
                createPropertyList(
                    feat
                    )
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "addFeatured", e );
        }
    }
    /**
     * Removes the featured row whose key matches, binding the key as a parameter; the property
     * list and link rows keyed to that entry's ID are not touched here.
     */
    public synchronized void deletedFeatured(
        final Featured feat
        ){
        try{
            SQLiteDatabase db = getWritableDatabase();
            String where = "featured_key = ?";
            db.delete(
                "__cf__featured",
                where,
                new String[]{
                    String.valueOf( feat.getKey() )
                    }
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "deletedFeatured", e );
        }
    }
    /**
     * Uses ID 0 for type-wide entries, the same ID stampTTLCache(int) writes.
     */
    public synchronized boolean checkTTLCache(
        final int TTLType
        ){
        return( checkTTLCache(TTLType, 0) );
    }
    /**
     * Reports whether this type and ID were stamped within the type's TTL. Expired stamps and the
     * type's own data cache are purged first through cleanTTLCache, so a call that returns false
     * has also deleted stale cached data of that type. Errors are logged and read as false.
     */
    public synchronized boolean checkTTLCache(
        final int TTLType,
        final int ID
        ){
        // clean out expired entries
        cleanTTLCache(
            TTLType,
            ID
            );
        // check if we have a record - expired or not
        boolean ret = false;
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // The freshness cutoff uses the type's own TTL, as the purge in cleanTTLCache does. For
            // example, at time 10000 with a featured TTL of 3600, only stamps of 6400 or more count.
            String where = "`ttl_stamp` >= " + (Utils.time() - Structure.getTypeTTL( TTLType )) + " AND `ttl_type` = " + TTLType + " AND `ttl_type_id` = " + ID;
            Utils.debug( "SQLiteDataSource::checkTTLCache", where );
            Cursor cursor = db.query(
                "__cf__ttl_cache",
                new String[]{
                    " COUNT( 1 ) "
                    },
                where,
                null,
                null,
                null,
                null
                );
            // COUNT(1) without grouping always yields exactly one row, so the outer check only
            // guards an unexpected empty cursor; the count itself decides the result.
            if( 0 < cursor.getCount() ){
                cursor.moveToFirst();
                if( 0 < cursor.getInt(0) ){
                    ret = true;
                }
                else{
                    ret = false;
                }
            }
            cursor.close();
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "checkTTLCache", e );
        }
        // return what we found
        return( ret );
    }
    /**
     * Stamps type-wide entries with ID 0, the same ID checkTTLCache(int) looks up.
     */
    public synchronized void stampTTLCache(
        final int TTLType
        ){
        stampTTLCache(
            TTLType,
            0
            );
    }
    /**
     * Records that this type and ID were just refreshed. Expired stamps are purged first, but
     * unexpired earlier stamps stay, so one pair can have several rows; checkTTLCache counts them
     * and needs only one.
     */
    public synchronized void stampTTLCache(
        final int TTLType,
        final int ID
        ){
        // clean out expired entries
        cleanTTLCache(
            TTLType,
            ID
            );
        // create the row for the cache
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put( "ttl_stamp", Utils.time() );
            row.put( "ttl_type", TTLType );
            row.put( "ttl_type_id", ID );
            db.insert(
                "__cf__ttl_cache",
                null,
                row
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "stampTTLCache", e );
        }
    }
    /**
     * Purges in two steps: the type's data table through cleanType, then TTL stamps for this exact
     * type and ID older than the cutoff. For example, at time 5000 with a type TTL of 600 the
     * cutoff is 4400, so a stamp of 4399 is deleted and a stamp of 4400 stays.
     */
    public synchronized void cleanTTLCache(
        final int TTLType,
        final int ID
        ){
        // clean the cache of this type first
        cleanType(
            TTLType
            );
        // now run against the cache table
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            int maxAge = 0;
            // maxAge holds an absolute cutoff time, not an age: stamps below it are expired.
            maxAge = Utils.time() - Structure.getTypeTTL( TTLType );
            String where = "`ttl_stamp` < " + maxAge + " AND `ttl_type` = " + TTLType + " AND `ttl_type_id` = " + ID;
            db.delete(
                "__cf__ttl_cache",
                where,
                null
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "cleanTTLCache", e );
        }
    }
    /**
     * Maps TTL type codes to their data caches: featured, searches and property.
     * Any other code only has its TTL rows purged.
     */
    public void cleanType(
        final int TTLType
        ){
        switch( TTLType ){
            case Structure.TYPE_FEATURED:{
                cleanFeaturedCache();
                break;
            }
            case Structure.TYPE_SEARCH:{
                cleanSearchCache();
                break;
            }
            case Structure.TYPE_PROPERTY:{
                cleanPropertyCache();
                break;
            }
        }
    }
    /**
     * Replaces the cached row for this property ID: deleteProperty runs first, so the insert does
     * not add a second row for that ID. Location, village and image are stored only as IDs, so
     * those objects must be non-null; a null one throws inside the try, is logged, and leaves the
     * old row deleted with nothing inserted.
     */
    public synchronized void addProperty(
        final Property prop
        ){
        // delete if we can
        deleteProperty(
            prop
            );
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put( "property_id", prop.getID() );
            row.put( "location_id", prop.getLocation().getID() );
            row.put( "village_id", prop.getVillage().getID() );
            row.put( "image_id", prop.getImage().getID() );
            row.put( "property_name", Utils.coalesceDatabaseEscape(prop.getName()) );
            row.put( "property_sleeps", prop.getSleeps() );
            row.put( "property_beds", prop.getBeds() );
            row.put( "property_pets",  prop.getPets() );
            row.put( "property_rating", prop.getRating() );
            row.put( "property_changeover", prop.getChangeOver() );
            row.put( "property_from_price", prop.getFromPrice() );
            row.put( "property_short_decription", Utils.coalesceDatabaseEscape(prop.getShortDescription()) );
            row.put( "property_description", Utils.coalesceDatabaseEscape(prop.getDescription()) );
            row.put( "property_amenities", Utils.coalesceDatabaseEscape(prop.getAmenities()) );
            row.put( "property_accommodation", Utils.coalesceDatabaseEscape(prop.getAccommodation()) );
            row.put( "property_latitude", prop.getLatitude() );
            row.put( "property_longitude", prop.getLongitude() );
            row.put( "property_full_loaded", prop.getFullLoaded() );
            // property_updated is the timestamp cleanPropertyCache compares against
            // Environment.getPropertyTTL().
            row.put( "property_updated", Utils.time() );
            db.insert(
                "__cf__property_cache",
                null,
                row
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "addProperty", e );
        }
    }
    public synchronized void deleteProperty(
        final Property prop
        ){
        try{
            SQLiteDatabase db = getWritableDatabase();
            String where = "property_id = " + prop.getID();
            db.delete(
                "__cf__property_cache",
                where,
                null
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "deleteProperty", e );
        }
    }
    /**
     * Deletes properties not refreshed within the property TTL. Because getPropertyList joins
     * links to this table with an inner join, links to a purged property drop out of restored
     * lists until that property is cached again.
     */
    public synchronized void cleanPropertyCache(){
        try{
            SQLiteDatabase db = getWritableDatabase();
            String where = "property_updated < " + (Utils.time() - Environment.getPropertyTTL());
            db.delete(
                "__cf__property_cache",
                where,
                null
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "cleanPropertyCache", e );
        }
    }
    /**
     * Fills prop from its cached row plus the village and location joined on their IDs; the left
     * joins keep the row when either is missing, leaving those columns null. The object changes
     * only when exactly one row matches; otherwise it is returned as passed in.
     */
    public synchronized Property getPropertyDetails(
        final Property prop
        ){
        // select everything we need to make this work
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            String[] columns = {
                "__p.property_id",
                "property_name",
                "property_sleeps",
                "property_beds",
                "property_pets",
                "property_rating",
                "property_short_decription",
                "property_description",
                "property_amenities",
                "property_accommodation",
                "property_updated",
                "property_changeover",
                "property_from_price",
                "property_latitude",
                "property_longitude",
                "property_full_loaded",
                "__l.location_id",
                "location_name",
                "location_updated",
                "__v.village_id",
                "village_name",
                "village_description",
                "village_updated"
                };
            String where = "property_id = " + prop.getID();
            SQLiteQueryBuilder build = new SQLiteQueryBuilder();
            String tables =
                "__cf__property_cache" + " AS __p " +
                  "LEFT JOIN " + "__cf__village_cache" + " AS __v ON " +
                    " ( __p.village_id = __v.village_id ) " +
                  "LEFT JOIN " + "__cf__location_cache" + " AS __l ON " +
                    "( __p.location_id = __l.location_id ) "
                ;
            build.setTables( tables );
            Cursor cursor = build.query(
                db,
                columns,
                where,
                null,
                null,
                null,
                null
                );
            if( 1 == cursor.getCount() ){
                cursor.moveToFirst();
                prop.setCursor( cursor );
                // Images come from a separate query ordered by image_position.
                prop.addImages(getPropertyImages(prop));
            }
            cursor.close();
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getPropertyDetails", e );
        }
        return( prop );
    }
    /**
     * Inserts a village only when a lookup by name finds none. getVillage fills and returns the
     * same object it is given, so stored and vill are one object: a match sets its ID from the
     * table and skips the insert, and a miss leaves the ID as passed in, so a village already
     * carrying a positive ID is not inserted.
     */
    public synchronized void addVillage(
        final Village vill
        ){
        // does this village exist already
        final Village stored = getVillage(
            vill
            );
        if( 0 >= stored.getID() ){
            // insert new
            try{
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues row = new ContentValues();
                row.put( "village_name", Utils.coalesceDatabaseEscape(stored.getName()) );
                row.put( "village_description", Utils.coalesceDatabaseEscape(stored.getDescription()) );
                row.put( "village_updated", Utils.time() );
                // The ID from db.insert is written back onto the object, which addProperty later
                // reads through prop.getVillage().getID(); -1 is stored if the insert fails.
                stored.setID(
                    db.insert(
                        "__cf__village_cache",
                        null,
                        row
                        )
                    );
            }
            catch( Exception e ){
                Logging.EXCEPTION( this, "addVillage", e );
            }
        }
    }
    /**
     * Looks the village up by its escaped name, quoted into the where clause. On a match, every
     * field on vill is overwritten from the first row; on no match, vill is returned untouched.
     */
    public synchronized Village getVillage(
        final Village vill
        ){
        // select the village from the name
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(
                "__cf__village_cache",
                new String[]{
                    "village_id",
                    "village_name",
                    "village_description",
                    "village_updated"
                    },
                "village_name = \"" + Utils.coalesceDatabaseEscape(vill.getName()) + "\"",
                null,
                null,
                null,
                null
                );
            if( 0 == cursor.getCount() ){
                // no such village
                cursor.close();
            }
            else{
                // load in information
                cursor.moveToFirst();
                vill.setID( cursor.getInt( cursor.getColumnIndex("village_id") ) );
                vill.setName( cursor.getString( cursor.getColumnIndex("village_name") ) );
                vill.setDescription( cursor.getString( cursor.getColumnIndex("village_description") ) );
                vill.setUpdated( cursor.getInt( cursor.getColumnIndex("village_updated") ) );
                cursor.close();
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getVillage", e );
        }
        return( vill );
    }
    /**
     * Reads every row of __cf__features_list into Feature objects with no filter or sort order; an
     * empty table or an error yields an empty list, never null.
     */
    public synchronized LinkedList<Feature> getFeaturesList(){
        LinkedList<Feature> features = new LinkedList<Feature>();
        try{
            Cursor cursor;
            SQLiteDatabase db = this.getReadableDatabase();
            String[] columns = {
                "features_list_id",
                "features_list_name",
                "features_list_key",
                "features_list_order",
                "features_list_default"
                };
            SQLiteQueryBuilder build = new SQLiteQueryBuilder();
            String tables = "__cf__features_list";
            build.setTables( tables );
            cursor = build.query(
                db,
                columns,
                null,
                null,
                null,
                null,
                null
                );
            if( 0 == cursor.getCount() ){
                // no features
                cursor.close();
            }
            else{
                // load in information
                cursor.moveToFirst();
                do{
                    features.add(
                        new Feature(
                            cursor
                            )
                        );
                }
                while( cursor.moveToNext() );
                cursor.close();
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getFeatureList", e );
        }
        // send 'em back
        return( features );
    }
    /**
     * Same pattern as addVillage: getLocation fills and returns loc, so a name match supplies the
     * ID and skips the insert.
     */
    public synchronized void addLocation(
        final Location loc
        ){
        // does this location exist already
        final Location stored = getLocation(
            loc
            );
        if( 0 >= stored.getID() ){
            // insert new
            try{
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues row = new ContentValues();
                row.put( "location_name", Utils.coalesceDatabaseEscape(stored.getName()) );
                row.put( "location_updated", Utils.time() );
                stored.setID(
                    db.insert(
                        "__cf__location_cache",
                        null,
                        row
                        )
                    );
            }
            catch( Exception e ){
                Logging.EXCEPTION( this, "addLocation", e );
            }
        }
    }
    /**
     * Matches on the escaped name like getVillage; the first matching row's ID, name and update
     * time replace those on loc.
     */
    public synchronized Location getLocation(
        final Location loc
        ){
        // select the location from the name
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(
                "__cf__location_cache",
                new String[]{
                    "location_id",
                    "location_name",
                    "location_updated"
                    },
                "location_name = \"" + Utils.coalesceDatabaseEscape(loc.getName()) + "\"",
                null,
                null,
                null,
                null
                );
            if( 0 == cursor.getCount() ){
                // no such location
                cursor.close();
            }
            else{
                // load in information
                cursor.moveToFirst();
                loc.setID( cursor.getInt( cursor.getColumnIndex("location_id") ) );
                loc.setName( cursor.getString( cursor.getColumnIndex("location_name") ) );
                loc.setUpdated( cursor.getInt( cursor.getColumnIndex("location_updated") ) );
                cursor.close();
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getLocation", e );
        }
        return( loc );
    }
    /**
     * Returns the property's cached images sorted by image_position, empty when none are stored or
     * the query fails; getPropertyDetails and getPropertyList call this once for each property
     * they build.
     */
    public synchronized LinkedList<Image> getPropertyImages(
        final Property prop
        ){
        // select images
        LinkedList<Image> images = new LinkedList<Image>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(
                "__cf__image_cache",
                new String[]{
                    "image_id",
                    "property_id",
                    "image_name",
                    "image_filename",
                    "image_position",
                    "image_width",
                    "image_height",
                    "image_enabled",
                    "image_notes",
                    "image_updated"
                    },
                "property_id = " + prop.getID(),
                null,
                null,
                null,
                "image_position ASC"
                );
            if( 0 == cursor.getCount() ){
                cursor.close();
            }
            else{
                // load in information
                cursor.moveToFirst();
                do{
                    images.add(
                        new Image(
                            cursor
                            )
                        );
                }
                while( cursor.moveToNext() );
                cursor.close();
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getPropertyImages", e );
        }
        return( images );
    }
    /**
     * Replaces the row for this image ID, then sets the image's ID to what db.insert returns,
     * which is the new row ID or -1 on failure.
     */
    public synchronized void addImage(
        final Image image
        ){
        // delete if we can
        deleteImage(
            image
            );
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put( "property_id",  image.getPropertyID() );
            row.put( "image_id", image.getID() );
            row.put( "image_name", Utils.coalesceDatabaseEscape(image.getName()) );
            row.put( "image_filename", Utils.coalesceDatabaseEscape(image.getFilename()) );
            row.put( "image_position", image.getPosition() );
            row.put( "image_width", image.getWidth() );
            row.put( "image_height", image.getHeight() );
            row.put( "image_enabled", image.getEnabled() );
            row.put( "image_notes", Utils.coalesceDatabaseEscape(image.getNotes()) );
            row.put( "image_updated", Utils.time() );
            image.setID(
                db.insert(
                    "__cf__image_cache",
                    null,
                    row
                    )
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "addImage", e );
        }
    }
    /**
     * Removes every cached image of one property, whereas deleteImage removes a single image by
     * its own ID.
     */
    public synchronized void clearImages(
        final Property prop
        ){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String where = "property_id = " + prop.getID();
            db.delete(
                "__cf__image_cache",
                where,
                null
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "clearImages", e );
        }
    }
    public synchronized void deleteImage(
        final Image image
        ){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String where = "image_id = " + image.getID();
            db.delete(
                "__cf__image_cache",
                where,
                null
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "deleteImage", e );
        }
    }
    // featured
    public synchronized PropertyList getFeaturedProperties(
        final Featured feat
        ){
        // Featured lists are found by the featured row's ID and its type code, so feat needs a
        // positive ID or an empty list comes back.
        return( getPropertyList(feat) );
    }
    public synchronized void addFeaturedProperty(
        final Featured feat,
        final Property prop
        ){
        // Looks up the entry's list, creating it when absent, and links the property; an existing
        // link is not duplicated.
        addToPropertyListCache(
            feat,
            prop
            );
    }
    public synchronized void removeFeaturedProperty(
        final Featured feat,
        final Property prop
        ){
        // The list is resolved through getPropertyListID, so an entry with no list yet gets an
        // empty list row created before the delete runs.
        removeFromPropertyListCache(
            feat,
            prop
            );
    }
    /**
     * Reads only the IDs, then rebuilds each entry through restoreFeatured, which runs one query
     * for the row, one for its property list, and one per property for images.
     */
    public synchronized LinkedList<Featured> getAllFeatured(){
        final LinkedList<Featured> data = new LinkedList<Featured>();
        // select it
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(
                "__cf__featured",
                new String[]{
                    "featured_id"
                    },
                null,
                null,
                null,
                null,
                null
                );
            if( 0 >= cursor.getCount() ){
                cursor.close();
            }
            else{
                cursor.moveToFirst();
                do{
                    data.add(
                        restoreFeatured(
                            new Featured(
                                cursor.getInt( 0 )
                                )
                            )
                        );
                }
                while( cursor.moveToNext() );
                cursor.close();
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getAllFeatured", e );
        }
        return( data );
    }
    /**
     * Loads name, key, position and update time by ID, then attaches its property list; a missing
     * row leaves feat unchanged with no properties added.
     */
    public synchronized Featured restoreFeatured(
        final Featured feat
        ){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(
                "__cf__featured",
                new String[]{
                    "featured_id",
                    "featured_name",
                    "featured_key",
                    "featured_position",
                    "featured_updated"
                    },
                "featured_id = " + feat.getID(),
                null,
                null,
                null,
                null
                );
            if( 0 == cursor.getCount() ){
                // no such featured entry
                cursor.close();
            }
            else{
                cursor.moveToFirst();
                feat.setCursor(
                    cursor
                    );
                feat.addProperties(
                    getFeaturedProperties(
                        feat
                        )
                    );
                cursor.close();
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "restoreFeatured", e );
        }
        return( feat );
    }
    /**
     * Removes featured rows older than the featured TTL; their property lists and links remain
     * until clearPropertyListCache removes lists older than the maximum TTL.
     */
    public synchronized void cleanFeaturedCache(){
        try{
            SQLiteDatabase db = getWritableDatabase();
            String where = "featured_updated < " + (Utils.time() - Environment.getFeaturedTTL());
            db.delete(
                "__cf__featured",
                where,
                null
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "cleanFeaturedCache", e );
        }
    }
    // favouites
    public synchronized Favourites restoreFavourites(
        Favourites favourites
        ){
        // Three cases. A null argument creates a new Favourites and returns what createFavourites
        // produces. A non-null object with an empty table gets a row created and a property list
        // looked up or created for it. Otherwise the first row of the table is restored with its
        // properties, whatever ID the argument held, since the query has no filter.
        try {
            // not loaded, but try to create on db and restore
            if(
                favourites == null
                ) {
                // create this unit
                favourites = createFavourites(
                    new Favourites()
                    );
            }
            else {
                // select it
                final SQLiteDatabase db = this.getReadableDatabase();
                final Cursor cursor = db.query(
                    "__cf__favourites",
                    new String[]{
                        "favourites_id"
                    },
                    null,
                    null,
                    null,
                    null,
                    null
                );
                if (0 >= cursor.getCount()) {
                    cursor.close();
                    // create it, once
                    favourites = createFavourites(favourites);

                    // create the list
                    favourites.getProperties().setID(
                        getPropertyListID(
                            favourites
                        )
                    );
                } else {
                    cursor.moveToFirst();
                    // there is only 1 favourites
                    favourites.restore(
                        cursor
                    );

                    // now get all propeties from it
                    favourites.addProperties(
                        getPropertyList(
                            favourites
                        )
                    );
                    cursor.close();
                }
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "restoreFavourites", e );
        }
        return( favourites );
    }
    /**
     * Returns at once, with no restore, when the object already has a positive ID. Otherwise it
     * inserts a favourites row and passes the object through restoreFavourites. Trace for an
     * object with ID 0: the insert returns row 1, setID(1), restoreFavourites finds that row,
     * restores the object from the cursor and adds its property list.
     */
    public synchronized Favourites createFavourites(
        Favourites fave
        ){
        try{
            // already stored
            if( 0 < fave.getID() ) {
                return( fave );
            }
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put("favourites_created", Utils.time());
            fave.setID(
                (int) db.insert(
                    "__cf__favourites",
                    null,
                    row
                )
            );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "addPropertyListLink", e );
        }
        fave = restoreFavourites( fave );
        return( fave );
    }

    // favourites prototype group
    public synchronized FavouritesGroup addFavourtiesPrototypeGroup(
        final FavouritesGroup favouritesGroup
        ){
        // An explicit favourites_group_id is written only when the group already has a positive
        // ID; otherwise the table assigns one. The returned row ID then becomes the group's ID and
        // the owner ID for its property list.
        try{
            // get an instance of the db
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();
            if( favouritesGroup.getID() > 0 ) {
                row.put("favourites_group_id", favouritesGroup.getID());
            }
            row.put("favourites_group_name", Utils.coalesceDatabaseEscape(favouritesGroup.getName()) );
            row.put("favourites_group_description", Utils.coalesceDatabaseEscape(favouritesGroup.getDescription()));
            row.put("favourites_group_created", Utils.time());
            // SQLite has no boolean type, so the default flag is stored as 1 or 0.
            row.put("favourites_group_default", (true == favouritesGroup.getDefault() ? 1 : 0) );

            // add the base group  & set the id
            favouritesGroup.setID(
                (int) db.insert(
                    "__cf__favourites_group",
                    null,
                    row
                ));
            // now add all properties we stored
            addPropertyListCache(
                favouritesGroup,
                favouritesGroup.getPropertyList()
            );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "addFavourtiesPrototypeGroup", e );
        }
        return( favouritesGroup );
    }
    /**
     * Returns all groups in ascending ID order, each with the properties of its own list; an empty
     * table gives an empty list.
     */
    public synchronized LinkedList<FavouritesGroup> restoreFavourtiesPrototypeGroup(){
        LinkedList<FavouritesGroup> data = new LinkedList<FavouritesGroup>();
        try{
            final SQLiteDatabase db = this.getReadableDatabase();
            final Cursor cursor = db.query(
                "__cf__favourites_group",
                new String[]{
                    "favourites_group_id",
                    "favourites_group_name",
                    "favourites_group_created",
                    "favourites_group_default",
                    "favourites_group_description"
                    },
                null,
                null,
                null,
                null,
                "favourites_group_id ASC"
                );
            if( 0 < cursor.getCount() ){
                cursor.moveToFirst();
                do{
                    final FavouritesGroup group = new FavouritesGroup( cursor );
                    // now get the properties
                    group.setProperties(
                        getPropertyList(
                            group
                            )
                        );
                    data.add(
                        group
                        );
                }
                while( cursor.moveToNext() );
            }
            cursor.close();
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "restoreFavourtiesPrototypeGroup", e );
        }
        // send back
        return( data );
    }
    /**
     * Same lookup as any other owner: by the group's ID and type code, empty when the ID is not
     * positive.
     */
    public synchronized PropertyList getFavourtiesPrototypeGroupProperties(
        final FavouritesGroup grp
        ){
        return( getPropertyList( grp ) );
    }
    /**
     * Goes through getPropertyListID, so the group's list row is created on first use.
     */
    public synchronized void addFavourtiesPrototypeGroupProperty(
        final FavouritesGroup grp,
        final Property prop
        ) {
        addToPropertyListCache(
            grp,
            prop
        );
    }
    public synchronized void cleanFavourtiesPrototypeGroupCache(){
    }

    // searches
    public synchronized Search addSearch(
        final Search search
        ){
        // store the search criteria first
        try{
            // No lookup for an existing row is made, so each call adds a new search row even for
            // criteria already stored.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put( "search_terms", Utils.coalesceDatabaseEscape(search.getSearchString()) );
            row.put( "search_adults", search.getAdults() );
            row.put( "search_children", search.getChildren() );
            row.put( "search_infants", search.getInfants() );
            row.put( "search_pets", search.getPets() );
            row.put( "search_year", search.getStartYear() );
            row.put( "search_month", search.getStartMonth() );
            row.put( "search_date", search.getStartDate() );
            row.put( "search_duration", search.getDuration() );
            row.put( "search_query_id", search.getQueryStringID() );
            row.put( "search_query_type", search.getQueryStringTypeID() );
            row.put( "search_created", Utils.time() );
            // The new ID must be set before addPropertyListCache, whose list row is keyed by the
            // search's ID and type code.
            search.setID(
                (int) db.insert(
                    "__cf__searches",
                    null,
                    row
                )
            );
            addPropertyListCache(
                search,
                search.getPropertyList()
            );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "addSearch", e );
        }
        return( search );
    }
    /**
     * Returns the newest searches first, by descending ID, capped by
     * Environment.getMaximumSearchListCache(); each search also gets its property list.
     */
    public synchronized LinkedList<Search> restoreSearches(){
        LinkedList<Search> searches = new LinkedList<Search>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(
                "__cf__searches",
                new String[]{
                    "search_id",
                    "search_terms",
                    "search_adults",
                    "search_children",
                    "search_infants",
                    "search_pets",
                    "search_year",
                    "search_month",
                    "search_date",
                    "search_duration",
                    "search_query_id",
                    "search_query_type",
                    "search_created"
                },
                null,
                null,
                null,
                null,
                "search_id DESC"
            );
            if( 0 < cursor.getCount() ){
                cursor.moveToFirst();
                // The counter is decremented only after moveToNext finds another row, so at most
                // the maximum are read and at least one when rows exist. With a maximum of 3 it
                // drops to 2 after the first row, 1 after the second and 0 after the third, and
                // the loop stops with three searches. A maximum of 0 or 1 still yields one.
                int csCount = Environment.getMaximumSearchListCache();
                do{
                    Search search = new Search( cursor );
                    search.setProperties(
                        getPropertyList(
                            search
                        )
                    );
                    searches.add(
                        search
                    );
                }
                while( cursor.moveToNext() && --csCount > 0 );
            }
            cursor.close();
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "restoreFavourites", e );
        }
        return( searches );
    }
    public synchronized PropertyList getSearchProperties(
        final Search search
        ){
        return( getPropertyList( search ) );
    }
    public synchronized void addSearchProperty(
        final Search search,
        final Property prop
        ){
        addToPropertyListCache(
            search,
            prop
        );
    }
    public synchronized void cleanSearchCache(){
    }

    /**
     * Finds the list owned by object's type code and ID. Exactly one match returns its ID; no
     * match, or more than one, falls through to createPropertyList, which returns 0 when object's
     * ID or type code is not positive. A failure is logged and also gives 0.
     */
    public synchronized int getPropertyListID(
        final Structure object
        ){
        int id = 0;
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(
                "__cf__property_list",
                new String[]{
                    "property_list_id"
                    },
                "property_list_type = " + object.getTypeSet() + " AND " + "property_list_type_id = " + object.getID(),
                null,
                null,
                null,
                null
                );
            if(  1 == cursor.getCount() ){
                cursor.moveToFirst();
                id = cursor.getInt( 0 );
                cursor.close();
            }
            else{
                cursor.close();
                // create a new list
                id = createPropertyList(
                    object
                    );
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getPropertyListID", e );
        }
        return( id );
    }
    /**
     * Links every property in list to object's list, creating that list first if needed, then
     * stores the list ID on list. Existing links are skipped by addPropertyListLink, and links
     * already stored but absent from list stay in place.
     */
    public synchronized void addPropertyListCache(
        final Structure object,
        final PropertyList list
        ){
        try{
            // make sure we have a database
            int listID = getPropertyListID(
                object
                );
            // now iterate through the list
            for( Property prop : list.getProperties() ){
                addPropertyListLink(
                    new PropertyListLink(
                        listID,
                        prop.getID()
                        )
                    );
            }
            // store in list for later checks
            list.setID(
                listID
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "addPropertyListCache", e );
        }
    }
    public synchronized void removePropertyListCache(
        final PropertyList list
        ){
    }
    public synchronized void checkPropertyListCache(
        final PropertyList list
        ){
    }
    /**
     * Resolves the owner's list ID, creating the list row when missing, before linking.
     */
    public synchronized void addToPropertyListCache(
        final Structure object,
        final Property prop
        ){
        addToPropertyListCache(
            getPropertyListID(
                object
                ),
            prop
            );
    }
    /**
     * With a list ID or property ID of 0 or less, no link is written.
     */
    public synchronized void addToPropertyListCache(
        final int id,
        final Property prop
        ) {
        addPropertyListLink(
            new PropertyListLink(
                id,
                prop.getID()
                )
            );
    }
    /**
     * Deletes the one link pair; the list row itself stays.
     */
    public synchronized void removeFromPropertyListCache(
        final Structure object,
        final Property prop
        ){
        removePropertyListLink(
            new PropertyListLink(
                getPropertyListID(
                    object
                    ),
                prop.getID()
                )
            );
    }
    /**
     * Uses list.getID() directly, with no lookup by owner.
     */
    public synchronized void removeFromPropertyListCache(
        final PropertyList list,
        final Property prop
        ){
        removePropertyListLink(
            new PropertyListLink(
                list.getID(),
                prop.getID()
                )
            );
    }
    /**
     * Returns an empty PropertyList without touching the database when object has no positive ID
     * or a type code of 0; unlike createPropertyList, a negative type code is still queried here.
     */
    public synchronized PropertyList getPropertyList(
        final Structure object
        ){
        PropertyList list = new PropertyList();
        if( 0 < object.getID() ) {
            int typeSet = object.getTypeSet();
            if( 0 != typeSet ) {
                // get list from ID
                list = getPropertyList(
                    "property_list_type_id = " + object.getID() + " AND property_list_type = " + typeSet
                );
            }
        }
        return( list );
    }
    /**
     * Qualifies the column with the __pl alias used in the joined query below.
     */
    public synchronized PropertyList getPropertyList(
        final int ID
        ){
        return( getPropertyList( "__pl.property_list_id = " + ID) );
    }
    /**
     * Takes a raw where clause over the joined tables. Links are joined with inner joins, so a
     * list with no links, or whose linked properties are not in __cf__property_cache, yields no
     * rows and an empty list with its ID unset; village and location are left-joined and may be
     * missing.
     */
    public synchronized PropertyList getPropertyList(final String where){
        final PropertyList list = new PropertyList();
        try{
            final SQLiteDatabase db = this.getReadableDatabase();
            // all columns
            final String columnSelect[] = {
                "__pl.property_list_id",
                "__p.property_id",
                "property_name",
                "property_sleeps",
                "property_beds",
                "property_pets",
                "property_rating",
                "property_short_decription",
                "property_description",
                "property_amenities",
                "property_accommodation",
                "property_updated",
                "property_changeover",
                "property_from_price",
                "property_latitude",
                "property_longitude",
                "property_full_loaded",

                "__l.location_id",
                "location_name",
                "location_updated",

                "__v.village_id",
                "village_name",
                "village_description",
                "village_updated"
                };
            // create the query
            final SQLiteQueryBuilder build = new SQLiteQueryBuilder();
            final String tables =
                "__cf__property_list AS __pl " +
                "JOIN __cf__property_list_link AS __pll ON ( __pl.property_list_id = __pll.property_list_id ) " +
                "JOIN __cf__property_cache AS __p ON ( __p.property_id = __pll.property_id ) " +
                "LEFT JOIN " + "__cf__village_cache" + " AS __v ON " +
                    " ( __p.village_id = __v.village_id ) " +
                "LEFT JOIN " + "__cf__location_cache" + " AS __l ON " +
                    "( __p.location_id = __l.location_id ) "
                ;

            build.setTables( tables );
            final Cursor cursor = build.query(
                db,
                columnSelect,
                where,
                null,
                null,
                null,
                null
                );
            if( 0 ==  cursor.getCount() ){
                // there is no items, so that property list is not linked to anything
                cursor.close();
            }
            else{
                // restore all items from the cursor
                cursor.moveToFirst();
                // The list ID is read once from the first row; every row shares it when the where
                // clause selects a single list.
                list.setID( cursor.getInt( cursor.getColumnIndex("property_list_id") ) );
                do{
                    // Each Property is built from the current cursor row and then gets its own
                    // image query, so a list of n properties costs n+1 queries.
                    final Property prop = new Property( cursor );
                    prop.addImages(
                        getPropertyImages(
                            prop
                            )
                        );
                    list.addProperty(
                        prop
                        );
                }
                while( cursor.moveToNext() );
                cursor.close();
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "getPropertyList", e );
        }
        return( list );
    }
    /**
     * Inserts a new list row owned by object's type code and ID, stamped with the current time,
     * and returns its row ID. Nothing is inserted and 0 is returned when the ID or type code is 0
     * or less. No check for an existing list is made here; getPropertyListID does that before
     * calling.
     */
    public synchronized int createPropertyList(final Structure object){
        int id = 0;
        try{
            if( 0 < object.getID() ){
                // item is already stored in database
                int typeSet = object.getTypeSet();
                if( 0 < typeSet ){
                    // create a new property list
                    final SQLiteDatabase db = this.getWritableDatabase();
                    final ContentValues row = new ContentValues();
                    row.put( "property_list_type", typeSet );
                    row.put( "property_list_type_id", object.getID() );
                    row.put( "property_list_stamp", Utils.time() );
                    // The long row ID is cast to int; -1 from a failed insert passes through as
                    // -1.
                    id = (int) db.insert(
                        "__cf__property_list",
                        null,
                        row
                        );
                }
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "createPropertyList", e );
        }
        return( id );
    }
    // property list link
    public synchronized boolean checkPropertyListLink(
        final PropertyListLink link
        ){
        // Non-positive IDs return false without a query; addPropertyListLink repeats the same ID
        // check before inserting, so that false still writes nothing.
        boolean ret = false;
        try{
            if(
                link.getPropertyListID() > 0 &&
                link.getPropertyID() > 0
                ) {
                SQLiteDatabase db = this.getReadableDatabase();
                String[] columns = {
                	"COUNT( 1 )"
                    };
                String where = "property_list_id = " + link.getPropertyListID() + " AND property_id = " + link.getPropertyID();
                Cursor cursor = db.query(
                    "__cf__property_list_link",
                    columns,
                    where,
                    null,
                    null,
                    null,
                    null
                    );
                if( 0 == cursor.getCount() ){
                    // no entries, we dont have
                    cursor.close();
                }
                else{
                    // count should be the result
                    cursor.moveToFirst();
                    if( 0 >= cursor.getInt(0) ){
                        // no entries here
                        cursor.close();
                    }
                    else{
                        // one or more found
                        cursor.close();
                        ret = true;
                    }
                }
            }
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "checkPropertyListLink", e );
        }
        return( ret );
    }

    /**
     * Finds lists whose stamp is older than Environment.getMaximumTTL() before now, and deletes
     * each with its links. For example, at time 100000 with a maximum TTL of 86400, lists stamped
     * before 13600 are removed.
     */
    public synchronized void clearPropertyListCache(){
        // delete anything thats expired
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String columns[] = {
            	"property_list_id"
                };
            int time = Utils.time() - Environment.getMaximumTTL();
            String whereMins= "property_list_stamp < " + time;
            Cursor cursor = db.query(
                "__cf__property_list",
                columns,
                whereMins,
                null,
                null,
                null,
                null
                );
            if( 0 < cursor.getCount() ){
                cursor.moveToFirst();
                do{
                    deletePropertyListFull(
                        cursor.getInt( 0 )
                        );
                }
                while( cursor.moveToNext() );
            }
            cursor.close();
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "clearPropertyListCache", e );
        }
    }
    /**
     * The if without braces governs the whole try statement, so for 0 or a negative ID nothing
     * runs, not even the catch.
     */
    public synchronized void deletePropertyListFull(
        final int listID
        ){
        // skip invalid ids
        if( 0 < listID )
        try{
            SQLiteDatabase db = getWritableDatabase();
            // the list id identifies both the list and its links
            String whereID = "`property_list_id` = " + listID;
            // The list row and its links are removed with the same where clause, since both tables
            // carry property_list_id.
            db.delete(
                "__cf__property_list",
                whereID,
                null
                );
            db.delete(
                "__cf__property_list_link",
                whereID,
                null
                );
        }
        catch( Exception e ){
            Logging.EXCEPTION( this, "deletePropertyListFull", e );
        }
    }
    /**
     * Inserts a link only when checkPropertyListLink finds no matching pair, so adding the same
     * pair twice writes one row. Both IDs must be positive; otherwise nothing is written.
     */
    public synchronized void addPropertyListLink(
        final PropertyListLink link
        ){

        if( false == checkPropertyListLink(
            link
            ) ){
            // add the link
            try{
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues row = new ContentValues();
                if(
                    link.getPropertyListID() > 0 &&
                    link.getPropertyID() > 0
                    ) {
                    row.put("property_list_id", link.getPropertyListID());
                    row.put("property_id", link.getPropertyID());
                    db.insert(
                        "__cf__property_list_link",
                        null,
                        row
                        );
                }
            }
            catch( Exception e){
                Logging.EXCEPTION( this, "addPropertyListLink", e );
            }
        }
    }
    /**
     * Deletes every link row matching the pair, with no ID checks; a pair that never existed
     * deletes nothing.
     */
    public synchronized void removePropertyListLink(
        final PropertyListLink link
        ){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String where = "`property_id` = " + link.getPropertyID() + " AND " + "`property_list_id` = " + link.getPropertyListID();
            db.delete(
                "__cf__property_list_link",
                where,
                null
                );
        }
        catch( Exception e){
            Logging.EXCEPTION( this, "removePropertyListLink", e );
        }
    }

    /**
     * Used by databaseCheck for both check passes; being static, it is shared across every
     * instance of the helper.
     */
    private static CheckQuery mCheckQuery = null;

    // transactions
    public synchronized void startTransaction(){
        // Synchronous writes are off for the whole batch, so calls must be paired with
        // endTransaction, which commits and sets synchronous back.
        this.getWritableDatabase().execSQL("PRAGMA synchronous=OFF");
        this.getWritableDatabase().beginTransaction();
    }
    public synchronized void endTransaction(){
        // The transaction is always marked successful, so every write since startTransaction
        // commits; this method has no rollback path.
        this.getWritableDatabase().setTransactionSuccessful();
        this.getWritableDatabase().endTransaction();
        // Synchronous goes back to NORMAL after the commit, not to whatever value it held before
        // startTransaction.
        this.getWritableDatabase().execSQL("PRAGMA synchronous=NORMAL");
    }
}
