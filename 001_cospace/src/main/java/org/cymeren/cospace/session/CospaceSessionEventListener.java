/*
 * Long-polls the server for session events while the session is CONNECTED, and runs as a Runnable.
 * Each poll sends the current cursor, decodes the reply into an EventResponse, adopts the server's
 * next cursor and hands every event to each registered listener. The listener collection is shared
 * between addListener and the polling loop, guarded by synchronizing on it. Callbacks get a copy
 * of it.
 */
package org.cymeren.cospace.session;

import de.cospace.CospaceException;
import de.cospace.SerializationExcpetion;
import de.cospace.event.CospaceEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.cospace.coding.JSONCoding;
import org.cymeren.cospace.event.CospaceEventImpl;

public class CospaceSessionEventListener implements Runnable {

	private final static Logger logger = Logger.getLogger("cospace.session");

	/**
	 * The server is asked to hold each poll open this many seconds, and the read timeout uses the
	 * same value in milliseconds (20000).
	 */
	private final static int HTTP_TIMEOUT = 20;

	private String serverURI;
	private String sessionID;
	private Session session;
	/**
	 * Cursor sent as the next query parameter, replaced by the value each completed poll returns.
	 */
	private long next;
	private JSONCoding coding;
	private Collection<CospaceEventListener> listener;

	//--------------------------------------------------------------------
	public CospaceSessionEventListener(String serverURI, String sessionID, Session session, JSONCoding coding, long next) {
		this.serverURI = serverURI;
		this.sessionID = sessionID;
		this.session   = session;
		this.coding    = coding;
		this.next      = next;
		listener = new ArrayList<CospaceEventListener>();
	}

	//--------------------------------------------------------------------
	public void addListener(CospaceEventListener listen) {
		synchronized (listener) {
			// Duplicates are rejected by equals, so a listener added twice is still called once
			// per event.
			if (!listener.contains(listen))
				listener.add(listen);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		logger.info("Listen to Cospace events");
		// The state is checked once per poll, so a disconnect can take up to one poll timeout to
		// end the loop.
		while (session.getState()==Session.ServiceState.CONNECTED) {
			try {
				// Only a normal return updates the cursor. When an exception escapes, next keeps
				// its value and the same position is asked for again.
				next = expectEvent(next);
			} catch (SocketTimeoutException e) {
				// No event within the poll timeout - poll again
			} catch (ConnectException e) {
				logger.error("Failed to send HTTP request to "+serverURI+" - Reason was: "+e.getMessage());
				// A short pause so a refused connection does not make the loop spin.
				try {Thread.sleep(100);} catch (InterruptedException e2) {}
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}
		}
		logger.info("Session not connected - stop listening for events");
	}

	//-------------------------------------------------------------------
	private long expectEvent(long next) throws IOException, CospaceException {
		// Covers a state change between the loop check and this call: it waits 10 seconds and
		// returns the cursor unchanged.
		if (session.getState() != Session.ServiceState.CONNECTED) {
			logger.warn("Currently not connected to Cospace (state is "+session.getState()+")");
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				logger.error("Cannot sleep",e);
			}
			return next;
		}
		// With next 42 the path and query become /api/event?next=42&timeout=20.
		String url = String.format("%s/api/event?next=%d&timeout=%d", serverURI, next, HTTP_TIMEOUT);
		URL urlUse = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) urlUse.openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(HTTP_TIMEOUT*1000);
		conn.setUseCaches(false);
		conn.setAllowUserInteraction(false);
		// The session id is sent as the sid cookie. If it is null, no cookie is sent.
		if (sessionID!=null) {
			conn.setRequestProperty("Cookie", "sid=" + sessionID);
		}

		logger.debug("Request GET "+url);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Content-length", "0");
		// connect to configured server
		conn.connect();

		int code = conn.getResponseCode();
		// Only 200 and 201 count as success. Any other code disconnects and throws, so run keeps
		// the old cursor.
		if (code!=200 && code!=201) {
			logger.warn("Received "+code+" while calling "+url);
			conn.disconnect();
			throw new IOException("Got HTTP "+code+" while talking to Cospace");
		}

		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line=br.readLine())!=null) {
				// Lines are joined again with newlines, and the finally block closes the reader
				// and connection even if reading fails.
				sb.append(line+"\n");
			}
		} finally {
			br.close();
			conn.disconnect();
		}
		String json = sb.toString();
		logger.debug("json = "+json);

		try {
			EventResponse response = coding.unmarshal(json, EventResponse.class);
			response.setJson(json);
			logger.debug("Result: "+response);

			// Process next
			next = response.next;
			for (CospaceEventImpl event : response.event) {
				logger.info("* Event "+event);
				List<CospaceEventListener> callbacks;
				synchronized (listener) {
					// Copied under the lock so callbacks run without holding it, and a callback
					// that adds a listener cannot disturb this iteration.
					callbacks = new ArrayList<CospaceEventListener>(listener);
				}
				for (CospaceEventListener callback : callbacks) {
					try {
						// Each callback is isolated: its exception is logged and the remaining
						// listeners still receive the event.
						callback.handleCospaceEvent(event);
					} catch (Exception e) {
						logger.error("Error delivering event: "+e, e);
					}
				}
			}

			return next;
		} catch (SerializationExcpetion e) {
			// Undecodable JSON moves the cursor one step past it. For example, 42 becomes 43, so
			// the same payload is not fetched forever.
			next++;
			logger.error("Failed deserializing: "+e, e);
			logger.error("JSON was: "+json);
		} catch (Exception e) {
			// Returns next as it stands: the old cursor if the failure came before it was taken
			// from the response, the server's value after.
			logger.error("Failed on event processing: "+e, e);
			logger.error("JSON was: "+json);
		}

		return next;
	}

}
