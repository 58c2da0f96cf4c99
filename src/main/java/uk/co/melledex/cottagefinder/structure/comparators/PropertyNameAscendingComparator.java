/*
 * Orders properties alphabetically by name using the default-locale Collator, so order follows
 * locale rules, not raw character codes.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyNameAscendingComparator extends PropertyComparator 
{
	public PropertyNameAscendingComparator()
	{
		
	}

	@Override
	public int compare(Property x, Property y)
	{
		return this.sortAscending(x.getName(), y.getName());
	}
}
