package uk.co.melledex.cottagefinder.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Feature;
import uk.co.melledex.cottagefinder.structure.Structure;

/** The database: its seeded features, and a cache stamp that is fresh within its lifetime and gone after. */
@RunWith(RobolectricTestRunner.class)
public class TTLCacheTest {

    @Test
    public void seedFeaturesAndCacheLifetime() {
        // One shared instance, seeded with its features when it is made.
        SQLiteDataSource database = SQLiteDataSource.instance(RuntimeEnvironment.getApplication());

        // Detached is the one feature sent with a value of its own.
        int withValue = 0;
        for (Feature feature : database.getFeaturesList()) {
            if (feature.getDefault() != null) {
                assertEquals("propertytype", feature.getKey());
                assertEquals("D", feature.getDefault());
                withValue++;
            }
        }
        assertEquals(1, withValue);
        // Thirteen seeded features, and only one of them has a default value.
        assertEquals(13, database.getFeaturesList().size());
        // Each feature keeps its place in the list: WiFi first, Near Shop last.
        assertEquals(1, database.getFeaturesList().getFirst().getOrder());
        assertEquals(13, database.getFeaturesList().getLast().getOrder());

        // No stamp has been written yet, so the cache counts as stale.
        assertFalse(database.checkTTLCache(Structure.TYPE_FEATURED));
        database.stampTTLCache(Structure.TYPE_FEATURED);
        assertTrue(database.checkTTLCache(Structure.TYPE_FEATURED));

        // A stamp older than the featured lifetime no longer counts, and is purged.
        database.getWritableDatabase().delete("__cf__ttl_cache", null, null);
        ContentValues old = new ContentValues();
        // One unit older than the featured lifetime allows.
        old.put("ttl_stamp", Utils.time() - Environment.getFeaturedTTL() - 1);
        old.put("ttl_type", Structure.TYPE_FEATURED);
        old.put("ttl_type_id", 0);
        database.getWritableDatabase().insert("__cf__ttl_cache", null, old);
        // The stale row fails the check and is deleted by it, which leaves the table empty.
        assertFalse(database.checkTTLCache(Structure.TYPE_FEATURED));
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "__cf__ttl_cache"));

        // A database missing the property features table gets its tables made again.
        database.getWritableDatabase().execSQL("DROP TABLE `__cf__property_features_cache`;");
        // Counting rows would throw on a missing table, so a count of 0 shows the table was made
        // again, empty.
        database.databaseCheck(database.getWritableDatabase());
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "__cf__property_features_cache"));
    }
}
