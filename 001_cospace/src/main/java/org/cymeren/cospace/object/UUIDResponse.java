/*
 * Reply carrying only the uuid string, which TagManager reads after creating a tag.
 */
package org.cymeren.cospace.object;

import org.cymeren.cospace.session.CospaceResponse;

class UUIDResponse extends CospaceResponse {
	
	String uuid;

}
