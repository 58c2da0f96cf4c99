package uk.co.melledex.cottagefinder.http.responses;

import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyDetailsResponse extends ResponseMapAbstract
{
	private static final long serialVersionUID = -9090969207757605695L;

	@Override
	public boolean processData()
	{
		Utils.error("processData", "adding");
		// The property is added before the ID check, so a stale response is still stored even
		// though the cache is left unchanged.
		Property property = new Property(this).add();

		// Check we are requesting the same property
		if(property.getID() != PropertyCache.instance().getID())
			return false;

		// Set Property Cache Data
		PropertyCache.instance().setData(property);

		return true;
	}

	@Override
	public void noData()
	{
		// TODO - Do Nothing for now
	}
}
