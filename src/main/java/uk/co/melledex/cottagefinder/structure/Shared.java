/*
 * Holds the shared table and column names, reports generic data type 0, and clones as a fresh
 * instance.
 */
package uk.co.melledex.cottagefinder.structure;

public class Shared extends Structure {

	public final static String TABLE_NAME = "__cf__shared";
	
	/**
	 * Column names
	 */
    public final static String ID_COLUMN = "share_id";
    public final static String ON_COLUMN = "share_on";
    public final static String TO_COLUMN = "share_to";

	@Override
	public int getTypeSet() {
		return 0;
	}
	
	@Override
	public Structure clone() {
		// Default constructor only, so nothing from this instance carries over.
		return new Shared();
	}
	
}
