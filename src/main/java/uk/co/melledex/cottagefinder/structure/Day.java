/*
 * One calendar day of availability: an available flag, a Price and a changeover flag, built from a
 * response map or copied from another Day.
 */
package uk.co.melledex.cottagefinder.structure;

import java.io.Serializable;
import java.util.AbstractMap;

public class Day extends Structure implements Serializable {
    private static final long serialVersionUID = 2463204822907338356L;

    private boolean mAvailable;
    private Price mPrice; // class: Price
    private boolean mChangeOver;

    public Day(Day clone) {
        super(clone);
        setAvailable(clone.getAvailable());
        // The copy and the source share the same Price object.
        setPrice(clone.getPrice());
        setChangeOver(clone.getChangeOver());
    }

    @Override
    public Structure clone() {
        return new Day(this);
    }

    @Override
    public int getTypeSet() { return 0; }

    public Day(AbstractMap<String, Object> data) {
        // A missing "avail" gives "false", so the day is unavailable.
        setAvailable(getMap(data, new String[]{"avail"}, "false", 245));
        // The Price is built from the "prices" entry of the same map.
        setPrice(new Price(getAbstractMapArray(data, "prices")));
        // A missing "chg" gives "0", which the String setter turns into false.
        setChangeOver(getMap(data, new String[]{"chg"}, "0", 241));
    }

    public Day setAvailable(boolean available) {
        mAvailable = available;
        return this;
    }
    /**
     * Only the exact lowercase "true" gives true; "TRUE", "1" or null give false.
     */
    public Day setAvailable(String available) {
        return setAvailable("true".equals(available));
    }
    public boolean getAvailable() {
        return mAvailable;
    }

    public Day setPrice(Price price) {
        mPrice = price;
        return this;
    }
    public Price getPrice() {
        return mPrice;
    }

    public Day setChangeOver(boolean changeOver) {
        mChangeOver = changeOver;
        return this;
    }
    public Day setChangeOver(String changeOver) {
        return setChangeOver("true".equals(changeOver));
    }
    public boolean getChangeOver() {
        return mChangeOver;
    }

}
