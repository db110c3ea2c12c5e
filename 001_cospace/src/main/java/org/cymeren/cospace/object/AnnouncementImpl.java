/*
 * Announcement object filled by Gson with a "description" key on top of the common object fields.
 * The constructor presets its type to ANNOUNCEMENT.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;

//--------------------------------------------------------------------
public class AnnouncementImpl extends CospaceObjectImpl {

	@SerializedName("description") private String description;

	//-------------------------------------------------------------------
	public AnnouncementImpl() {
		type = CospaceType.ANNOUNCEMENT;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// Two spaces separate the inherited text from the description, which prints as null when
		// absent.
		return super.toString()+"  "+description;
	}

}
