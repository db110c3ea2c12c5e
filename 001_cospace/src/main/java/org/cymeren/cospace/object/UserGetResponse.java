/*
 * Reply wrapper exposing its user member as a UserImpl; getUser returns null when the reply has no
 * user.
 */
package org.cymeren.cospace.object;

import org.cymeren.cospace.session.CospaceResponse;

public class UserGetResponse extends CospaceResponse {
	
	private UserImpl user;

	//-------------------------------------------------------------------
	public UserGetResponse() {
	}

	//-------------------------------------------------------------------
	public UserImpl getUser() {
		return user;
	}

}
