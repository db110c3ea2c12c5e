package org.cymeren.cospace.session;

import org.cymeren.cospace.transport.Method;

/**
 * One call of the cospace API: method, URI below the server and the payload that is encoded as
 * the JSON body (null for none).
 */
public class CospaceRequest {

	/**
	 * Set only in the constructors and never changed afterwards.
	 */
	private Method method;
	private String uri;
	private Object payload;

	//--------------------------------------------------------------------
	public CospaceRequest(Method method, String uri) {
		// A request without a body: the payload stays null.
		this(method, uri, null);
	}

	//--------------------------------------------------------------------
	public CospaceRequest(Method method, String uri, Object payload) {
		this.method  = method;
		this.uri     = uri;
		this.payload = payload;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// Prints method and URI only; the payload is not shown.
		return method+" "+uri;
	}

	//--------------------------------------------------------------------
	public Method getMethod() {
		return method;
	}

	//--------------------------------------------------------------------
	public String getUri() {
		return uri;
	}

	//--------------------------------------------------------------------
	public Object getPayload() {
		return payload;
	}

}
