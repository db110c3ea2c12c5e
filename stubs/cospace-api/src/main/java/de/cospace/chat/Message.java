/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.chat;

/**
 * A message in a chat.
 */
public interface Message {

	//-------------------------------------------------------------------
	public String getUUID();

	//-------------------------------------------------------------------
	/** Returns the UUID of the sender. */
	public String getUser();

	//-------------------------------------------------------------------
	public long getTimestamp();

	//-------------------------------------------------------------------
	public MessageType getType();

	//-------------------------------------------------------------------
	public String getText();

}
