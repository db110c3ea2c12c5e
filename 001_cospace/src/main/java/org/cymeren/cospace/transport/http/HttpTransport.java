/*
 * Sends requests to a changeable server through HttpURLConnection, appending each relative URI to
 * the current base URI and adding the session id as an sid cookie when one is set. send does a
 * full JSON round trip and returns the body of a 200 or 201 response; any other status throws
 * TransportException. openOutputStream and openInputStream only prepare a connection for the
 * caller to stream through. After an upload, closeOutputStream reads the status and body.
 * changeServer and setSessionID only affect requests built after they are called.
 */
package org.cymeren.cospace.transport.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;
import org.cymeren.cospace.transport.Method;
import org.cymeren.cospace.transport.TransportException;
import org.cymeren.cospace.transport.TransportLayer;

/**
 * @see org.cymeren.cospace.transport.TransportLayer
 */
public class HttpTransport implements TransportLayer {
	
	private final static Logger logger = Logger.getLogger("cospace.http");

	/**
	 * Connect timeout in milliseconds; every connection also gets a separate 60000 ms read
	 * timeout.
	 */
	private static final int HTTP_TIMEOUT = 2000;
	
	private String serverURI;
	private String sessionID;
	
	//-------------------------------------------------------------------
	/**
	 * @param serverURI Base URI of the server
	 */
	public HttpTransport(String serverURI) {
		this.serverURI = serverURI;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.transport.TransportLayer#changeServer(java.lang.String)
	 */
	@Override
	public void changeServer(String serverURI) {
		this.serverURI = serverURI;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.transport.TransportLayer#setSessionID(java.lang.String)
	 */
	@Override
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.transport.TransportLayer#send(org.cymeren.cospace.transport.Method, java.lang.String, java.lang.String)
	 */
	@Override
	public String send(Method method, String uri, String json) throws TransportException, IOException {
		// Plain concatenation joins the two parts, so exactly one of them must supply the
		// separating slash: a base ending without a slash plus "/files" works.
		String requestURI = serverURI+uri;
		logger.info("SND1  "+method+" "+requestURI);
		logger.trace("SND2  "+json);

		URL url = new URL(requestURI);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(HTTP_TIMEOUT);
		conn.setReadTimeout(60000);
		conn.setUseCaches(false);
		conn.setAllowUserInteraction(false);
		
		conn.setRequestMethod(method.name());
		if (sessionID!=null) {
			conn.setRequestProperty("Cookie", "sid="+sessionID);
			logger.debug("Add: Cookie: sid=...");
		} else {
			logger.debug("No session cookie");
		}
		switch (method) {
		case GET:
			logger.info("Request GET "+url);
			conn.setRequestProperty("Content-length", "0");
			break;
		case POST:
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			// The length comes from the same default-charset bytes written below, so header and
			// body agree; for example "{}" gives 2. json must be non-null for POST.
			conn.setRequestProperty("Content-length", json.getBytes().length+"");

			conn.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream( conn.getOutputStream());         
			wr.write( json.getBytes() );
			wr.flush();
			wr.close();
			break;
		case DELETE:
			logger.info("Request DELETE "+url);
			conn.setRequestProperty("Content-length", "0");
			break;
		}
		
		// For POST, getOutputStream has already opened the connection, and connect then does
		// nothing.
		conn.connect();

		logger.info("RCV1  "+conn.getResponseCode()+" "+conn.getResponseMessage());
		int code = conn.getResponseCode();
		// Only 200 and 201 count as success. Any other code, including other 2xx codes such as
		// 204, throws with the server's response body attached.
		if (code!=200 && code!=201) {
			logger.warn("Received "+code+" while calling "+url);
			throw new TransportException(code, conn.getResponseMessage(), readContent(conn));
		}
		
		String response = readContent(conn);
		logger.trace("RCV2 "+response);
		return response;
	}

	//-------------------------------------------------------------------
	public static String readContent(HttpURLConnection conn) throws IOException {
		// getHeaderFieldInt yields -1 when the header is missing or not a number. So only an
		// explicit zero length returns null, and a body without the header is still read.
		int len = conn.getHeaderFieldInt("Content-Length", -1);
		if (len==0)
			return null;

		// The error stream is only present on failed requests
		InputStream in = conn.getErrorStream();
		if (in==null)
			in = conn.getInputStream();
		if (in==null)
			return null;
		// Lines are decoded with the platform default charset and each gets a trailing "\n". CRLF
		// endings become LF, a body "ok" comes back as "ok" plus a newline, and an empty body
		// without Content-Length gives "".
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line+"\n");
			}
		} finally {
			// Closing the reader closes the response stream even when reading fails.
			br.close();
		}
		return sb.toString();
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.transport.TransportLayer#openOutputStream(org.cymeren.cospace.transport.Method, java.lang.String)
	 */
	@Override
	public URLConnection openOutputStream(Method method, String url) throws TransportException, IOException {
		String requestURI = serverURI+url;
		logger.info("SND1  "+method+" "+requestURI);
		URL urlUse = new URL(requestURI);
		HttpURLConnection conn = (HttpURLConnection) urlUse.openConnection();
		conn.setConnectTimeout(HTTP_TIMEOUT);
		conn.setReadTimeout(60000);
		conn.setUseCaches(false);
		conn.setAllowUserInteraction(false);

		if (sessionID!=null)
			conn.setRequestProperty("Cookie", "sid="+sessionID);
		conn.setDoOutput(true);
		// The method argument is only logged; the request is always POST.
		conn.setRequestMethod("POST");
		logger.debug("Request POST "+url+"  with binary data");
		return conn;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.transport.TransportLayer#closeOutputStream(java.net.URLConnection)
	 */
	@Override
	public String closeOutputStream(URLConnection uCon) throws TransportException, IOException {
		HttpURLConnection conn = (HttpURLConnection) uCon;
		
		// Asking for the response code completes the request, sending whatever the caller wrote
		// through the output stream, so nothing can be written after this point.
		int code = conn.getResponseCode();
		logger.info("RCV1  "+conn.getResponseCode()+" "+conn.getResponseMessage());
		
		if (code!=200 && code!=201) {
			logger.warn("Received "+code+" while calling "+conn);
			// Unlike send, no error body is attached, so getJson() returns null for a failed
			// upload.
			throw new TransportException(code, conn.getResponseMessage());
		}

		String response = readContent(conn);
		logger.trace("RCV2 "+response);
		return response;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.transport.TransportLayer#openInputStream(org.cymeren.cospace.transport.Method, java.lang.String)
	 */
	@Override
	public URLConnection openInputStream(Method method, String url) throws TransportException, IOException {
		String requestURI = serverURI+url;
		logger.info("SND1  "+method+" "+requestURI);
		URL urlUse = new URL(requestURI);
		HttpURLConnection conn = (HttpURLConnection) urlUse.openConnection();
		conn.setConnectTimeout(HTTP_TIMEOUT);
		conn.setReadTimeout(60000);
		conn.setUseCaches(false);
		conn.setAllowUserInteraction(false);

		if (sessionID!=null)
			conn.setRequestProperty("Cookie", "sid="+sessionID);
		conn.setDoOutput(true);
		// Always GET, whatever method is passed. The connection is returned unconnected, and the
		// request goes out when the caller first asks for its input stream.
		conn.setRequestMethod("GET");
		logger.debug("Request GET "+url);
		return conn;
	}

}
