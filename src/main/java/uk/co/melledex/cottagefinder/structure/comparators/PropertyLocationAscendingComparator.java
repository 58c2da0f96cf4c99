/*
 * Orders properties by location name, A to Z, using the locale collator; a property with a null
 * location makes the call throw.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyLocationAscendingComparator extends PropertyComparator
{
	public PropertyLocationAscendingComparator()
	{
		
	}
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortAscending(x.getLocation().getName(), y.getLocation().getName());
	}
}
