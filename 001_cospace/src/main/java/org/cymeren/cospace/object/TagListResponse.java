/*
 * Decodes a tag listing whose tag member maps each tag UUID to its raw CreateOrGetTag form, which
 * TagManager.getTags converts.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.cymeren.cospace.session.CospaceResponse;

class TagListResponse extends CospaceResponse {
	
	/**
	 * Starts as an empty map, so getTags iterates nothing when the reply lacks the member.
	 */
	@SerializedName("tag")
	private Map<String,CreateOrGetTag> tags = new HashMap<>();
	
	//-------------------------------------------------------------------
	public TagListResponse() {
		
	}
	
	//-------------------------------------------------------------------
	public Map<String,CreateOrGetTag> getTags() {
		return tags;
	}

}
