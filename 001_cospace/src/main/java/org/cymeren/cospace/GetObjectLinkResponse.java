package org.cymeren.cospace;

import java.util.Map;

import org.cymeren.cospace.object.LinkedObjectReferenceImpl;
import org.cymeren.cospace.session.CospaceResponse;

/**
 * Objects linked to one object, keyed by their UUID: <code>{"link":{uuid:{"type":..}}}</code>
 */
class GetObjectLinkResponse extends CospaceResponse {

	/**
	 * Values carry only the type. The object's UUID is the map key.
	 */
	Map<String, LinkedObjectReferenceImpl> link;

}
