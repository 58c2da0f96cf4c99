/*
 * Holds the session table and column names, reports generic data type 0, and clones as a fresh
 * instance.
 */
package uk.co.melledex.cottagefinder.structure;

public class Session extends Structure {

	public final static String TABLE_NAME = "__cf__sessions";
	
	/**
	 * Column names
	 */
    public final static String ID_COLUMN = "session_id";
    public final static String KEY_COLUMN = "session_key";
    public final static String ACTIVE_COLUMN = "session_active";
    public final static String CREATED_COLUMN = "session_created";

	@Override
	public int getTypeSet() {
		return 0;
	}
	
	@Override
	public Structure clone() {
		// Uses the default constructor, so nothing from this instance is passed on.
		return new Session();
	}
	
}
