package uk.co.melledex.cottagefinder.structure;

import java.util.LinkedList;

public class Reviews extends Structure {
	
	public LinkedList<Review> mReviews = new LinkedList<Review>();
	public int mIndex;
	
	/**
	 * Default constructor
	 */
	public Reviews() {}

	/**
	 * Clone constructor
	 * 
	 * @param clone
	 * 	- Reviews instance
	 */
	public Reviews(Reviews clone) {
		// Deep copy: each Review is copied through its own clone constructor. mIndex is not copied
		// and starts at 0.
		for(Review review: clone.getReviews()) {
			addReview(new Review(review));
		}
	}
	
	/**
	 * Return a new instance of Reviews
	 */
	@Override
	public Reviews clone() {
		return new Reviews(this);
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
	 * Add a review
	 * 
	 * @return Reviews instance
	 */
	public Reviews addReview(Review review) {
		mReviews.add(review);
		return this;
	}
	
	/**
	 * Set reviews
	 * 
	 * @return Reviews instance
	 */
	public Reviews setReviews(LinkedList<Review> reviews) {
		// Stores the given list itself, so later changes to that list show here too.
		mReviews = reviews;
		return this;
	}

	/**
	 * Get review for specified index
	 * 
	 * @param index
	 * @return Review
	 */
	public Review getReview(int index) {
		return mReviews.get(index);
	}
	
	/**
	 * Get review LinkedList
	 * 
	 * @return LinkedList
	 */
	public LinkedList<Review> getReviews() {
		return mReviews;
	}
	
	public Reviews setIndex(int index) {
		mIndex = index;
		return this;
	}
	
	public int getIndex() {
		return mIndex;
	}
	
}
