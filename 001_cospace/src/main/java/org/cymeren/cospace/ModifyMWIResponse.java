package org.cymeren.cospace;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.cospace.session.CospaceResponse;

/**
 * The numbers whose MWI could not be set: <code>{"failed":[number]}</code>
 */
class ModifyMWIResponse extends CospaceResponse {

	/**
	 * Stays empty rather than null when the response has no "failed" member.
	 */
	private List<String> failed = new ArrayList<>();

	//-------------------------------------------------------------------
	public List<String> getFailed() {
		return failed;
	}

}
