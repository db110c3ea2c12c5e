/*
 * Holds an event that names one user, read from the JSON key user and returned unchanged by
 * getUser; everything else comes from the base event.
 */
package org.cymeren.cospace.event;

import de.cospace.event.UserLinkEvent;

public class UserLinkEventImpl extends CospaceEventImpl implements UserLinkEvent {

	private String user;
	
	//-------------------------------------------------------------------
	public UserLinkEventImpl() {
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.UserLinkEvent#getUser()
	 */
	@Override
	public String getUser() {
		return user;
	}

}
