/*
 * Holds one autocomplete suggestion built from a response map: an ID, a display name and a source
 * string that setType turns into one of three numeric type IDs.
 */
package uk.co.melledex.cottagefinder.structure;

import java.util.AbstractMap;

public class AutoCompleteResult extends Structure {

	public static final int TYPE_GAZETTEER = 1;
	public static final int TYPE_REGION = 2;
	public static final int TYPE_AREA = 3;
	
	private String mType;
	private int mTypeID = AutoCompleteResult.TYPE_GAZETTEER;
	
	public AutoCompleteResult () {}
	
	public AutoCompleteResult (AutoCompleteResult clone) {
		super(clone);
		// Going through setType also recomputes the type ID for the copy.
		setType(clone.getType());
	}
	
	public AutoCompleteResult(AbstractMap<String, Object> data) {
		setID( getMap( data, new String[]{"value","value"}, "0", 244 ) );
		setName( getMap( data, new String[]{"name","name"}, "", 241) );
		// A missing "source" gives "", which maps to TYPE_GAZETTEER.
		setType( getMap( data, new String[]{"source","source"}, "", 241 ) );
	}
	
	@Override
	public Structure clone() {
		return new AutoCompleteResult(this);
	}
	
	@Override
	public int getTypeSet() { return 0; }
	
	public AutoCompleteResult setType(String type) {
		mType = type;
		return setTypeID();
	}
	public String getType() { return mType; }
	
	/**
	 * The match is exact and case-sensitive: "region" gives 2, "area" gives 3, and anything else,
	 * "Region" included, gives 1. The type must not be null.
	 */
	public AutoCompleteResult setTypeID() {
		mTypeID = AutoCompleteResult.TYPE_GAZETTEER;
		if ( getType().compareTo( "region" ) == 0 ) {
			mTypeID = AutoCompleteResult.TYPE_REGION;
		} else if ( getType().compareTo( "area" ) == 0 ) {
			mTypeID = AutoCompleteResult.TYPE_AREA;
		}
		
		return this;
	}

	public int getTypeID() {
		return mTypeID;
	}

}
