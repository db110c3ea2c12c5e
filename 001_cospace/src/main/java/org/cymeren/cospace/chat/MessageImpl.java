/*
 * Holds one chat message, such as a text, a join, a leave or a topic change, as plain fields set
 * through setters. ChatImpl builds one for sendMessage and reads others from chat events. The
 * optional chat link is used only by toString, to turn the sender id into a username; without it
 * the raw id is shown.
 */
package org.cymeren.cospace.chat;

import de.cospace.User;
import de.cospace.chat.Message;
import de.cospace.chat.MessageType;

public class MessageImpl implements Message {

	/**
	 * Transient keeps this back-reference out of serialization; it stays null unless setChat is
	 * called.
	 */
	private transient ChatImpl chat;
	private String uuid;
	/**
	 * The sender's user id, not a display name.
	 */
	private String user;
	private long time;
	private MessageType type;
	private String text;
	private String description;
	private String member;

	//-------------------------------------------------------------------
	public MessageImpl() {
	}

	//-------------------------------------------------------------------
	/**
	 * @param chat the chat to set
	 */
	public void setChat(ChatImpl chat) {
		this.chat = chat;
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// With a chat set, an unresolved id shows as "<??>"; without a chat the raw id is shown in
		// angle brackets, e.g. user "u1" gives "<u1>".
		String username = null;
		if (chat!=null) {
			User realUser = chat.getParticipant(user);
			username = (realUser!=null)?realUser.getUsername():"<??>";
		} else 
			username = "<"+user+">";
		// Checked before the switch, because switching on a null enum throws a
		// NullPointerException.
		if (type==null)
			return "<no type>";
		
		switch (type) {
		case ADD:
			return "User "+username+" joined chat";
		case LEAVE:
			return "User "+username+" left the chat";
		case DESCRIPTION:
			// Uses the description field, not text, for the new topic.
			return "User "+username+" changed topic to '"+description+"'";
		case TEXT:
			// With no chat set, a TEXT message from "u1" saying "hi" prints as "<u1>: hi".
			return username+": "+text;
		}
		// Reached only for a type that none of the four cases above handles.
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Message#getUUID()
	 */
	@Override
	public String getUUID() {
		return uuid;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Message#getUser()
	 */
	@Override
	public String getUser() {
		return user;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Message#getTimestamp()
	 */
	@Override
	public long getTimestamp() {
		return time;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Message#getType()
	 */
	@Override
	public MessageType getType() {
		return type;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Message#getText()
	 */
	@Override
	public String getText() {
		return text;
	}

	//-------------------------------------------------------------------
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	//-------------------------------------------------------------------
	public void setUser(String user) {
		this.user = user;
	}

	//-------------------------------------------------------------------
	public void setTime(long time) {
		this.time = time;
	}

	//-------------------------------------------------------------------
	public void setType(MessageType type) {
		this.type = type;
	}

	//-------------------------------------------------------------------
	public void setText(String text) {
		this.text = text;
	}

	//-------------------------------------------------------------------
	public void setDescription(String description) {
		this.description = description;
	}

	//-------------------------------------------------------------------
	public void setMember(String member) {
		this.member = member;
	}

}
