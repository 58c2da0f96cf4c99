/*
 * Record type for the TTL cache table: the constants name the table and its columns, getTypeSet
 * reports 0, and clone returns a fresh empty instance without copying any fields.
 */
package uk.co.melledex.cottagefinder.structure;

public class TTLCache extends Structure
{
	public static final String TABLE_NAME	= "__cf__ttl_cache";
	public static final String ID_COLUMN	= "ttl_id";
	public static final String TYPE_COLUMN	= "ttl_type";
	public static final String STAMP_COLUMN	= "ttl_stamp";
	public static final String TYPE_ID_COLUMN	= "ttl_type_id";

	public TTLCache()
	{
	}

	/* (non-Javadoc)
	 * @see uk.co.melledex.cottagefinder.structure.Structure#getTypeSet()
	 */
	@Override
	public int getTypeSet()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see uk.co.melledex.cottagefinder.structure.Structure#clone()
	 */
	@Override
	public Structure clone()
	{
		return new TTLCache();
	}
}
