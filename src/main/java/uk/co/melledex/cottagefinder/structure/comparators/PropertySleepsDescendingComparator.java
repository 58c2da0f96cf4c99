/*
 * Orders properties by sleeping capacity, largest first; sortDescending swaps the arguments before
 * the ascending comparison.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertySleepsDescendingComparator extends PropertyComparator
{
	public PropertySleepsDescendingComparator()
	{
		
	}
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortDescending(x.getSleeps(), y.getSleeps());
	}
}
