/*
 * Maps the server's reply to session creation from JSON. Gson fills the fields from the keys sid,
 * did, server and next_event, while partner, auth and the inherited status use their own names.
 * There are no setters, and toString shows only the status and session id.
 */
package org.cymeren.cospace.session;

import com.google.gson.annotations.SerializedName;

public class CreateSessionResponse extends CospaceResponse {

	/**
	 * The event listener sends a session id to the server as the sid cookie.
	 */
	@SerializedName("sid")
	private String sessionID;
	@SerializedName("did")
	private String downloadID;
	@SerializedName("server")
	private String instanceURI;
	private String partner;
	/**
	 * Keeps its default of false when the JSON lacks the key.
	 */
	private boolean auth;
	/**
	 * Read as an int. The event listener's constructor takes a long cursor, so this value widens
	 * without loss.
	 */
	@SerializedName("next_event")
	private int nextEvent;

	//--------------------------------------------------------------------
	public CreateSessionResponse() {
	}

	//--------------------------------------------------------------------
	/** 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return status+"  sid="+sessionID;
	}
	
	//--------------------------------------------------------------------
	/**
	 * @return the sessionID
	 */
	public String getSessionID() {
		return sessionID;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the downloadID
	 */
	public String getDownloadID() {
		return downloadID;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the instanceURI
	 */
	public String getInstanceURI() {
		return instanceURI;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the partner
	 */
	public String getPartner() {
		return partner;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the auth
	 */
	public boolean isAuth() {
		return auth;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the nextEvent
	 */
	public int getNextEvent() {
		return nextEvent;
	}

}
