/*
 * Tag body that extends the response type: a label, an owner, a flag sent as "foreign_use" and a
 * policy map of integers. The constructor leaves owner unset.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.cymeren.cospace.session.CospaceResponse;

//--------------------------------------------------------------------
/**
 * Helper class needed for creating a tag through JSON API
 */
class CreateOrGetTag extends CospaceResponse {
	
	String  owner;
	String  label;
	@SerializedName("foreign_use")
	boolean foreignUse;
	Map<String,Integer> policy;
	
	//--------------------------------------------------------------------
	public CreateOrGetTag(String label, boolean foreignUse, Map<String, Integer> policy) {
		super();
		this.foreignUse = foreignUse;
		this.label  = label;
		this.policy = policy;
	}
	
}
