/*
 * Orders properties by from-price, lowest first, through the ascending helper that matches
 * getFromPrice's return type.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyPriceAscendingComparator extends PropertyComparator
{
	public PropertyPriceAscendingComparator() { }
	
	@Override
	public int compare(Property x, Property y)
	{
		return this.sortAscending(x.getFromPrice(), y.getFromPrice());
	}
}
