/*
 * Orders properties by location name, Z to A, because sortDescending swaps the arguments; a null
 * location makes the call throw.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyLocationDescendingComparator extends PropertyComparator
{
	public PropertyLocationDescendingComparator()
	{
		
	}
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortDescending(x.getLocation().getName(), y.getLocation().getName());
	}
}
