/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * A failed request: its status and either a message or the failed response.
 */
public class CospaceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final CospaceStatus status;
	private final Object response;

	//-------------------------------------------------------------------
	public CospaceException(CospaceStatus status, String message) {
		super(message);
		this.status   = status;
		this.response = null;
	}

	//-------------------------------------------------------------------
	/** The message is the string form of the response. */
	public CospaceException(CospaceStatus status, Object response) {
		super(String.valueOf(response));
		this.status   = status;
		this.response = response;
	}

	//-------------------------------------------------------------------
	public CospaceStatus getStatus() {
		return status;
	}

	//-------------------------------------------------------------------
	/** Returns the failed response, or null. */
	public Object getResponse() {
		return response;
	}

}
