/*
 * Declares the numeric type codes for property data sets, and getTypeSet, through which each set
 * reports its own code.
 */
package uk.co.melledex.cottagefinder.structure;

public interface PropertyDataSet {
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_FEATURED = 1;
	public static final int TYPE_SEARCH = 2;
	public static final int TYPE_FAVOURITES = 3;
	public static final int TYPE_PROPERTY = 4;
	public static final int TYPE_FAVOURITES_PROTOTYPE = 5;
	
	int getTypeSet();
}
