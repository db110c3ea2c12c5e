package org.cymeren.cospace;

import org.cymeren.cospace.session.CospaceResponse;

/**
 * The UUID of a created object: <code>{"uuid":..}</code>
 */
class CreateXObjectResponse extends CospaceResponse {

	/**
	 * Filled by Gson from the "uuid" member, and null if the server leaves it out.
	 */
	private String uuid;

	//-------------------------------------------------------------------
	public String getUUID() {
		return uuid;
	}

}
