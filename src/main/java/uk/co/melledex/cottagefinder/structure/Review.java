package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

import java.util.AbstractMap;

/**
 * Single guest review. Any field may stay null, and the rating defaults to 0.
 */
public class Review extends Structure {
	
	private String mReview;
	private String mLocation;
	private String mDate;
	private int mRating;
	private String mSource;
	
	/**
	 * Default constructor
	 */
	public Review() {}
	
	/**
	 * Return a new instance of Review
	 */
	@Override
	public Review clone() {
		return new Review(this);
	}
	
	/**
	 * Retrieve generic data type for structure
	 * 
	 * @return 0
	 */
	@Override
	public int getTypeSet() {
		return 0;
	}

	/**
	 * Clone constructor
	 * 
	 * @param clone
	 * 	- Review instance
	 */
	public Review(Review clone) {
		super(clone);
		setReview(clone.getReview());
		setLocation(clone.getLocation());
		setDate(clone.getDate());
		setRating(clone.getRating());
		setSource(clone.getSource());
	}
	
	public Review(Cursor map) {
		
	}
	
	/**
	 * Map constructor
	 * 
	 * @param map
	 * 	- AbstractMap instance
	 */
	public Review(AbstractMap<String, Object> map) {
		// A null map leaves every field at its default. Missing keys fall back to "Anonymous" for
		// name, "0" for rating and an empty string for the rest.
		if (map != null) {
			setName(getMap(map, new String[] { "name" }, "Anonymous",
					241));
			setReview(getMap(map, new String[] { "review" }, "",
					241));
			setLocation(getMap(map, new String[] { "location" }, "",
					241));
			setDate(getMap(map, new String[] { "date" }, "",
					241));
			setRating(getMap(map, new String[] { "rating" }, "0",
					241));
			setSource(getMap(map, new String[] { "source" }, "",
					241));
		}
	}

	/**
	 * Setter for review
	 * 
	 * @param review
	 * @return Review
	 */
	public Review setReview(String review) {
		mReview = review;
		return this;
	}

	/**
	 * Getter for review
	 * 
	 * @return String
	 */
	public String getReview() {
		return mReview;
	}

	/**
	 * Setter for location
	 * 
	 * @param location
	 * @return Review
	 */
	public Review setLocation(String location) {
		mLocation = location;
		return this;
	}

	/**
	 * Getter for location
	 * 
	 * @return String
	 */
	public String getLocation() {
		return mLocation;
	}

	/**
	 * Setter for date
	 * 
	 * @param date
	 * @return Review
	 */
	public Review setDate(String date) {
		mDate = date;
		return this;
	}

	/**
	 * Getter for date
	 * 
	 * @return String
	 */
	public String getDate() {
		return mDate;
	}

	/**
	 * Setter for rating
	 * 
	 * @param rating
	 * @return Review
	 */
	public Review setRating(int rating) {
		mRating = rating;
		return this;
	}
	
	/**
	 * Setter for rating
	 * 
	 * @param rating
	 * @return Review
	 */
	public Review setRating(String rating) {
		// Null leaves the rating unchanged. Non-numeric text throws NumberFormatException, so a
		// bad "rating" entry aborts the map constructor.
		if (rating != null) {
			return setRating(Integer.parseInt(rating));
		} else {
			return this;
		}
	}

	/**
	 * Getter for rating
	 * 
	 * @return integer
	 */
	public int getRating() {
		return mRating;
	}

	/**
	 * Setter for source
	 * 
	 * @param source
	 * @return Review
	 */
	public Review setSource(String source) {
		mSource = source;
		return this;
	}

	/**
	 * Getter for source
	 * 
	 * @return String
	 */
	public String getSource() {
		return mSource;
	}
	
}
