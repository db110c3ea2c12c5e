package org.cymeren.cospace;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.cospace.session.CospaceResponse;

/**
 * UUIDs the server gave the entries a contact change created, in the order they were sent:
 * <code>{"created":[uuid]}</code>
 */
class ModifyContactResponse extends CospaceResponse {

	/**
	 * Starts as an empty list, which Gson keeps when the response has no "created" member, so
	 * callers need no null check.
	 */
	@SerializedName("created")
	private List<String> createdContactEntryUUIDs = new ArrayList<>();

	//-------------------------------------------------------------------
	public List<String> getCreatedContactEntryUUIDs() {
		return createdContactEntryUUIDs;
	}

}
