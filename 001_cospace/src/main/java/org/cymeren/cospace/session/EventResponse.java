/*
 * Holds one decoded event poll reply: status, the events and the cursor to request next. The raw
 * JSON is kept in a transient field that Gson skips.
 */
package org.cymeren.cospace.session;

import de.cospace.CospaceStatus;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.cospace.event.CospaceEventImpl;

class EventResponse {
	
	CospaceStatus status;
	transient String json;

	List<CospaceEventImpl> event;
	/**
	 * The listener takes this as the cursor for its following poll.
	 */
	long next;
	
	//--------------------------------------------------------------------
	public EventResponse() {
		// Starts as an empty list, so toString and the listener's loop still have a list when the
		// JSON omits events.
		event = new ArrayList<CospaceEventImpl>();
	}
	
	//-------------------------------------------------------------------
	/** 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return status+" : next="+next+"   have "+event.size()+" events";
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
