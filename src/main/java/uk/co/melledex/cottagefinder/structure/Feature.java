/*
 * One search feature option read from a database cursor, carrying a key, a display order, a
 * default value and an enabled flag.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

public class Feature extends Structure {
	public static final String TABLE_NAME = "__cf__features_list";

	public static final String ID_COLUMN = "features_list_id";
	public static final String NAME_COLUMN = "features_list_name";
	public static final String KEY_COLUMN = "features_list_key";
	public static final String DEFAULT_COLUMN = "features_list_order";
	public static final String ORDER_COLUMN = "features_list_default";

	private boolean mEnabled;
	private String mKey;
	private int mOrder;
	private String mDefault;

	/**
	 * The copy receives every field this class defines, plus those the Structure copy constructor
	 * handles.
	 */
	public Feature(Feature clone) {
		super(clone);
		setEnabled(clone.getEnabled());
		setKey(clone.getKey());
		setOrder(clone.getOrder());
		setDefault(clone.getDefault());
	}

	@Override
	public Structure clone() {
		return new Feature(this);
	}

	@Override
	public int getTypeSet() { return 0; }

	/**
	 * The enabled flag is not read from the cursor, so it stays false until setEnabled is called.
	 */
	public Feature(Cursor c) {
		setID( getMap(c, Feature.ID_COLUMN) );
		setName( getMap(c, Feature.NAME_COLUMN) );
		setKey( getMap(c, Feature.KEY_COLUMN) );
		setDefault( getMap(c, Feature.DEFAULT_COLUMN) );
		// The order column goes through Integer.parseInt, so a null or non-numeric value throws
		// NumberFormatException.
		setOrder( getMap(c, Feature.ORDER_COLUMN) );
	}

	public Feature setEnabled(boolean enabled) {
		mEnabled = enabled;
		return this;
	}
	public boolean getEnabled() { return mEnabled; }

	public Feature setDefault(String defaultValue) {
		mDefault = defaultValue;
		return this;
	}
	public String getDefault() { return mDefault; }

	public Feature setOrder(int order) {
		mOrder = order;
		return this;
	}
	/**
	 * For example "3" gives 3; "" or "3.0" throw NumberFormatException.
	 */
	public Feature setOrder(String order) {
		return setOrder( Integer.parseInt( order ) );
	}
	public int getOrder() { return mOrder; }

	public Feature setKey(String key) {
		mKey = key;
		return this;
	}
	public String getKey() { return mKey; }
}
