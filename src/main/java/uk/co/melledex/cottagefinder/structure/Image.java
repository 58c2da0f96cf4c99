/*
 * Image record for a property, built from an API map, from a row of the image cache table or from
 * another Image. add stores it through SQLiteDataSource. The URL methods fill Environment's format
 * templates with this image's property ID and file names.
 */
package uk.co.melledex.cottagefinder.structure;

import android.database.Cursor;

import java.util.AbstractMap;

import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;

public class Image extends Structure {
	public static final String TABLE_NAME = "__cf__image_cache";

	public static final String ID_COLUMN = "image_id";
	public static final String PROPERTY_ID_COLUMN = "property_id";
	public static final String NAME_COLUMN = "image_name";
	public static final String FILENAME_COLUMN = "image_filename";
	public static final String POSITION_COLUMN = "image_position";
	public static final String WIDTH_COLUMN = "image_width";
	public static final String HEIGHT_COLUMN = "image_height";
	public static final String ENABLED_COLUMN = "image_enabled";
	public static final String NOTES_COLUMN = "image_notes";
	public static final String UPDATED_COLUMN = "image_updated";

	private int mPropertyID;
	private String mFilename;
	private int mPosition;
	private int mWidth;
	private int mHeight;
	private boolean mEnabled;
	private String mNotes;

	/**
	 * Copies every Image field; ID, name and updated time are left to the Structure copy
	 * constructor.
	 */
	public Image(Image clone) {
		super(clone);
		setFilename(clone.getFilename());
		setPosition(clone.getPosition());
		setPropertyID(clone.getPropertyID());
		setWidth(clone.getWidth());
		setHeight(clone.getHeight());
		setEnabled(clone.getEnabled());
		setNotes(clone.getNotes());
	}

	@Override
	public Structure clone() {
		return new Image(this);
	}

	@Override
	public int getTypeSet() { return 0; }

	/**
	 * Fields keep their Java defaults: zero, false or null.
	 */
	public Image() { }

	/**
	 * "file_name" becomes the name used by getURL and "org_file_name" becomes the filename used by
	 * getResURL. Position, property ID, width, height and enabled go through Integer.parseInt, so
	 * a missing or non-numeric value throws NumberFormatException.
	 */
	public Image(AbstractMap<String, Object> data) {
		this.setID(getMap(data, "id"));
		this.setName(getMap(data, "file_name"));
		this.setFilename(getMap(data, "org_file_name"));
		this.setPosition(getMap(data, "position"));
		this.setPropertyID(getMap(data, "npropertyid"));
		this.setWidth(getMap(data, "width"));
		this.setHeight(getMap(data, "height"));
		this.setEnabled(getMap(data, "enabled"));
		this.setNotes(getMap(data, "notes"));
	}

	/**
	 * Reads the same fields as the map form, plus the updated time.
	 */
	public Image(Cursor c) {
		setID( getMap( c, Image.ID_COLUMN ) );
		setPropertyID( getMap( c, Image.PROPERTY_ID_COLUMN ) );
		setName( getMap( c, Image.NAME_COLUMN ) );
		setFilename( getMap( c, Image.FILENAME_COLUMN ) );
		setPosition( getMap( c, Image.POSITION_COLUMN ) );
		setWidth( getMap( c, Image.WIDTH_COLUMN ) );
		setHeight( getMap( c, Image.HEIGHT_COLUMN ) );
		setEnabled( getMap( c, Image.ENABLED_COLUMN ) );
		setNotes( getMap( c, Image.NOTES_COLUMN ) );
		setUpdated( getMap( c, Image.UPDATED_COLUMN ) );
	}

	/**
	 * Writes this image through the SQLiteDataSource singleton and returns it for chaining.
	 */
	public Image add() {
		SQLiteDataSource.instance().addImage(this);
		return this;
	}

	public Image setPosition(int position) {
		mPosition = position;
		return this;
	}
	public Image setPosition(String position) {
		return setPosition( Integer.parseInt(position) );
	}
	public int getPosition() { return mPosition; }

	public Image setPropertyID(int propertyID) {
		mPropertyID = propertyID;
		return this;
	}
	public Image setPropertyID(String propertyID) {
		return setPropertyID( Integer.parseInt( propertyID ) );
	}
	public int getPropertyID() { return mPropertyID; }

	public Image setWidth(int width ) {
		mWidth = width;
		return this;
	}
	public Image setWidth(String width ) {
		return setWidth( Integer.parseInt( width ) );
	}
	public int getWidth() { return mWidth; }

	public Image setHeight(int height ) {
		mHeight = height;
		return this;
	}
	public Image setHeight(String height ) {
		return setHeight( Integer.parseInt( height ) );
	}
	public int getHeight() { return mHeight; }

	public boolean getEnabled () { return mEnabled; }
	public Image setEnabled (boolean enabled) {
		mEnabled = enabled;
		return this;
	}
	public Image setEnabled (String enabled) {
		// Only the integer 1 counts as enabled: "1" gives true, "0" or "2" give false, and "true"
		// throws NumberFormatException.
		return setEnabled( Integer.parseInt( enabled ) == 1 );
	}

	public String getNotes () { return mNotes; }
	public Image setNotes (String notes) {
		mNotes = notes;
		return this;
	}

	public Image setFilename (String filename) {
		mFilename = filename;
		return this;
	}
	public String getFilename () { return mFilename; }

	/**
	 * The template receives protocol, domain, property ID and image name in that order, so its
	 * placeholders must match that order and those types.
	 */
	public String getURL() {
		return String.format(
			Environment.getWebsiteImagePath(),
			Environment.getImageProtocol(),
			Environment.getWebsiteDomain(),
			getPropertyID(),
			getName()
		);
	}

	/**
	 * Uses the given property ID instead of this image's, and no file name, so it builds the same
	 * small-image URL for any image of that property.
	 */
	public String getURLFallback(int propertyID) {
		return String.format(
			Environment.getSmallImagePath(),
			Environment.getImageProtocol(),
			Environment.getWebsiteDomain(),
			propertyID
		);
	}

	/**
	 * The template receives property ID, scale and original filename in that order.
	 */
	public String getResURL() {
		return String.format(
			Environment.getImageResSource(),
			getPropertyID(),
			Environment.getImageResScale(),
			getFilename()
		);
	}

}
