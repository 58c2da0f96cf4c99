/*
 * A named location cached in the location table, built from an API map, where only the name is
 * read, or from a cache row holding ID, name and updated time. add stores it through
 * SQLiteDataSource.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

import java.util.AbstractMap;

import uk.co.melledex.cottagefinder.database.SQLiteDataSource;

public class Location extends Structure {
	public static final String TABLE_NAME = "__cf__location_cache";

	public static final String ID_COLUMN = "location_id";
	public static final String NAME_COLUMN = "location_name";
	public static final String UPDATED_COLUMN = "location_updated";

	public Location() {}
	public Location(Location clone) {
		super(clone);
	}

	@Override
	public Structure clone() {
		return new Location(this);
	}

	@Override
	public int getTypeSet() { return 0; }

	/**
	 * Only the name is set, from the "displayarea" or "location" key with "" as the default; the
	 * ID is left unset.
	 */
	public Location(AbstractMap<String, Object> data) {
		setName(
			getMap(
				data,
				new String[]{ "displayarea", "location" },
				"",
				241
			)
		);
	}
	/**
	 * Reads all three cache columns, unlike the map form.
	 */
	public Location(Cursor c) {
		setID( getMap(c, Location.ID_COLUMN) );
		setName( getMap(c, Location.NAME_COLUMN) );
		setUpdated( getMap(c, Location.UPDATED_COLUMN) );
	}

	/**
	 * Writes this location through the SQLiteDataSource singleton and returns it for chaining.
	 */
	public Location add() {
		SQLiteDataSource.instance().addLocation(this);
		return this;
	}
}
