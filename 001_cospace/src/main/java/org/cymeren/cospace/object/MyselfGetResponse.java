/*
 * Response wrapper that yields its decoded user member as a MyselfImpl.
 */
package org.cymeren.cospace.object;

import org.cymeren.cospace.session.CospaceResponse;

public class MyselfGetResponse extends CospaceResponse {
	
	private MyselfImpl user;

	public MyselfImpl getUser() {
		return user;
	}

}
