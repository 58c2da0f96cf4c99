/*
 * Orders properties by rating, lowest first, through the ascending helper that matches getRating's
 * return type.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyRatingAscendingComparator extends PropertyComparator
{
	public PropertyRatingAscendingComparator()
	{
		
	}
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortAscending(x.getRating(), y.getRating());
	}
}
