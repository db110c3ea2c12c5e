package org.cymeren.cospace;

/**
 * Body that creates an xobject, a volume or a chat with its description.
 */
class CreateXObjectPayload {

	/**
	 * Gson sends this under its field name, as "description".
	 */
	String description;

	//-------------------------------------------------------------------
	CreateXObjectPayload(String description) {
		this.description = description;
	}

}
