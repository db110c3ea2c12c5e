/*
 * Response that carries one object's properties, decoded from the "metadata" key.
 */
package org.cymeren.cospace.object;

import java.util.HashMap;
import java.util.Map;

import org.cymeren.cospace.session.CospaceResponse;

/**
 * Properties of one object: <code>{"metadata":{key:value}}</code>
 */
public class MetadataResponse extends CospaceResponse {

	/**
	 * Starts empty, so a response without a "metadata" key gives an empty map rather than null.
	 */
	private Map<String, Object> metadata = new HashMap<>();

	//-------------------------------------------------------------------
	public Map<String, Object> getMetadata() {
		return metadata;
	}

}
