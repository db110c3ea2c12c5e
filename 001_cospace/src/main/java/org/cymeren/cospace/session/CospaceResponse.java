/*
 * Base type for server replies, holding the decoded status and the raw JSON text. The json field
 * is transient, so Gson neither fills nor writes it.
 */
package org.cymeren.cospace.session;

import de.cospace.CospaceStatus;

public class CospaceResponse {

	protected CospaceStatus status;
	/**
	 * Set only through the package-private setJson.
	 */
	private transient String json;

	//--------------------------------------------------------------------
	public CospaceResponse() {
	}

	//-------------------------------------------------------------------
	/** 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// String.valueOf gives "null" instead of throwing when no status was decoded.
		return String.valueOf(status);
	}
	
	//-------------------------------------------------------------------
	public CospaceStatus getStatus() {
		return status;
	}

	//-------------------------------------------------------------------
	/**
	 * @return Returns the json.
	 */
	public String getJson() {
		return json;
	}

	//-------------------------------------------------------------------
	/**
	 * @param json The json to set.
	 */
	void setJson(String json) {
		this.json = json;
	}

}
