/*
 * Represents a top-level folder: its display name is its description, which Gson maps from the
 * JSON key "description", and it reports no parent. Assigning its identifier also points its
 * inherited volume reference at itself.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;
import de.cospace.object.Folder;
import de.cospace.object.Volume;

public class VolumeImpl extends FolderImpl implements Volume {

	private final static CospaceType TYPE = CospaceType.VOLUME;

	@SerializedName("description")
	private String description;

	//-------------------------------------------------------------------
	public String toString() {
		return super.toString()+"  "+description;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.object.FolderImpl#setUUID(java.lang.String)
	 */
	public void setUUID(String uuid) {
		// The superclass stores the id first, and only then is the volume field inherited from
		// FolderImpl pointed at this object.
		super.setUUID(uuid);
		volume = this;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Volume#getDescription()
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

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getName()
	 */
	@Override
	public String getName() {
		// The name is the description, so a volume with no description has a null name.
		return description;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getParent()
	 */
	@Override
	public Folder getParent() {
		// Null marks the volume as a root with no enclosing folder.
		return null;
	}

}
