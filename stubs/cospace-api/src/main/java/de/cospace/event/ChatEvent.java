/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

import de.cospace.chat.Message;

import java.util.Collection;

/**
 * New messages or user states in a chat.
 */
public interface ChatEvent extends CospaceEvent {

	//-------------------------------------------------------------------
	/** Returns the UUID of the chat. */
	public String getChat();

	//-------------------------------------------------------------------
	public long getCreateTime();

	//-------------------------------------------------------------------
	public Collection<Message> getMessage();

	//-------------------------------------------------------------------
	public Collection<ChatUserState> getStateChanges();

}
