package uk.co.melledex.cottagefinder.http.responses;

import java.util.HashMap;

import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;
import uk.co.melledex.cottagefinder.structure.AutoCompleteResult;

/**
 * Adds each suggestion to the cache's temporary list; AutoCompleteCache.dataReplace swaps them in.
 */
public class AutoCompleteResponse extends ResponseAbstract<HashMap<String, Object>[]>
{
	@Override
	public boolean processData()
	{
		// output must not be null; null entries are skipped.
		for(int i=0; i<output.length; i++)
		{
			if(output[i] != null)
			{
				AutoCompleteCache.instance().add(new AutoCompleteResult(output[i]));
			}
		}
		// True even when every entry was null and nothing was added.
		return true;
	}

	@Override
	public void noData()
	{
		// Do Nothing for now
	}
}
