/*
 * Orders properties by rating, highest first; sortDescending swaps the arguments before the
 * ascending comparison.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyRatingDescendingComparator extends PropertyComparator
{
	public PropertyRatingDescendingComparator()
	{
		
	}
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortDescending(x.getRating(), y.getRating());
	}
}
