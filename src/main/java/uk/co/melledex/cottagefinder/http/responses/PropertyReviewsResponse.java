package uk.co.melledex.cottagefinder.http.responses;

import java.util.HashMap;

import uk.co.melledex.cottagefinder.cache.ReviewsCache;
import uk.co.melledex.cottagefinder.structure.Review;

/**
 * The cache is cleared first, so the list holds only this response's reviews.
 */
public class PropertyReviewsResponse extends ResponseAbstract<HashMap<String, Object>[]>
{
	@Override
	public boolean processData()
	{
		// Clear the current reviews list
		ReviewsCache.instance().clear();

		for(int i=0; i<output.length; i++)
		{
			if(output[i] != null)
			{
				// Create a Review, and add to review cache
				ReviewsCache.instance().getData().addReview(new Review(output[i]));
			}
		}

		return true;
	}

	@Override
	public void noData()
	{
		// Do Nothing for now
	}
}
