/*
 * Holds an event about an object: its UUID, type, owner, user, description, purge flag and tags.
 * These are read from JSON keys matching the field names, except object, which maps to objectUUID.
 * The getters hand back the fields unchanged, so getTags gives the list itself, and changes made
 * to it change the event.
 */
package org.cymeren.cospace.event;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;
import de.cospace.event.ObjectEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObjectEventImpl extends CospaceEventImpl implements ObjectEvent {

	/**
	 * Maps the JSON key "object" onto the Java name objectUUID.
	 */
	@SerializedName("object")
	private String objectUUID;
	private CospaceType type;
	private String owner;
	private String user;
	private String description;
	private boolean purge;
	private List<String> tag;

	//-------------------------------------------------------------------
	public ObjectEventImpl() {
		// Starts empty so getTags returns an empty list, not null, when the JSON has no tag key.
		tag = new ArrayList<>();
	}

	//-------------------------------------------------------------------
	public String toString() {
		// Builds the event type, the quoted description and the object type; a missing description
		// prints as "null" inside the quotes.
		return super.getEventType()+": \""+description+"\" of type "+type;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectEvent#getObjectUUID()
	 */
	@Override
	public String getObjectUUID() {
		return objectUUID;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectEvent#getType()
	 */
	@Override
	public CospaceType getType() {
		return type;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectEvent#getOwner()
	 */
	@Override
	public String getOwner() {
		return owner;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectEvent#getUser()
	 */
	@Override
	public String getUser() {
		return user;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectEvent#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectEvent#isPurged()
	 */
	@Override
	public boolean isPurged() {
		return purge;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectEvent#getTags()
	 */
	@Override
	public Collection<String> getTags() {
		return tag;
	}

}
