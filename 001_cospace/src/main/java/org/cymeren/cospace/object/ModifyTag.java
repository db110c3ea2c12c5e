/*
 * Request body for changing a tag, carrying its label, the foreign-use flag and a
 * PolicyModification.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
class ModifyTag {

	String label;
	/**
	 * Written under the JSON key foreign_use; label and policy keep their Java names as keys.
	 */
	@SerializedName("foreign_use")
	boolean foreignUse;
	PolicyModification policy;

	//-------------------------------------------------------------------
	public ModifyTag(String label, boolean foreignUse, PolicyModification policy) {
		this.foreignUse = foreignUse;
		this.label = label;
		this.policy = policy;
	}
}
