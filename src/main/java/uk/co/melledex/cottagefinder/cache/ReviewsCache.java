package uk.co.melledex.cottagefinder.cache;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.structure.Review;
import uk.co.melledex.cottagefinder.structure.Reviews;

/**
 * Review cache - Stores review data loaded in from the data service.
 * 
 *
 */
public class ReviewsCache extends SingleCache<Reviews> {
    /**
     * The field is public, so outside code can replace or reset the instance directly.
     */
    public static ReviewsCache mInstance = null;
    
    public static synchronized ReviewsCache instance() {
        if(mInstance == null) {
            mInstance = new ReviewsCache();
        }
        return mInstance;
    }

    private ReviewsCache() {
        clear();
    }
    
    /**
     * Initialise the cache
     */
    @Override
    public void init() {
        // dataCheck() ensures a Reviews object exists before loadFromService() clears it and
        // requests data again.
        dataCheck();
        loadFromService();
    }
    
    /**
     * Request to load data from service
     */
    @Override
    public boolean loadFromService() {
    	// Wipes current reviews before requesting new ones, so readers see an empty list until the
    	// response is stored.
    	clear();
    	Request.instance().getPropertyReviews();
        // Always false; the request result is not reflected here.
        return false;
    }
    
    /**
     * Request to load data from database
     */
    @Override
    public boolean loadFromDatabase() {
        return false;
    }
    
    /**
     * Request to load data from saved preferences
     */
    @Override
    public boolean loadFromSavedPreferences() {
        return false;
    }
    
    /**
     * Clear data held within the cache
     */
    @Override
    public void clear() {
        setData(new Reviews());
    }
    
    /**
     * Find the size of the reviews list held within the cache
     * 
     * @return
     */
    public int size() {
        // Restores an empty Reviews if the data was set to null, so this never dereferences null.
        dataCheck();
        return this.getData().getReviews().size();
    }
    
    /**
     * Return the current review
     * 
     * @return
     */
    public Review getReview() {
        Review review = null;
    	try {
	        // The current position is held in the Reviews object itself, so replacing the data
	        // also resets it.
	        review = getReview(getData().getIndex());
    	} catch (Exception e) {
    		Logging.EXCEPTION(this, "getReview", e);
    	}
        return review;
    }
    
    /**
     * Return review from the review list at the given index
     * 
     * @param pIndex
     * @return
     */
    public Review getReview(int pIndex) {
        dataCheck();
        Review review = null;
    	try {
    		review = this.getData().getReview(pIndex);
    	} catch (Exception e) {
    		Logging.EXCEPTION(this, "getReview", e);
    	}
    	return review;
    }
    
    /**
     * Set the review index for the current review
     * 
     * @param pIndex
     */
    public void setIndex(int pIndex) {
        dataCheck();
        this.getData().setIndex(pIndex);
    }
}
