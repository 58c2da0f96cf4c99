/*
 * A featured group of properties with a search key and a position in sequence. It is built either
 * from a parsed JSON map, which also supplies the properties, or from a cached database row, which
 * supplies only the group's own columns. add writes the group row and then each property and its
 * link row inside one transaction. initialise must run after the list changes so that it points
 * back to this group.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

import com.google.gson.internal.LinkedTreeMap;

import java.util.AbstractMap;
import java.util.ArrayList;

import uk.co.melledex.cottagefinder.database.SQLiteDataSource;

public class Featured extends Structure {
	// ID of the record
	public static final String ID_COLUMN = "featured_id";
	// Key for search data
	public static final String KEY_COLUMN = "featured_key";
	// Name of the featured
	public static final String NAME_COLUMN = "featured_name";
	// Position in sequence
	public static final String POSITION_COLUMN = "featured_position";
	// Time it was cached
	public static final String UPDATED_COLUMN = "featured_updated";
	// Table name for cache
	public static final String TABLE_NAME = "__cf__featured";

	// The properties
	private PropertyList mProperties = new PropertyList(this);

	// Search index string
	private String mKey;
	// Position in sequence
	private int mPosition;

	/**
	 * The field initialiser runs before every constructor body, so each instance starts with its
	 * own empty PropertyList.
	 */
	public Featured () { }
	public Featured (int id) {
		setID(id);
	}
	/**
	 * The ID, position and updated time come only from this cursor form; the map form sets name,
	 * key and properties.
	 */
	public Featured(Cursor c) { setCursor(c); }
	public Featured(AbstractMap<String, Object> data) { setMap(data); }

	/**
	 * Only key and position are copied here; the copy keeps its own empty list, so no properties
	 * carry over.
	 */
	public Featured(Featured clone) {
		super(clone);
		setKey(clone.getKey());
		setPosition(clone.getPosition());
	}

	@Override
	public Structure clone() {
		return new Featured(this);
	}

	@Override
	public int getTypeSet() { return 1; }

	public Featured setMap(AbstractMap<String, Object> data) {
		setName( getMap( data, "name" ) );
		setKey( getMap( data, "key" ) );
		// Properties are added before initialise, so the finished list is linked to this group.
		addProperties( getMapList( data, "properties" ) );
		initialise();
		return this;
	}

	public Featured setCursor(Cursor c) {
		setID( getMap( c, Featured.ID_COLUMN ) );
		setName( getMap( c, Featured.NAME_COLUMN ) );
		setKey( getMap( c, Featured.KEY_COLUMN ) );
		setPosition( getMap( c, Featured.POSITION_COLUMN ) );
		setUpdated( getMap( c, Featured.UPDATED_COLUMN ) );
		initialise();
		return this;
	}

	public void initialise() {
		mProperties.setTypeData(this);
	}
	
	/**
	 * Null data returns unchanged and null entries are skipped; each other entry must be a Gson
	 * LinkedTreeMap or the cast throws ClassCastException.
	 */
	public Featured addProperties(ArrayList<Object> data) {
		if (data == null) { return this; }
		for (int i = 0; i < data.size(); ++i) {
			if (data.get(i) == null) { continue; }
			addProperty( new Property(
				(LinkedTreeMap) data.get(i)
			) );
		}
		return this;
	}

	/**
	 * Replaces the list reference and does not call initialise.
	 */
	public Featured addProperties(PropertyList properties) {
		mProperties = properties;
		return this;
	}

	/**
	 * The group row is written before the transaction starts; inside it, each property is saved
	 * before its link row, so the link refers to a property that is already written.
	 */
	public Featured add() {
		SQLiteDataSource.instance().addFeatured(this);

		SQLiteDataSource.instance().startTransaction();
		for (int i = 0; i < mProperties.size(); ++i) {
			mProperties.getProperty(i).add();
			SQLiteDataSource.instance().addFeaturedProperty(
				this, mProperties.getProperty(i)
			);
		}
		SQLiteDataSource.instance().endTransaction();

		return this;
	}


	public Featured setKey (String key) { this.mKey = key; return this; }
	public String getKey () { return this.mKey; }

	public Featured setPosition (int position) { this.mPosition = position; return this; }
	/**
	 * Parsed with Integer.parseInt, so a non-numeric position throws NumberFormatException.
	 */
	public Featured setPosition (String position) { return setPosition( Integer.parseInt(position) ); }
	public int getPosition () { return this.mPosition; }

	public Featured addProperty(Property property) {
		mProperties.addProperty(this, property);
		return this;
	}

	public PropertyList getProperties() { return mProperties; }

}
