/*
 * Holds a price breakdown as whole-number amounts plus an offer flag, filled from a parsed map,
 * copied from another Price, or set through chaining setters. The String and Double setters all
 * funnel into the int setters. Text is parsed as a double and then rounded, so "99.5" is stored as
 * 100. getTotalPrice sums three of the amounts, and getHasPrice also needs a positive rent.
 */
package uk.co.melledex.cottagefinder.structure;

import java.io.Serializable;
import java.util.AbstractMap;

public class Price extends Structure implements Serializable {

	private static final long serialVersionUID = -2254067796114914953L;

	/*
	 * Member variables
	 */
	private int mRent = 0;
	private int mDiscount = 0;
	private int mBookingFee = 0;
	private int mInsurance = 0;
	private int mDuration = 0;
	private boolean mOffer = false;
	/**
	 * Starts true, so getHasPrice depends on the rent check unless this flag is changed.
	 */
	private boolean mHasPrice = true;

	/*
	 * Main methods
	 */
	public Price(AbstractMap<String, Object> map) {
		// Each amount is looked up under a single key, with "0" as the default.
		setRent(getMap(map, new String[]{"rent"}, "0", 242));
		setDiscount(getMap(map, new String[]{"discount"}, "0", 242));
		setBookingFee(getMap(map, new String[]{"booking_fee"}, "0", 242));
		setInsurance(getMap(map, new String[]{"insurance"}, "0", 242));
		setDuration(getMap(map, new String[]{"duration"}, "0", 242));
		setOffer(getMap(map, new String[]{"offer"}, "0", 241));
	}

	public Price(Price clone) {
		// Base-class state is copied first through Structure's copy constructor, then each price
		// field.
		super(clone);
		/*
		* Variables
		*/
		setRent(clone.getRent());
		setDiscount(clone.getDiscount());
		setBookingFee(clone.getBookingFee());
		setInsurance(clone.getInsurance());
		setDuration(clone.getDuration());		
		setOffer(clone.getOffer());		
	}

	@Override
	public Structure clone() {
		return new Price(this);
	}


	@Override
	public int getTypeSet() {
		return TYPE_UNKNOWN;
	}

	/*
	 * Other methods
	 */
	public int getTotalPrice() {
		// Insurance and duration are left out, so rent 500, booking fee 25 and discount 0 give
		// 525.
		return getRent() + getBookingFee() + getDiscount();
	}

	public boolean getHasPrice() {
		return mHasPrice && getRent() > 0;
	}
	/*
	 * Getter and setter methods
	 */
	public Price setRent(int rent) {
		mRent = rent;
		return this;
	}

	public Price setRent(String rent) {
		// Double.parseDouble throws NumberFormatException for non-numeric text and
		// NullPointerException for null, so bad input never reaches the field.
		return setRent(Double.valueOf(Double.parseDouble(rent)));
	}

	public Price setRent(Double rent) {
		// Math.round rounds half up, so 12.5 becomes 13 and -2.5 becomes -2, and the long result
		// is narrowed to int.
		return setRent((int) Math.round(rent.doubleValue()));
	}

	public int getRent() {
		return mRent;
	}


	public Price setDiscount(int discount) {
		mDiscount = discount;
		return this;
	}

	public Price setDiscount(String discount) {
		return setDiscount(Double.valueOf(Double.parseDouble(discount)));
	}

	public Price setDiscount(Double discount) {
		return setDiscount((int) Math.round(discount.doubleValue()));
	}

	public int getDiscount() {
		return mDiscount;
	}


	public Price setBookingFee(int bookingFee) {
		mBookingFee = bookingFee;
		return this;
	}

	public Price setBookingFee(String bookingFee) {
		return setBookingFee(Double.valueOf(Double.parseDouble(bookingFee)));
	}

	public Price setBookingFee(Double bookingFee) {
		return setBookingFee((int) Math.round(bookingFee.doubleValue()));
	}

	public int getBookingFee() {
		return mBookingFee;
	}


	public Price setInsurance(int insurance) {
		mInsurance = insurance;
		return this;
	}

	public Price setInsurance(String insurance) {
		return setInsurance(Double.valueOf(Double.parseDouble(insurance)));
	}

	public Price setInsurance(Double insurance) {
		return setInsurance((int) Math.round(insurance.doubleValue()));
	}

	public int getInsurance() {
		return mInsurance;
	}


	public Price setDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public Price setDuration(String duration) {
		return setDuration(Double.valueOf(Double.parseDouble(duration)));
	}

	public Price setDuration(Double duration) {
		return setDuration((int) Math.round(duration.doubleValue()));
	}

	public int getDuration() {
		return mDuration;
	}


	public Price setOffer(boolean offer) {
		mOffer = offer;
		return this;
	}

	public Price setOffer(String offer) {
		// compareTo returns 0 only on an exact match, so "True" or "yes" sets false, while null
		// leaves the flag unchanged.
		return offer !=null ? setOffer(0 == "true".compareTo(offer)) : this;
	}

	public boolean getOffer() {
		return mOffer;
	}
}
