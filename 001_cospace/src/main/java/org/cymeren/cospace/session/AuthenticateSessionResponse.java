/*
 * Carries the server's reply to a session authentication request: the inherited status plus a
 * partner string, which has no setter here and is read through getPartner.
 */
package org.cymeren.cospace.session;

public class AuthenticateSessionResponse extends CospaceResponse {

	private String partner;

	//--------------------------------------------------------------------
	public AuthenticateSessionResponse() {
	}

	//--------------------------------------------------------------------
	/** 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return status+"  partner="+partner;
	}
	
	//--------------------------------------------------------------------
	/**
	 * @return the partner
	 */
	public String getPartner() {
		return partner;
	}

}
