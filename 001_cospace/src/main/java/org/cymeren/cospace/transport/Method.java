package org.cymeren.cospace.transport;

/**
 * @see org.cymeren.cospace.transport.TransportLayer#send(Method, String, String)
 *
 */
public enum Method {
	
	/**
	 * The constant names are passed verbatim to HttpURLConnection.setRequestMethod, so they must
	 * stay valid HTTP verbs.
	 */
	GET,
	POST,
	DELETE;

}
