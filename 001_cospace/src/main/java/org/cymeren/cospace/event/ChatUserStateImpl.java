/*
 * Holds one user's chat state: two timeouts for the active and typing marks, plus the user ID,
 * which ChatEventImpl.getStateChanges fills in from the key the state was stored under.
 */
package org.cymeren.cospace.event;

import de.cospace.event.ChatUserState;

public class ChatUserStateImpl implements ChatUserState {
	
	private String user;
	/** Timeout until user is unmarked as chatting */
	private int active;
	/** Timeout until user is not further marked as typing */
	private int typing;

	//-------------------------------------------------------------------
	public String toString() {
		// Lists only positive timeouts, so with both at zero the result is an empty string; active
		// 5 and typing 0 give "active:5 ".
		StringBuffer buf = new StringBuffer();
		
		if (active>0)
			buf.append("active:"+active+" ");
		if (typing>0)
			buf.append("typing:"+typing+" ");

		return buf.toString();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ChatUserState#getActiveTimeout()
	 */
	@Override
	public int getActiveTimeout() {
		return active;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ChatUserState#getTypingTimeout()
	 */
	@Override
	public int getTypingTimeout() {
		return typing;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ChatUserState#getUser()
	 */
	@Override
	public String getUser() {
		return user;
	}

	//-------------------------------------------------------------------
	void setUser(String user) {
		this.user = user;
	}

}
