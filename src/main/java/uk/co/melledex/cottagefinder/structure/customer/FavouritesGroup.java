/*
 * Models one named favourites list, holding its properties in a PropertyList together with an ID,
 * name, default flag, description and a checked flag. A group can be built from a local database
 * Cursor using the column constants below, from an API map, or by copying another group. Most
 * changes come in two forms: a local-only form, and a form with a service flag that also starts an
 * API thread (FavouritesAdd, FavouritesDelete, FavouritesGroupRename, FavouritesGroupDefault) to
 * mirror the change remotely. copyProperties publishes the list into PropertyListCache and
 * PropertyCache for other screens to read.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import android.content.Intent;
import android.database.Cursor;

import java.util.AbstractMap;
import java.util.LinkedList;

import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.PropertyList;
import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.cottagefinder.threads.api.FavouritesAdd;
import uk.co.melledex.cottagefinder.threads.api.FavouritesDelete;
import uk.co.melledex.cottagefinder.threads.api.FavouritesGroupAdd;
import uk.co.melledex.cottagefinder.threads.api.FavouritesGroupDefault;
import uk.co.melledex.cottagefinder.threads.api.FavouritesGroupDelete;
import uk.co.melledex.cottagefinder.threads.api.FavouritesGroupRename;

public class FavouritesGroup extends Structure {
	
	/**
	 * Event names sent through CottageFinder.broadcast; addProperty sends ADDED_FAVOURITE when it
	 * goes through the service path.
	 */
	public enum Events {
		ADDED_FAVOURITE;
	}
	
	/**
	 * Name of the local table; the column constants below are the names the Cursor constructor
	 * reads.
	 */
	public final static String TABLE_NAME = "__cf__favourites_group";
	
	public final static String ID_COLUMN = "favourites_group_id";
	public final static String NAME_COLUMN = "favourites_group_name";
	public final static String CREATED_COLUMN = "favourites_group_created";
	public final static String DEFAULT_COLUMN = "favourites_group_default";
	public final static String DESCRIPTION_COLUMN = "favourites_group_description";
	
	private boolean mDefault = false;
	
	/**
	 * A checked flag that is only changed through setChecked; no constructor reads it from a
	 * cursor or map.
	 */
	private boolean mChecked = false;
	
	private String mDescription = null;
	
	/**
	 * Every constructor creates a PropertyList bound to this group; setProperties can replace it
	 * with another list.
	 */
	private PropertyList mProperties;
	
	public FavouritesGroup() {
		mProperties = new PropertyList(this);
	}
	
	public FavouritesGroup(Cursor cursor) {
		mProperties = new PropertyList(this);
		
		// A null cursor leaves the group with default values and an empty property list.
		if(cursor != null) {
			this.setID(getMap(cursor, ID_COLUMN));
			this.setName(getMap(cursor, NAME_COLUMN));
			// The created column is stored through setUpdated.
			this.setUpdated(getMap(cursor, CREATED_COLUMN));
			this.setDefault(getMap(cursor, DEFAULT_COLUMN));
			this.setDescription(getMap(cursor, DESCRIPTION_COLUMN));
		}
	}
	
	public FavouritesGroup(AbstractMap<String, Object> map) {
		mProperties = new PropertyList(this);
		
		// The ID is read from "list_id" with "0" as the default argument.
		this.setID(getMap(map,new String[] { "list_id" },"0",0xF4));
		this.setName(getMap(map,new String[] { "name" }, "", 0xF1));
		this.setDefault(getMap(map,new String[] { "default" },"",0xF4));
	}
	
	public FavouritesGroup(FavouritesGroup group){
		// Only the state that the Structure copy constructor carries comes from group. The copy
		// gets its own empty PropertyList.
		super(group);
		mProperties = new PropertyList(this);
	}
	
	//================================================================
	// Actions
	//================================================================
	
	public FavouritesGroup deleteGroup() {
		return this;
	}
	
	/**
	 * Renames the group locally only; setName(name, true) also notifies the service.
	 */
	public FavouritesGroup renameGroup(String name) {
		this.setName(name);
		return this;
	}
	
	//================================================================
	// Cloning
	//================================================================
	
	@Override
	public Structure clone() {
		return new FavouritesGroup(this);
	}
	
	@Override
	public int getTypeSet() {
		return 0x5;
	}
	
	//================================================================
	// Properties
	//================================================================
	
	public LinkedList<Property> getProperties() {
		return mProperties.getProperties();
	}
	
	public FavouritesGroup add() {
		return this;
	}
	
	public PropertyList getPropertyList() {
		return mProperties;
	}
	
	public FavouritesGroup setProperties(PropertyList properties) {
		mProperties = properties;
		return this;
	}
	
	public FavouritesGroup clearResults() {
		mProperties.clear();
		return this;
	}
	
	public FavouritesGroup addProperty(Property result) {
		return addProperty(result,false);
	}
	
	/**
	 * The property is always added locally first. The remote add thread and the broadcast run only
	 * when service is true and the cached login is active. The broadcast carries the property ID
	 * as a string.
	 */
	public FavouritesGroup addProperty(Property result, boolean service) {
		mProperties.addProperty(this,result);
		
		// LoginCache must already hold a Login, because getData().getActive() is called on it
		// directly.
		if(service == true && LoginCache.instance().getData().getActive() == true) {
			FavouritesAdd favouritesAdd = new FavouritesAdd(this,result);
			favouritesAdd.execute();
			
			// Broadcast to interested parties that a favourite has been added
			Intent message = new Intent(CottageFinder.APP_MESSAGE_ACTION);
			message.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.ADDED_FAVOURITE.name());
			message.putExtra(CottageFinder.APP_MESSAGE_EVENT_VALUE_STRING, String.valueOf(result.getID()));
			
			CottageFinder.broadcast(message);
		}
		
		return this;
	}
	
	public FavouritesGroup removeProperty(Property result) {
		return removeProperty(result,false);
	}
	
	/**
	 * Removal always happens locally; FavouritesDelete runs only for an active login when service
	 * is true. Unlike addProperty, nothing is broadcast.
	 */
	public FavouritesGroup removeProperty(Property result, boolean service) {
		mProperties.removeProperty(result);
		
		if(service == true && LoginCache.instance().getData().getActive() == true) {
			FavouritesDelete favouritesDelete = new FavouritesDelete(this,result);
			favouritesDelete.execute();
		}
		
		return this;
	}
	
	/**
	 * Hands mProperties to PropertyListCache. When the list is non-empty, PropertyCache is set to
	 * the first property read back from that cache; the size check keeps getProperty(0) off an
	 * empty list.
	 */
	public FavouritesGroup copyProperties() {
		PropertyListCache.instance().setData(mProperties);
		
		if(mProperties.size() > 0) {
			PropertyCache.instance().setData(PropertyListCache.instance().getData().getProperty(0));
		}
		
		return this;
	}
	
	//================================================================
	// Name, as a service version
	//================================================================
	
	public FavouritesGroup setName(String name, boolean service) {
		super.setName(name);
		
		if(service == true && LoginCache.instance().getData().getActive() == true) {
			FavouritesGroupRename favouritesGroupRename = new FavouritesGroupRename(this);
			favouritesGroupRename.execute();
		}
		
		return this;
	}
	
	//================================================================
	// Default
	//================================================================
	
	public boolean getDefault() {
		return mDefault;
	}
	
	/**
	 * Clears the flag without touching other groups or the service, so setDefault can call it in
	 * its loop without recursing.
	 */
	public FavouritesGroup safeDisableDefault() {
		mDefault = false;
		return this;
	}
	
	/**
	 * Sets this group's flag, then clears the default flag on every cached group whose ID differs
	 * from this one. Other groups are cleared even when state is false. The service thread depends
	 * on the service flag alone; the login state is not checked here.
	 */
	public FavouritesGroup setDefault(boolean state, boolean service) {
		mDefault = state;
		
		// Clear the default flag on every other cached group
		for(FavouritesGroup group : FavouritesPrototypeListCache.instance().getData()) {
			if(group.getID() != this.getID()) {
				group.safeDisableDefault();
			}
		}
		
		if(service == true) {
			FavouritesGroupDefault favouritesGroupDefault = new FavouritesGroupDefault(this);
			favouritesGroupDefault.execute();
		}
		
		return this;
	}
	
	/**
	 * Local-only form: other cached groups keep their default flags.
	 */
	public FavouritesGroup setDefault(boolean state) {
		mDefault = state;
		
		return this;
	}
	
	/**
	 * Only 1 counts as true; for example 0 or 2 give false.
	 */
	public FavouritesGroup setDefault(int state) {
		return setDefault(1 == state);
	}
	
	public FavouritesGroup setDefault(String state) {
		// A null string leaves the flag unchanged. "1" gives true, and any other text, such as "0"
		// or "true", gives false.
		return state != null ? setDefault("1".compareTo(state) == 0) : this;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public FavouritesGroup setDescription(String description) {
		mDescription = description;
		
		return this;
	}
	
	public int size() {
		return mProperties.size();
	}
	
	public boolean getChecked() {
		return mChecked;
	}
	
	public FavouritesGroup setChecked(boolean checked) {
		mChecked = checked;
		
		return this;
	}
	
	/**
	 * Starts the remote group delete without checking the login state and writes a log line
	 * through Utils.error. The group's local state is not changed.
	 */
	public FavouritesGroup removeService() {
		FavouritesGroupDelete favouritesGroupDelete = new FavouritesGroupDelete(this);
		favouritesGroupDelete.execute();
		
		Utils.error("REMOVE SERVICE", "REMOVE");
		
		return this;
	}
	
	/**
	 * Starts the remote group create without checking the login state.
	 */
	public FavouritesGroup addService() {
		FavouritesGroupAdd favouritesGroupAdd = new FavouritesGroupAdd(this);
		favouritesGroupAdd.execute();
		
		return this;
	}
	
	/**
	 * Matches by ID against the property held in PropertyCache. That cache must hold a property,
	 * because its getID is called unguarded.
	 */
	public boolean containsCachedProperty() {
		Property property = PropertyCache.instance().getData();
		
		for(Property stored : getProperties()) {
			if(stored.getID() == property.getID()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A linear scan that matches by ID, so a different Property object with the same ID counts as
	 * contained.
	 */
	public boolean containsProperty(Property property) {
		for(Property stored : getProperties()) {
			if(stored.getID() == property.getID()) {
				return true;
			}
		}
		
		return false;
	}
	
}
