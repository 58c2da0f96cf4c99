/*
 * Turns availability data nested as year, then month, then day maps into Day entries in the shared
 * availability cache. processData starts the walk at depth zero, and each processNestedData call
 * goes one level down, carrying the parsed year and month.
 */
package uk.co.melledex.cottagefinder.http.responses;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.cottagefinder.cache.AvailabilityCache;
import uk.co.melledex.cottagefinder.structure.Day;

public class PropertyAvailabilityResponse extends ResponseAbstract<LinkedTreeMap<String, Object>>
{
	@Override
	public boolean processData()
	{
		AvailabilityCache availabilityCache = AvailabilityCache.instance();

		processNestedData(output, 0,0,0, availabilityCache);

		return true;
	}

	// Recursively walks the year / month / day nesting of the availability data
	public void processNestedData(LinkedTreeMap<String, Object> inputMap, int year, int month, int day, AvailabilityCache availabilityCache)
	{
		int tmpYear = year;
		int tmpMonth = month;
		int tmpDay = day;

		for (Map.Entry<String, Object> set : inputMap.entrySet())
		{
			Object obj = set.getValue();

			if (obj == null)
				continue;

			// A zero argument marks the level still to be read, so the top call parses years, the
			// next months and the last days.
			if (year == 0)
			{
				tmpYear = Integer.parseInt(set.getKey());
			}
			else if (month == 0)
			{
				tmpMonth = Integer.parseInt(set.getKey());
			}
			else if (day == 0)
			{
				tmpDay = Integer.parseInt(set.getKey());
				// The month is lowered by one before building the key, so a month key of "3" is
				// passed as 2.
				availabilityCache.getData().setDay(SparseKey.makeDateSparseKey(tmpDay, (tmpMonth - 1), tmpYear), new Day((LinkedTreeMap<String, Object>) obj));
				continue;
			}

			if(obj instanceof LinkedTreeMap)
			{
				processNestedData((LinkedTreeMap<String, Object>) obj, tmpYear, tmpMonth, tmpDay, availabilityCache);
			}
		}
	}

	@Override
	public void noData()
	{
		// TODO: Do Nothing for now
	}
}
