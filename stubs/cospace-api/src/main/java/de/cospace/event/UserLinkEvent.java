/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

/**
 * A link to another user was created, changed or deleted.
 */
public interface UserLinkEvent extends CospaceEvent {

	//-------------------------------------------------------------------
	/** Returns the UUID of the linked user. */
	public String getUser();

}
