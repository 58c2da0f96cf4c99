/*
 * Names the feature cache table and its ID, name and code columns. It holds no fields of its own,
 * so clone returns a new empty instance and getTypeSet reports TYPE_UNKNOWN.
 */
package uk.co.melledex.cottagefinder.structure;

public class PropertyFeatures extends Structure {

	/*
	 * Static variables
	 */
	public static final String TABLE_NAME = "__cf__property_features_cache";
	public static final String ID_COLUMN = "feature_id";
	public static final String NAME_COLUMN = "feature_name";
	public static final String CODE_COLUMN = "feature_code";

	@Override
	public Structure clone() {
		return new PropertyFeatures();
	}

	/*
	 * Overridden methods
	 */
	public int getTypeSet() {
		return TYPE_UNKNOWN;
	}
}
