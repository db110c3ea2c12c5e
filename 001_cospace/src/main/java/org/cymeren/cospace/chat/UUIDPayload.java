/*
 * Server response body holding only the uuid that sendMessage reads back.
 */
package org.cymeren.cospace.chat;

import org.cymeren.cospace.session.CospaceResponse;

class UUIDPayload extends CospaceResponse {
	
	private String uuid;

	//--------------------------------------------------------------------
	public String getUUID() {
		return uuid;
	}
	
}
