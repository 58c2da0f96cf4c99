/*
 * Village record that adds a description to the base ID, name and update stamp. It can be built
 * from a parsed map, from the current row of a database cursor, or by copying another village. add
 * hands the record to the database singleton and returns it for chaining.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

import java.util.AbstractMap;

import uk.co.melledex.cottagefinder.database.SQLiteDataSource;

public class Village extends Structure
{
	public static final String TABLE_NAME	= "__cf__village_cache";
	public static final String ID_COLUMN			= "village_id";
	public static final String NAME_COLUMN			= "village_name";
	public static final String DESCRIPTION_COLUMN	= "village_description";
	public static final String UPDATED_COLUMN		= "village_updated";
	
	private String mDescription;
	
	public Village()
	{
	}
	
	/**
	 * Copies the base fields through Structure's copy constructor, then copies the description.
	 */
	public Village(Village clone)
	{
		super(clone);
		
		this.setDescription(clone.getDescription());
	}
	
	@Override
	public Structure clone()
	{
		return new Village(this);
	}
	
	/* (non-Javadoc)
	 * @see uk.co.melledex.cottagefinder.structure.Structure#getTypeSet()
	 */
	@Override
	public int getTypeSet()
	{
		return 0;
	}
	
	public Village(AbstractMap<String,Object> source)
	{
		super();
		
		this.setName(this.getMap(source, "name"));
		this.setDescription(this.getMap(source, "name"));
	}
	
	/**
	 * Reads all four columns by name; if the ID or updated column is absent, getMap yields null
	 * and Integer.parseInt throws NumberFormatException.
	 */
	public Village(Cursor source)
	{
		super();
		
		this.setID(this.getMap(source, Village.ID_COLUMN));
		this.setName(this.getMap(source, Village.NAME_COLUMN));
		this.setDescription(this.getMap(source, Village.DESCRIPTION_COLUMN));
		this.setUpdated(this.getMap(source, Village.UPDATED_COLUMN));
	}
	
	public Village add()
	{
		SQLiteDataSource.instance().addVillage(this);
		
		return this;
	}
	
	public Village setDescription(String description)
	{
		this.mDescription = description;
		
		return this;
	}
	
	public String getDescription() { return this.mDescription; }
}
