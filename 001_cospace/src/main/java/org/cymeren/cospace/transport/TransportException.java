package org.cymeren.cospace.transport;

/**
 * Thrown by the TransportLayer whenever a remote call failed
 * @see org.cymeren.cospace.transport.TransportLayer
 *
 */
public class TransportException extends Exception {

	private static final long serialVersionUID = -4057491890641226232L;
	/**
	 * This holds the HTTP status code of the failed response, such as 404.
	 */
	private int httpStatus;
	private String httpMessage;
	/**
	 * This is the raw response body. It is null when the two-argument constructor was used or when
	 * readContent found no body.
	 */
	private String json;


	//--------------------------------------------------------------------
	/**
	 * @param status 
	 * @param mess 
	 */
	public TransportException(int status, String mess) {
		httpStatus  = status;
		httpMessage = mess;
	}

	//--------------------------------------------------------------------
	/**
	 * @param status 
	 * @param mess 
	 * @param json 
	 */
	public TransportException(int status, String mess, String json) {
		httpStatus  = status;
		httpMessage = mess;
		this.json = json;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the httpStatus
	 */
	public int getHttpStatus() {
		return httpStatus;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the httpMessage
	 */
	public String getHttpMessage() {
		return httpMessage;
	}

	/**
	 * This may return null. See json.
	 */
	public String getJson() { return json; }

}
