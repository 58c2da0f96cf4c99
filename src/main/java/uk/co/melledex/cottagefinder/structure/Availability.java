/*
 * Serializable availability calendar mapping int date keys to Day entries, with the column and
 * table names used by its cache table.
 */
package uk.co.melledex.cottagefinder.structure;

import java.io.Serializable;

import uk.co.melledex.cottagefinder.datastructure.SerializableSparseArray;

public class Availability extends Structure implements Serializable {
    private static final long serialVersionUID = 8497633290732131514L;

    public static final String DATE_COLUMN = "availablity_date";
    public static final String TABLE_NAME = "__cf__availability_cache";

    public SerializableSparseArray<Day> mDays = new SerializableSparseArray<Day>();

    public Availability() {}

    public Availability(Availability clone) {
        super(clone);
        // The copy takes the result of calling clone on the source's day array.
        setDays(clone.getDays().clone());
    }

    @Override
    public Structure clone () {
        return new Availability(this);
    }

    @Override
    public int getTypeSet () {
        return 0;
    }

    /**
     * A null day is ignored, so any entry already at that date stays.
     */
    public Availability setDay (int date, Day day) {
        if ( null != day ) {
            mDays.put( date, day );
        }
        return this;
    }

    /**
     * A null array is ignored and the current one kept; otherwise the reference is replaced
     * without copying.
     */
    public Availability setDays (SerializableSparseArray<Day> days ) {
        if ( null != days ) {
            mDays = days;
        }
        return this;
    }

    public Day getDay (int date) {
        return mDays.get( date );
    }

    public SerializableSparseArray<Day> getDays () {
        return mDays;
    }

}
