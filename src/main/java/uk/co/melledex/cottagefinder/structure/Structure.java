/*
 * Base class for cached records: it holds an integer ID, a name and an integer update stamp, and
 * its setters return the instance so calls can be chained. Subclasses get null-tolerant helpers
 * that pull values out of parsed key/value maps and database cursors. Those helpers catch lookup
 * and cast failures, log them, and return null or a default. The string-taking setters parse with
 * Integer.parseInt and let any failure through. Static helpers map a record to a list ID through
 * the database singleton, and map a type code to a time-to-live from the environment settings.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;

public abstract class Structure implements java.lang.Cloneable
{
	public static final char HASH_DELIMITER							= '_';
    /**
     * Type codes of the kind returned by getTypeSet and passed to getTypeTTL; only FEATURED and
     * SEARCH get a non-zero TTL there.
     */
    public static final int TYPE_UNKNOWN                            = 0x00000000;
    public static final int TYPE_FEATURED                           = 0x00000001;
    public static final int TYPE_SEARCH                             = 0x00000002;
    public static final int TYPE_FAVOURITES                         = 0x00000003;
    public static final int TYPE_PROPERTY                           = 0x00000004;
    public static final int TYPE_FAVOURITES_PROTOTYPE               = 0x00000005;

    protected int mID;
    protected String mName;
    protected int mUpdated;

	public Structure()
	{
	}

	/**
	 * Copies the three base fields; the chain works because each setter returns this.
	 */
	public Structure(Structure clone)
	{
		this.setID(clone.getID())
			.setName(clone.getName())
			.setUpdated(clone.getUpdated());
	}

	/**
	 * Returns the value under key cast to String. It returns null when the map is null, the key is
	 * absent, or the value is not a String, in which case the failed cast is logged.
	 */
	protected String getMap(AbstractMap<String,Object> map, String key)
	{
		String result = null;

		try
		{
			if (map != null)
			{
				if (map.containsKey(key))
					result = (String) map.get(key);
			}
		}
		catch (Exception ex)
		{
			Logging.EXCEPTION(this, "getMap", ex);
		}

		return result;
	}

	/**
	 * Tries the keys in array order and converts the first one present through
	 * Utils.stringFromPrimitive; with keys {"a","b"} and only "b" in the map, "b" is used. Returns
	 * defaultKey when the map is null, keys is empty, no key matches, or the conversion throws.
	 * keys must be non-null whenever map is non-null, because keys.length is read outside the try.
	 */
	protected String getMap(AbstractMap<String,Object> map, String keys[], String defaultKey, int priority)
	{
		String result = defaultKey;

		if (map != null && keys.length > 0)
		{
			try
			{
				for (int t = 0; t < keys.length; t++)
				{
					if (map.containsKey(keys[t]))
					{
						result = Utils.stringFromPrimitive(map.get(keys[t]), priority);
						break;
					}
				}
			}
			catch (Exception ex)
			{
				Logging.EXCEPTION(this, "getMap", ex);
			}
		}

		return result;
	}

	/**
	 * Reads the named column of the cursor's current row as a string; a missing column or any
	 * cursor error is logged and yields null.
	 */
	protected String getMap(Cursor cursor, String key)
	{
		String result = null;

		try
		{
			if (cursor != null && key != null)
			{
                int indx=cursor.getColumnIndex(key);
                result = cursor.getString(indx);
			}
		}
		catch (Exception ex)
		{
			Logging.EXCEPTION(this, "getMap", ex);
		}

		return result;
	}

	/**
	 * Returns null for a null map, a missing key or a value that is not a list. Unlike the other
	 * helpers, a failed cast is logged through Log.e only when debugging is on.
	 */
	protected ArrayList<Object> getMapList(AbstractMap<String,Object> map, String key)
	{
		ArrayList<Object> result = null;

		try
		{
			if (map != null)
				result = (ArrayList<Object>) map.get(key);
		}
		catch (Exception ex)
		{
			if (Environment.getDebugging())
			{
				Log.e("Structure::getMapList", ex.getMessage());
			}
		}

		return result;
	}

	protected AbstractMap<String,Object> getAbstractMap(AbstractMap<String,Object> map, String key)
	{
		AbstractMap<String,Object> result = null;

		try
		{
			if (map != null)
				result = (AbstractMap<String,Object>) map.get(key);
		}
		catch (Exception ex)
		{
			Logging.EXCEPTION(this, "getAbstractMap", ex);
		}

		return result;
	}

	/**
	 * Expects a list of maps under key and returns its first element. It returns null for a null
	 * map, a missing or empty list, or a value of another type.
	 */
	protected AbstractMap<String,Object> getAbstractMapArray(AbstractMap<String,Object> map, String key)
	{
		AbstractMap<String,Object> result = null;

		try
		{
			if (map != null)
			{
				ArrayList<AbstractMap<String,Object>> list = (ArrayList<AbstractMap<String,Object>>) map.get(key);

				if (list != null && list.size() > 0)
					result = list.get(0);
			}
		}
		catch (Exception ex)
		{
			Logging.EXCEPTION(this, "getAbstractMapArray", ex);
		}

		return result;
	}

	public Structure setID(int ID)
	{
		this.mID = ID;
		return this;
	}

	/**
	 * Narrows to int with a cast, so values outside the int range wrap around.
	 */
	public Structure setID(long ID)
	{
		return setID((int) ID);
	}

	/**
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text, and nothing here
	 * catches it.
	 */
	public Structure setID(String ID)
	{
		return setID(Integer.parseInt(ID));
	}

	public int getID()
	{
		return this.mID;
	}

	public Structure setName(String name)
	{
		this.mName = name;
		return this;
	}

	public String getName() { return this.mName; }

	public Structure setUpdated(int timestamp) {
		this.mUpdated = timestamp;
		return this;
	}

	/**
	 * Follows the same parsing rule as setID(String), so null or non-numeric text throws.
	 */
	public Structure setUpdated(String updated) {
		return this.setUpdated(Integer.parseInt(updated));
	}

	public int getUpdated()
	{
		return this.mUpdated;
	}

	public abstract int getTypeSet();

	public static final int getTypeID(Structure holder)
	{
        // Looks up through the shared SQLiteDataSource instance.
        return SQLiteDataSource.instance().getPropertyListID(holder);
	}

	/**
	 * Featured and search types read their TTL from Environment; every other code, including
	 * TYPE_UNKNOWN and both favourites codes, gets 0.
	 */
	public static final int getTypeTTL(int type)
	{
		int result = 0;

		switch (type)
		{
		case TYPE_FEATURED:	result = Environment.getFeaturedTTL();				break;
		case TYPE_SEARCH:	result = Environment.getSearchTTL();				break;
		default:																break;
		}

		return result;
	}

	@Override
	public Structure clone()
	{
		return null;
	}

	/**
	 * Resets the ID and stamp to zero and the name to null.
	 */
	public void destroy()
	{
		this.mID = 0;
		this.mName = null;

		this.mUpdated = 0;
	}

	/**
	 * The comparison ignores case, so "TRUE" also passes while text such as "yes" gives false;
	 * boolValue must be non-null, or compareToIgnoreCase throws.
	 */
	public boolean getBoolean(String boolValue)
	{
		// only "1" and "true" count as true
		return ("1".compareToIgnoreCase(boolValue) == 0 ||
				"true".compareToIgnoreCase(boolValue) == 0);
	}
}
