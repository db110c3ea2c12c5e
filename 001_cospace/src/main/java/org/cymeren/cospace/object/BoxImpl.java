/*
 * Box object filled by Gson from the "description" and "license" keys on top of the common object
 * fields. The constructor presets its type to BOX.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;

//--------------------------------------------------------------------
public class BoxImpl extends CospaceObjectImpl {

	@SerializedName("description") private String description;
	@SerializedName("license"    ) private BoxLicense license;

	//-------------------------------------------------------------------
	public BoxImpl() {
		type = CospaceType.BOX;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// Two spaces separate the inherited text from the description, which prints as null when
		// absent.
		return super.toString()+"  "+description;
	}

	//-------------------------------------------------------------------
	public BoxLicense getLicense() {
		// Null when the JSON had no "license" key.
		return license;
	}

}
