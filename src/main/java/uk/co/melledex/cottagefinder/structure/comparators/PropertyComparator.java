/*
 * Base for property sort orders: each subclass implements compare by passing one property field to
 * a typed helper. Numeric helpers return -1, 0 or 1 from plain relational tests. Each descending
 * helper swaps its arguments and calls the ascending one, and the string helpers use the
 * default-locale Collator.
 */
package uk.co.melledex.cottagefinder.structure.comparators;

import java.text.Collator;
import java.util.Comparator;

import uk.co.melledex.cottagefinder.structure.Property;

public abstract class PropertyComparator implements Comparator<Property>
{
	public PropertyComparator()
	{
	}
	
	/**
	 * NaN is neither greater nor smaller than any value, so it is reported equal to every value.
	 */
	public int sortAscending(float x, float y)
	{
		return ((x > y) ? 1 : (x < y) ? -1 : 0);
	}
	
	public int sortDescending(float x, float y)
	{
		return this.sortAscending(y, x);
	}
	
	public int sortAscending(double x, double y)
	{
		return ((x > y) ? 1 : (x < y) ? -1 : 0);
	}
	
	public int sortDescending(double x, double y)
	{
		return this.sortAscending(y, x);
	}
	
	public int sortAscending(long x, long y)
	{
		return ((x > y) ? 1 : (x < y) ? -1 : 0);
	}
	
	public int sortDescending(long x, long y)
	{
		return this.sortAscending(y, x);
	}
	
	public int sortAscending(int x, int y)
	{
		return ((x > y) ? 1 : (x < y) ? -1 : 0);
	}
	
	public int sortDescending(int x, int y)
	{
		return this.sortAscending(y, x);
	}
	
	public int sortAscending(String x, String y)
	{
		return Collator.getInstance().compare(x, y);
	}
	
	public int sortDescending(String x, String y)
	{
		return this.sortAscending(y, x);
	}
}
