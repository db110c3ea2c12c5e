/*
 * Holds a reference to a linked object as a UUID string plus a CospaceType, and renders as
 * LinkedObject(type):uuid in toString.
 */
package org.cymeren.cospace.object;

import de.cospace.CospaceType;
import de.cospace.object.LinkedObjectReference;

public class LinkedObjectReferenceImpl implements LinkedObjectReference {
	
	private String uuid;
	/**
	 * Nothing in this class assigns type, so getType returns null for an instance filled only
	 * through setUUID.
	 */
	private CospaceType type;
	
	public String toString() {
		return "LinkedObject("+type+"):"+uuid;
	}

	/**
	 * @see de.cospace.object.LinkedObjectReference#getUUID()
	 */
	@Override
	public String getUUID() {
		return uuid;
	}

	/**
	 * @see de.cospace.object.LinkedObjectReference#getType()
	 */
	@Override
	public CospaceType getType() {
		return type;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

}
