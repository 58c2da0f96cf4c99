/*
 * Orders properties by sleeping capacity, smallest first, through the ascending helper that
 * matches getSleeps's return type.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertySleepsAscendingComparator extends PropertyComparator
{
	public PropertySleepsAscendingComparator()
	{
		
	}
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortAscending(x.getSleeps(), y.getSleeps());
	}
}
