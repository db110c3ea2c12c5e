/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * Failure while encoding or decoding JSON (the name is spelled as in the service).
 */
public class SerializationExcpetion extends Exception {

	private static final long serialVersionUID = 1L;

	//-------------------------------------------------------------------
	public SerializationExcpetion(String message) {
		super(message);
	}

	//-------------------------------------------------------------------
	public SerializationExcpetion(Throwable cause) {
		super(cause);
	}

}
