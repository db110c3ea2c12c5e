/*
 * Manages one client connection to a CoSpace server over HTTP: requests are marshalled to JSON,
 * sent through the transport layer, parsed into typed responses and rejected unless their status
 * is OK. setup stores the credentials and runs login, which creates a session, points the
 * transport at the returned instance, authenticates if needed and starts an event-listener thread;
 * only then is this object scheduled on its timer. Each timer tick calls run, which repeats login
 * or authentication according to the current ServiceState. State changes go to registered
 * SessionStateListeners, and close deletes the session on the server and resets IDs, server and
 * state.
 */
package org.cymeren.cospace.session;

import de.cospace.CospaceException;
import de.cospace.CospaceStatus;
import de.cospace.SerializationExcpetion;
import de.cospace.event.CospaceEventListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.cymeren.cospace.coding.JSONCoding;
import org.cymeren.cospace.coding.gson.JSONCodingImpl;
import org.cymeren.cospace.transport.CospaceReadChannel;
import org.cymeren.cospace.transport.CospaceWriteChannel;
import org.cymeren.cospace.transport.Method;
import org.cymeren.cospace.transport.TransportException;
import org.cymeren.cospace.transport.TransportLayer;
import org.cymeren.cospace.transport.http.HttpTransport;

/**
 * Connection to a CoSpace instance.
 * Encapsulates the session state.
 */
public class Session extends TimerTask {
	
	private static Logger logger = Logger.getLogger("cospace.session");
	
	/**
	 * Login moves the session from NEEDS_SESSION through NEEDS_AUTHENTICATION to CONNECTED; close
	 * and any failure inside run set it back to NEEDS_SESSION.
	 */
	public enum ServiceState {
		NEEDS_SESSION,
		NEEDS_AUTHENTICATION,
		CONNECTED,
	}
	
	private String cloudURI;
	/**
	 * Null until login stores the instance returned by the server.
	 */
	private String instanceURI;
	/**
	 * Kept after setup so the timer can authenticate again without the caller.
	 */
	private String user;
	private String pass;
	private String sessionID;
	private String downloadID;
	private ServiceState state;
	private Thread evListenThread;

	private Timer keepAliveTimer;
	/**
	 * Null until the first login; addEventListener forwards new callbacks to it only once it
	 * exists.
	 */
	private CospaceSessionEventListener listener;
	private TransportLayer transport;
	private JSONCoding coding;
	private List<SessionStateListener> ssListener;
	/**
	 * Handed to the event listener of every login, so listeners added before setup or before a
	 * new login keep getting events.
	 */
	private CopyOnWriteArrayList<CospaceEventListener> eventListener;
	/**
	 * Set only for the duration of the DELETE request in close.
	 */
	private boolean closing;
	
	//-------------------------------------------------------------------
	/**
	 * @param serverCloudName Name of server
	 */
	public Session(String serverCloudName) {
		cloudURI  = "http://"+serverCloudName;

		state = ServiceState.NEEDS_SESSION;
		coding = new JSONCodingImpl();
		transport = new HttpTransport(cloudURI);
		keepAliveTimer = new Timer();
		ssListener = new ArrayList<SessionStateListener>();
		eventListener = new CopyOnWriteArrayList<CospaceEventListener>();
	}
	
	//-------------------------------------------------------------------
	public void addEventListener(CospaceEventListener callback) {
		// addIfAbsent keeps a callback from being registered twice, so a listener built later by
		// startEventListener gets it once.
		eventListener.addIfAbsent(callback);
		if (listener!=null)
			listener.addListener(callback);
	}
	
	//-------------------------------------------------------------------
	public void addStateListener(SessionStateListener callback) {
		// Listeners are stored once each and called in the order they were added.
		if (!ssListener.contains(callback))
			ssListener.add(callback);
	}
	
	//-------------------------------------------------------------------
	public String toString() {
		switch (state) {
		case NEEDS_SESSION:
			return cloudURI+"("+state+")";
		case NEEDS_AUTHENTICATION:
			return instanceURI+"("+state+")";
		case CONNECTED:
			return user+"@"+instanceURI+"("+state+")";
		default:
				return "Unknown Session State";
		}
	}
	
	//-------------------------------------------------------------------
	void setState(ServiceState newState) {
		// The log line is written even when the state does not change.
		logger.info("Change state from "+state+" to "+newState);
		
		// Listeners hear only real transitions, so repeated calls with the same state are silent.
		if (state==newState)
			return;
		state = newState;
		
		// Inform listeners
		for (SessionStateListener callback : ssListener) {
			// Each callback is wrapped on its own, so one throwing listener does not stop the
			// others from being told.
			try {
				callback.sessionStateChanged(this, newState);
			} catch (Exception e) {
				logger.error("Callback to CospaceConnection failed", e);
			}
		}
	}
	
	//-------------------------------------------------------------------
	public CospaceResponse sendRequest(CospaceRequest request) throws CospaceException {
		// The response is first parsed as a plain CospaceResponse; callers needing specific fields
		// use the typed overload.
		try {
			// Generate JSON representation
			String json = coding.marshal(request.getPayload());
			
			// Use transport layer to send
			String responseJSON = transport.send(request.getMethod(), request.getUri(), json);
			logger.info("RCV "+responseJSON);
			
			// Parse into response
			CospaceResponse response = coding.unmarshal(responseJSON, CospaceResponse.class);
			response.setJson(responseJSON);
			logger.info("RCV2 "+response);
			// A status the coding cannot map comes back as null; it is raised as a
			// SerializationExcpetion and turned into SERIALIZATION_ERROR by the handler below.
			if (response.getStatus()==null) {
				throw new SerializationExcpetion("Unsupported Cospace status error: "+responseJSON);
			}
		
			switch (response.getStatus()) {
			case OK:
				break;
			default:
				// Any status other than OK is raised with the parsed response attached, so the
				// caller can read its details.
				throw new CospaceException(response.getStatus(), response);
			}
			
			return response;
			
		} catch (SerializationExcpetion e) {
			logger.error("Serialization Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.SERIALIZATION_ERROR, e.getMessage());
		} catch (TransportException e) {
			logger.error("Transport Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.TRANSPORT_ERROR, e.getMessage());
		} catch (IOException e) {
			logger.error("IO Exception: "+e);
			// An I/O failure drops the whole session; close itself sends a DELETE through this
			// method, which is why close guards against re-entry.
			close();
			throw new CospaceException(CospaceStatus.IO_ERROR, e.getMessage());
		}
	}
	
	//-------------------------------------------------------------------
	/**
	 * @param cls   Class for the actual response object
	 */
	public <T extends CospaceResponse> T sendRequest(CospaceRequest request, Class<T> cls) throws CospaceException {
		try {
			String json = coding.marshal(request.getPayload());
			// Credentials must not end up in the log
			logger.debug("SND "+((request.getPayload() instanceof Credentials) ? "<credentials>" : json));
			String responseJSON = transport.send(request.getMethod(), request.getUri(), json);
			logger.debug("RCV "+responseJSON);
			// The caller's class decides which fields are read from the JSON, such as the session
			// ID in CreateSessionResponse.
			T response = coding.unmarshal(responseJSON, cls);
			response.setJson(responseJSON);
			logger.debug("RCV2 "+response);
			if (response.getStatus()==null) {
				throw new SerializationExcpetion("Unsupported Cospace status error: "+responseJSON);
			}
			switch (response.getStatus()) {
			case OK:
				break;
			default:
				throw new CospaceException(response.getStatus(), response);
			}
			
			return response;
			
		} catch (SerializationExcpetion e) {
			logger.error("Serialization Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.SERIALIZATION_ERROR, e.getMessage());
		} catch (TransportException e) {
			logger.error("Transport Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.TRANSPORT_ERROR, e.getMessage());
		} catch (IOException e) {
			logger.error("IO Exception: "+e);
			// As in the untyped overload, an I/O failure closes the session before the error is
			// rethrown.
			close();
			throw new CospaceException(CospaceStatus.IO_ERROR, e.getMessage());
		}
	}
	
	//-------------------------------------------------------------------
	public CospaceWriteChannel openWriteChannel(String uri) throws IOException, CospaceException {
		logger.info("openWriteChannel("+uri+")");
		try {
			// The connection is returned unsent so the channel can stream the body; the reply is
			// read only in closeWriteChannel.
			URLConnection urlCon = transport.openOutputStream(Method.POST, uri);
			return new CospaceWriteChannel(this,urlCon);
		} catch (TransportException e) {
			logger.error("Transport Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.TRANSPORT_ERROR, e.getMessage());
		} catch (IOException e) {
			logger.error("IO Exception: "+e,e);
			throw new CospaceException(CospaceStatus.IO_ERROR, e.getMessage());
		}
	}
	
	//-------------------------------------------------------------------
	/**
	 * @param cls   Class for the actual response object
	 */
	@SuppressWarnings("unchecked")
	public <T extends CospaceResponse> T closeWriteChannel(CospaceWriteChannel channel, Class<T> cls) throws IOException, CospaceException {
		logger.info("closeWriteChannel("+channel+")");
		URLConnection urlCon = channel.getURLConnection();
		try {
			// Closing the output stream completes the upload and returns the server's JSON reply.
			String responseJSON = transport.closeOutputStream(urlCon);
			logger.debug("RCV "+responseJSON);
			T response = coding.unmarshal(responseJSON, cls);
			response.setJson(responseJSON);
			logger.debug("RCV2 "+response);
			if (response.getStatus()==null) {
				throw new SerializationExcpetion("Unsupported Cospace status error: "+responseJSON);
			}
			switch (response.getStatus()) {
			case OK:
				break;
			default:
				throw new CospaceException(response.getStatus(), response);
			}
			return response;
			
		} catch (SerializationExcpetion e) {
			logger.error("Serialization Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.SERIALIZATION_ERROR, e.getMessage());
		} catch (TransportException e) {
			logger.error("Transport Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.TRANSPORT_ERROR, e.getMessage());
		} catch (IOException e) {
			// Unlike sendRequest, an I/O failure here leaves the session open.
			logger.error("IO Exception: "+e);
			throw new CospaceException(CospaceStatus.IO_ERROR, e.getMessage());
		}
	}
	
	//-------------------------------------------------------------------
	public CospaceReadChannel openReadChannel(String uri) throws IOException, CospaceException {
		logger.info("openReadChannel("+uri+")");
		try {
			// The read channel owns the connection; this method only opens it.
			URLConnection urlCon = transport.openInputStream(Method.POST, uri);
			return new CospaceReadChannel(this, urlCon);
		} catch (TransportException e) {
			logger.error("Transport Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.TRANSPORT_ERROR, e.getMessage());
		} catch (IOException e) {
			logger.error("IO Exception: "+e,e);
			throw new CospaceException(CospaceStatus.IO_ERROR, e.getMessage());
		}
	}
	
	//-------------------------------------------------------------------
	public byte[] requestBinaryData(String uri) throws CospaceException {
		logger.info("requestBinaryData("+uri+")");
		try {
			URLConnection urlCon = transport.openInputStream(Method.GET, uri);
			// getHeaderFieldInt returns -1 when the header is absent or not a number, which
			// selects the read-to-end branch below.
			int toRead = urlCon.getHeaderFieldInt("Content-Length",-1);
			logger.info("Expect "+toRead+" bytes");
			// Math.max keeps the array size non-negative, since -1 would throw
			// NegativeArraySizeException; a header of 1024 gives a 1024-byte buffer.
			byte[] buffer = new byte[Math.max(toRead, 0)];
			// Reads until the buffer is full, however long the data takes. Without a Content-Length
			// header the body is read to its end.
			try (InputStream in = urlCon.getInputStream()) {
				if (toRead<0)
					return in.readAllBytes();
				in.readNBytes(buffer, 0, toRead);
			}
			return buffer;
		} catch (TransportException e) {
			logger.error("Transport Exception: "+e.getMessage(),e);
			throw new CospaceException(CospaceStatus.TRANSPORT_ERROR, e.getMessage());
		} catch (IOException e) {
			logger.error("IO Exception: "+e,e);
			throw new CospaceException(CospaceStatus.IO_ERROR, e.getMessage());
		}
	}
	
	//-------------------------------------------------------------------
	public String getInstanceURI() {
		return instanceURI;
	}

	//-------------------------------------------------------------------
	public void setInstanceURI(String instanceURI) {
		this.instanceURI = instanceURI;
		// Passing null sends later requests back to the cloud URI, which close relies on.
		if (instanceURI!=null)
			transport.changeServer(instanceURI);
		else
			transport.changeServer(cloudURI);
	}

	//-------------------------------------------------------------------
	public String getSessionID() {
		return sessionID;
	}

	//-------------------------------------------------------------------
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
		// The transport receives the same value, so clearing it here also clears it for later
		// requests.
		transport.setSessionID(sessionID);
	}

	//-------------------------------------------------------------------
	public String getDownloadID() {
		return downloadID;
	}

	//-------------------------------------------------------------------
	public void setDownloadID(String downloadID) {
		this.downloadID = downloadID;
	}

	//-------------------------------------------------------------------
	public void close() {
		// A close request that fails makes sendRequest call close again; that call returns at once.
		if (closing)
			return;
		closing = true;
		// The DELETE goes out before the session ID is cleared, so the server still knows which
		// session to end.
		CospaceRequest req = new CospaceRequest(Method.DELETE, "/api/session");
		try {
			sendRequest(req);
		} catch (CospaceException e) {
			logger.warn("Failed sending close request: "+e);
		} finally {
			closing = false;
		}
		
		// These resets run whether or not the DELETE succeeded, so the object always ends ready
		// for a fresh login.
		setSessionID(null);
		setInstanceURI(null);
		setState(ServiceState.NEEDS_SESSION);
		if (evListenThread!=null)
			evListenThread.interrupt();
	}
	
	//-------------------------------------------------------------------
	void startEventListener(long nextEvent) {
		// nextEvent comes from the login response and tells the new listener where to resume in
		// the event stream.
		listener = new CospaceSessionEventListener(instanceURI, sessionID, this, coding, nextEvent);
		// Every callback collected so far, including those added before the first login, is handed
		// to the new listener.
		for (CospaceEventListener callback : eventListener)
			listener.addListener(callback);
		 evListenThread = new Thread(listener, "Cospace Event Listener");
		 // As a non-daemon thread it keeps the JVM alive until close interrupts it.
		 evListenThread.setDaemon(false);
		 evListenThread.start();
		 logger.info("Started listening for events");
	}
	
	//-------------------------------------------------------------------
	public ServiceState getState() {
		return state;
	}
	
	//-------------------------------------------------------------------
	private void login() throws CospaceException, IOException, TransportException, SerializationExcpetion {
		logger.info("login");
		CospaceRequest req = new CospaceRequest(Method.GET, "/api/session");
		// A session is created with a GET; the typed response carries the ID, instance URI,
		// download ID, auth flag and next event.
		CreateSessionResponse resp = sendRequest(req, CreateSessionResponse.class);
		
		setSessionID(resp.getSessionID());
		// The instance URI is applied before authenticate, so the credentials are posted to the
		// instance rather than the cloud server.
		setInstanceURI(resp.getInstanceURI());
		setDownloadID(resp.getDownloadID());
		if (resp.isAuth()) {
			setState(ServiceState.CONNECTED);
		} else {
			setState(ServiceState.NEEDS_AUTHENTICATION);
			// Authentication uses the credentials stored by setup; if it fails the exception
			// leaves state at NEEDS_AUTHENTICATION and no event listener is started.
			authenticate(user, pass);
		}
		startEventListener(resp.getNextEvent());
	}
	
	//-------------------------------------------------------------------
	public void setup(String user, String pass) throws CospaceException, IOException, TransportException, SerializationExcpetion {
		logger.debug("setup");
		
		this.user = user;
		this.pass = pass;
		
		// If login throws, the timer below is never scheduled and the exception reaches the
		// caller.
		login();
			
		// Start Alive-Timer
		logger.info("start timer");
		// First check after 10 seconds, then every 60 seconds; a TimerTask can be scheduled only
		// once, so a second setup on the same Session makes the Timer throw IllegalStateException.
		keepAliveTimer.scheduleAtFixedRate(this, 10000, 60000);
	}
	
	//-------------------------------------------------------------------
	private void authenticate(String user, String pass) throws CospaceException,IOException,TransportException, SerializationExcpetion {
		logger.debug("authenticate");

		// Add authentication data
		Credentials credentials = new Credentials(user, pass);
		CospaceRequest authReq = new CospaceRequest(Method.POST, "/api/session", credentials);
		// A rejected login comes back as a non-OK status and is thrown by sendRequest before the
		// state below changes.
		AuthenticateSessionResponse authResp = sendRequest(authReq, AuthenticateSessionResponse.class);
		logger.debug("I am partner "+authResp.getPartner());
		
		setState(ServiceState.CONNECTED);
	}

	//-------------------------------------------------------------------
	public JSONCoding getCoding() {
		return coding;
	}

	//-------------------------------------------------------------------
	/**
	 * Stops the keep-alive for good, and with it the thread of its timer.
	 * @see java.util.TimerTask#cancel()
	 */
	@Override
	public boolean cancel() {
		keepAliveTimer.cancel();
		return super.cancel();
	}

	
	/**
	 * Check if session is still valid
	 */
	@Override
	public void run() {
		logger.info("Alive-Timer finds Session in state "+this);
		
		try {
			// Runs on the timer thread; each tick handles only one missing step, so a session that
			// falls back to NEEDS_SESSION is rebuilt on the next tick.
			switch (state) {
			case NEEDS_SESSION:
				login();
				return;
			case NEEDS_AUTHENTICATION:
				authenticate(user, pass);
				return;
			case CONNECTED:
				try {
					// While connected no request is sent; the tick only removes this file if it
					// exists, ignoring any failure in doing so.
					File watchdog = new File("/tmp/provisioning");
					if (watchdog.exists())
						watchdog.delete();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			logger.error("Error reestablishing session: "+e,e);
			// Any failure sends the next tick through a full login rather than another
			// authentication attempt.
			setState(ServiceState.NEEDS_SESSION);
		}
	}

}
