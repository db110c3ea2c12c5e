/*
 * Holds a plain Cospace object with an optional description that Gson maps from the JSON key
 * "description". Both constructors set the type to XOBJECT; only the two-argument one also sets
 * the id and owner.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;
import de.cospace.object.XObject;

public class XObjectImpl extends CospaceObjectImpl implements XObject {

	private final static CospaceType TYPE = CospaceType.XOBJECT;

	@SerializedName("description")
	private String description;

	//-------------------------------------------------------------------
	public XObjectImpl(String owner, String uuid) {
		// The id goes to the superclass constructor before the owner is set and the type is fixed.
		super(uuid);
		setOwner(owner);
		type = TYPE;
	}

	//-------------------------------------------------------------------
	public XObjectImpl() {
		// Sets only the type, so the id and owner stay unset until assigned.
		type = TYPE;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return super.toString()+"  "+description;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.XObject#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	//--------------------------------------------------------------------
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#setUUID(java.lang.String)
	 */
	public void setUUID(String uuid) {
		// Writes the inherited field directly and does not call the superclass setter.
		this.uuid = uuid;
	}

}
