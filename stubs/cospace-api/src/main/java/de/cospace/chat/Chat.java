/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.chat;

import de.cospace.CospaceException;
import de.cospace.User;

import java.util.Collection;

/**
 * A chat between users.
 */
public interface Chat {

	//-------------------------------------------------------------------
	public String getUUID();

	//-------------------------------------------------------------------
	public String getDescription();

	//-------------------------------------------------------------------
	public long getCreateTime();

	//-------------------------------------------------------------------
	public Collection<User> getParticipants();

	//-------------------------------------------------------------------
	/** Posts a text message. */
	public void sendMessage(String message) throws CospaceException;

	//-------------------------------------------------------------------
	public void addListener(ChatListener callback);

}
