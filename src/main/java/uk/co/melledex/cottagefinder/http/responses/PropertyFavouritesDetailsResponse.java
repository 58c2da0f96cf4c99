/*
 * Builds a Property from this response's own map entries and adds it, without comparing it to or
 * updating the property cache; returns true unless construction throws.
 */
package uk.co.melledex.cottagefinder.http.responses;

import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyFavouritesDetailsResponse extends ResponseMapAbstract
{
	private static final long serialVersionUID = -9090969207757605695L;

	@Override
	public boolean processData()
	{
		Utils.error("processData", "adding");
		new Property(this).add();

		return true;
	}

	@Override
	public void noData()
	{
		// TODO - Do Nothing for now
	}
}
