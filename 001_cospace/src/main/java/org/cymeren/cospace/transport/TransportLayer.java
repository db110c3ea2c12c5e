package org.cymeren.cospace.transport;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Abstraction for transport. This is HTTP for Cospace.
 * 
 * @see org.cymeren.cospace.transport.Method
 */
public interface TransportLayer {

	//--------------------------------------------------------------------
	public void changeServer(String serverURI);
	
	//--------------------------------------------------------------------
	public void setSessionID(String sessionID);

	//--------------------------------------------------------------------
	/**
	 * Send a request
	 * @param method Method to use (GET/POST)
	 * @param uri    URI to send to
	 * @param json   JSON object to give as payload
	 * @return JSON response
	 * @throws TransportException Remote procedure call failed
	 */
	public String send(Method method, String uri, String json) throws TransportException, IOException;

	//--------------------------------------------------------------------
	/**
	 * Open URLConnection to be used for writing binary data
	 * 
	 * @param method Method to use (GET/POST)
	 * @param url    URL to send to
	 * @return URLConnection
	 * @throws TransportException
	 * @throws IOException
	 */
	public URLConnection openOutputStream(Method method, String url) throws TransportException, IOException;

	//--------------------------------------------------------------------
	/**
	 * Terminate binary data write
	 * 
	 * @param connection
	 * @return
	 * @throws TransportException
	 * @throws IOException
	 */
	public String closeOutputStream(URLConnection connection) throws TransportException, IOException;
	
	//--------------------------------------------------------------------
	/**
	 * Open URLConnection to be used for reading binary data
	 * 
	 * @param method Method to use (GET/POST)
	 * @param url    URL to send to
	 * @return URLConnection
	 * @throws TransportException
	 * @throws IOException
	 */
	public URLConnection openInputStream(Method method, String url) throws TransportException, IOException;
	
}
