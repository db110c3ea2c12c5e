/*
 * Decodes the response member named object into a map from string key to CospaceObjectImpl.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.cymeren.cospace.session.CospaceResponse;

public class ObjectListResponse extends CospaceResponse {
	
	/**
	 * Starts as an empty map, so getObjects returns an empty map rather than null when the reply
	 * lacks the member.
	 */
	@SerializedName("object")
	private Map<String, CospaceObjectImpl> objects = new HashMap<>();

	//---------------------------------------------------------------------------
	public Map<String,CospaceObjectImpl> getObjects() {
		return objects;
	}

}
