/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

/**
 * Whether a user is chatting or typing.
 */
public interface ChatUserState {

	//-------------------------------------------------------------------
	/** Returns the UUID of the user. */
	public String getUser();

	//-------------------------------------------------------------------
	/** Timeout until the user is no longer marked as chatting. */
	public int getActiveTimeout();

	//-------------------------------------------------------------------
	/** Timeout until the user is no longer marked as typing. */
	public int getTypingTimeout();

}
