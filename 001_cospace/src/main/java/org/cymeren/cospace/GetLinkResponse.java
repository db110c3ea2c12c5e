package org.cymeren.cospace;

import java.util.Map;

import org.cymeren.cospace.object.UserImpl;
import org.cymeren.cospace.session.CospaceResponse;

/**
 * Linked users, keyed by their UUID: <code>{"link":{uuid:user}}</code>
 */
class GetLinkResponse extends CospaceResponse {

	/**
	 * Keys are user UUIDs. Null when the response has no "link" member.
	 */
	Map<String, UserImpl> link;

}
