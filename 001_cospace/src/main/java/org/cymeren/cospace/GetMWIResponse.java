package org.cymeren.cospace;

import com.google.gson.annotations.SerializedName;

import org.cymeren.cospace.session.CospaceResponse;

/**
 * The URI that message waiting indications of one number go to: <code>{"uri":..}</code>
 */
class GetMWIResponse extends CospaceResponse {

	/**
	 * The rename lets the JSON member "uri" fill this field.
	 */
	@SerializedName("uri")
	String mwiURI;

}
