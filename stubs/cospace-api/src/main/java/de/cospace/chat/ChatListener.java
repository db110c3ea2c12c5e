/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.chat;

import de.cospace.User;
import de.cospace.event.ChatUserState;

/**
 * Told what happens in a chat.
 */
public interface ChatListener {

	//-------------------------------------------------------------------
	public void userJoined(User user);

	//-------------------------------------------------------------------
	public void userLeft(User user);

	//-------------------------------------------------------------------
	public void descriptionChanged(User user, String description);

	//-------------------------------------------------------------------
	public void messageReceived(User user, String text);

	//-------------------------------------------------------------------
	/** Called when a user starts or stops chatting or typing. */
	public void userStateChanged(User user, ChatUserState state);

}
