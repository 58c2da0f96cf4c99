/*
 * Orders properties by from-price, highest first; sortDescending swaps the arguments before the
 * ascending comparison.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyPriceDescendingComparator extends PropertyComparator
{
	public PropertyPriceDescendingComparator() { }
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortDescending(x.getFromPrice(), y.getFromPrice());
	}
}
