/*
 * Holds the user's favourite properties as one PropertyList tied back to this object through
 * initialise. A Favourites is restored from a database cursor by ID only; properties are added,
 * removed and checked through the list it wraps.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

public class Favourites extends Structure {
    public static final String HASH = "FAVOURITES";
    public static final String TABLE_NAME = "__cf__favourites";
    public static final String ID_COLUMN = "favourites_id";
    public static final String CREATED_COLUMN = "favourites_created";

    /**
     * The list is created with this object as its owner.
     */
    private PropertyList mPropertyList = new PropertyList(this);

    public Favourites () {
    }

    public Favourites (Favourites c) {
        super(c);
        // Wraps a new PropertyList made from the source's list, then initialise points it at the
        // copy rather than the source.
        addProperties( new PropertyList( c.getProperties() ) );
        initialise();
    }

    /**
     * A null cursor leaves the object unchanged; only the ID column is read, and no properties are
     * loaded here.
     */
    public Favourites restore (Cursor c) {
        if (c != null) {
            setID( getMap( c, Favourites.ID_COLUMN ) );
            initialise();
        }

        return this;
    }

    @Override
    public Structure clone () {
        return new Favourites( this );
    }

    @Override
    public int getTypeSet () { return 3; }

    public void initialise() {
        mPropertyList.setTypeData(this);
    }

    public Favourites addProperty(Property property) {
        mPropertyList.addProperty( this, property );
        return this;
    }

    public Favourites removeProperty(Property property) {
        mPropertyList.removeProperty( property );
        return this;
    }

    /**
     * Replaces the list reference without calling initialise, unlike the copy constructor.
     */
    public Favourites addProperties(PropertyList list) {
        mPropertyList = list;
        return this;
    }

    public Property getProperty(int id) { return mPropertyList.getProperty(id); }
    public PropertyList getProperties() { return mPropertyList; }

    /**
     * Membership is whatever PropertyList.contains decides for the given property.
     */
    public boolean propertyFavourite(Property property) {
        return mPropertyList.contains(property);
    }

}
