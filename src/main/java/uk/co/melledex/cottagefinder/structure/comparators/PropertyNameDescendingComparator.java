/*
 * Orders properties by name in reverse alphabetical order; sortDescending swaps the arguments
 * before the collator comparison.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyNameDescendingComparator extends PropertyComparator
{
	public PropertyNameDescendingComparator()
	{
		
	}
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortDescending(x.getName(), y.getName());
	}
}
