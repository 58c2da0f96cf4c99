package uk.co.melledex.cottagefinder.http.responses;

import java.util.HashMap;

import uk.co.melledex.cottagefinder.cache.FeaturedCache;
import uk.co.melledex.cottagefinder.structure.Featured;

/**
 * Each non-null entry becomes a Featured item whose position is its index in the response, so null
 * entries leave gaps in the positions.
 */
public class FeaturedPropertyResponse extends ResponseAbstract<HashMap<String, Object>[]>
{
	@Override
	public boolean processData()
	{
		for(int i=0; i<output.length; i++)
		{
			if(output[i] != null)
			{
				// Create Featured property from returned data and keep its position.
				FeaturedCache.instance().addReference(new Featured(output[i]).setPosition(i).add());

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
