/*
 * Holds a chat event read from JSON: the chat ID, creation time, per-user state changes and
 * messages, on top of the base event fields. Both maps are keyed by ID. Each getter copies every
 * key into its value and returns the values as a new list, so callers see the ID on each object
 * without needing the map.
 */
package org.cymeren.cospace.event;

import com.google.gson.annotations.SerializedName;

import de.cospace.chat.Message;
import de.cospace.event.ChatEvent;
import de.cospace.event.ChatUserState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cymeren.cospace.chat.MessageImpl;

public class ChatEventImpl extends CospaceEventImpl implements ChatEvent {
	
	private String chat;
	@SerializedName("create_time")
	private long createTime;
	
	/**
	 * Keyed by user ID and left null when the JSON has no user key, which is why getStateChanges
	 * checks for null first.
	 */
	private Map<String,ChatUserStateImpl> user;
	private Map<String,MessageImpl> message;

	//-------------------------------------------------------------------
	public ChatEventImpl() {
		// Starts empty so getMessage can loop without a null check when the JSON carries no
		// message key.
		message = new HashMap<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ChatEvent#getStateChanges()
	 */
	@Override
	public Collection<ChatUserState> getStateChanges() {
		List<ChatUserState> ret = new ArrayList<ChatUserState>();
		if (user!=null) {
			for (Map.Entry<String, ChatUserStateImpl> entry : user.entrySet()) {
				// Writes the map key into the state so its getUser works; a state stored under key
				// "u1" then returns "u1".
				entry.getValue().setUser(entry.getKey());
				ret.add(entry.getValue());
			}
		}
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ChatEvent#getChat()
	 */
	@Override
	public String getChat() {
		return chat;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ChatEvent#getCreateTime()
	 */
	@Override
	public long getCreateTime() {
		return createTime;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ChatEvent#getMessage()
	 */
	@Override
	public Collection<Message> getMessage() {
		List<Message> ret = new ArrayList<Message>();
		for (Map.Entry<String, MessageImpl> entry : message.entrySet()) {
			entry.getValue().setUUID(entry.getKey());
			ret.add(entry.getValue());
		}
		return ret;
	}

}
