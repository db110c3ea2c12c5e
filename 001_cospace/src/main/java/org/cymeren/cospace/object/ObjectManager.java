/*
 * Static helpers that turn object operations into REST requests on a Session, with URLs built as
 * /api/ plus the lower-cased type name, optionally followed by /uuid. delete, create and modify
 * send DELETE or POST requests. getUser and getContact fetch by UUID and keep results in two
 * static maps shared by every caller in the JVM. fillContact copies entries from the full contact
 * into a partial one, and fillMetadata attaches metadata fetched from the object endpoint. Entries
 * leave objectCache only through removeFromCache and delete; userCache entries are never removed
 * here.
 */
package org.cymeren.cospace.object;

import de.cospace.CospaceException;
import de.cospace.CospaceType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cymeren.cospace.session.CospaceRequest;
import org.cymeren.cospace.session.CospaceResponse;
import org.cymeren.cospace.session.Session;
import org.cymeren.cospace.transport.Method;

/**
 * To be used whenever an action regarding an object is issued.
 */
public class ObjectManager {
	
	private final static Logger logger = Logger.getLogger("cospace.object");

	/**
	 * Keyed by UUID; getContact stores contacts here and casts whatever it finds back to
	 * ContactImpl.
	 */
	private static Map<String, CospaceObjectImpl> objectCache = new HashMap<String, CospaceObjectImpl>();
	private static Map<String, UserImpl> userCache = new HashMap<>();

	//--------------------------------------------------------------------
	public static void removeFromCache(String uuid) {
		// Touches only objectCache; a user cached by getUser stays cached.
		objectCache.remove(uuid);
	}

	//--------------------------------------------------------------------
	public static void delete(Session session, CospaceObjectImpl object, boolean purge) throws CospaceException {
		logger.debug("delete "+object.getType());
		// The cache entry is dropped before the request is sent, so it is gone even if sendRequest
		// throws.
		removeFromCache(object.getUUID());
		
		// For a PRESENTATION object with UUID abc this gives /api/presentation/abc, or
		// /api/presentation/abc?purge when purge is true.
		String url = "/api/"+object.getType().name().toLowerCase()+"/"+object.getUUID();
		if (purge) 
			url+="?purge";
		CospaceRequest req = new CospaceRequest(Method.DELETE, url);
		session.sendRequest(req);
	}
	
	//--------------------------------------------------------------------
	public static <T extends CospaceResponse> T create(Session session, CospaceType type, Object createPayload, Class<T> cls) throws CospaceException {
		logger.debug("create "+type);
		String url = "/api/"+type.name().toLowerCase();
		
		CospaceRequest req = new CospaceRequest(Method.POST, url, createPayload);
		// The reply body is decoded into cls, which the caller chooses to match what the server
		// returns for this type.
		return session.sendRequest(req, cls);
	}
	
	//--------------------------------------------------------------------
	public static void modify(Session session, CospaceObjectImpl object) throws CospaceException {
		CospaceType type = object.getType();
		logger.debug("modify "+type);
		String url = "/api/"+type.name().toLowerCase()+"/"+object.getUUID();
		
		// The object itself is the request body for the POST to its own URL; no reply body is
		// decoded by this overload.
		CospaceRequest req = new CospaceRequest(Method.POST, url, object);
		session.sendRequest(req);
	}
	
	//--------------------------------------------------------------------
	public static <T extends CospaceResponse> T modify(Session session, CospaceObjectImpl object, Class<T> cls) throws CospaceException {
		CospaceType type = object.getType();
		logger.debug("create "+type);
		String url = "/api/"+type.name().toLowerCase()+"/"+object.getUUID();
		
		CospaceRequest req = new CospaceRequest(Method.POST, url, object);
		return session.sendRequest(req, cls);
	}
	
	//--------------------------------------------------------------------
	public static UserImpl getUser(Session session, String uuid) throws CospaceException {
		// Checked before the cache lookup, so a null session fails even for a UUID that is already
		// cached.
		if (session==null)
			throw new NullPointerException("session");
		// A cache hit returns the same UserImpl instance with no request sent.
		if (userCache.containsKey(uuid))
			return userCache.get(uuid);
		
		logger.info(String.format("getUser(%s)", uuid));
		CospaceRequest req = new CospaceRequest(Method.GET, "/api/user/"+uuid);
		CospaceGetObjectResponse resp = session.sendRequest(req, CospaceGetObjectResponse.class);
		
		// The requested UUID is set on the decoded user, so the cached and returned instance
		// carries the key it is stored under.
		resp.getUser().setUUID(uuid);
		userCache.put(uuid, resp.getUser());
		logger.debug("Cached user "+uuid+" \t= "+resp.getUser());

		return resp.getUser();
	}

	//--------------------------------------------------------------------
	public static ContactImpl getContact(Session session, String uuid) throws CospaceException {
		if (session==null)
			throw new NullPointerException("session");
		// Whatever is cached under this UUID is cast to ContactImpl; a non-contact object cached
		// under the same UUID would throw ClassCastException.
		if (objectCache.containsKey(uuid))
			return (ContactImpl) objectCache.get(uuid);
		
		logger.info(String.format("getContact(%s)", uuid));
		CospaceRequest req = new CospaceRequest(Method.GET, "/api/contact/"+uuid);
		CospaceGetObjectResponse resp = session.sendRequest(req, CospaceGetObjectResponse.class);
		
		// The fetched contact is marked full, bound to this session and cached, so later calls and
		// fillContact reuse it without another request.
		resp.getContact().markAsFull();
		resp.getContact().setUUID(uuid);
		resp.getContact().setSession(session);
		objectCache.put(uuid, resp.getContact());

		return resp.getContact();
	}

	//--------------------------------------------------------------------
	public static void fillContact(ContactImpl contact) throws CospaceException, IOException {
		logger.info(String.format("fillContact(%s)  session=%s", contact.getUUID(), contact.getSession()));
		// Fetch full
		ContactImpl full = getContact(contact.getSession(), contact.getUUID());
		contact.setEntries(full.getEntriesMap());
		logger.info("Copy "+full.getEntries()+" entries");
		
		// Marked full only after the entries are copied, so a failing fetch leaves the contact
		// marked as partial.
		contact.markAsFull();
	}
	
	//--------------------------------------------------------------------
	public static void fillMetadata(final Session session, final CospaceObjectImpl obj) {
		// Both null checks throw before any state changes or any request is sent.
		if (obj==null)
			throw new NullPointerException("cannot get metadata for Nullpointer");
		if (session==null)
			throw new NullPointerException("session");
		// The session is bound before the request, so it stays set even when fetching the metadata
		// fails.
		obj.setSession(session);
		
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/object/"+obj.getUUID()+"/metadata");
		try {
			MetadataResponse resp = session.sendRequest(request, MetadataResponse.class);
			obj.setMetadata(resp.getMetadata());
		} catch (CospaceException e) {
			logger.error("Failed requesting metadata: "+e);
		}
	}
	
}
