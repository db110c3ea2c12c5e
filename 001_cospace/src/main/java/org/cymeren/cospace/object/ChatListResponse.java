/*
 * Response body whose "chat" JSON object Gson reads into a map of chat objects, keyed by the JSON
 * keys. The map starts empty.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.cymeren.cospace.chat.ChatImpl;
import org.cymeren.cospace.session.CospaceResponse;

public class ChatListResponse extends CospaceResponse {
	
	@SerializedName("chat" )
	private Map<String,ChatImpl> chats = new HashMap<String,ChatImpl>();
	
	public Map<String,ChatImpl> getChats() {
		return chats;
	}

}
