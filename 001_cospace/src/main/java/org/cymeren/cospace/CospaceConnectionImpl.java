/*
 * Adapts a Session to the CospaceConnection interface. Each public method builds a CospaceRequest
 * from an HTTP method and an /api path, sends it through the shared session, and turns the decoded
 * response into the interface types, often handing the session to the returned objects. The
 * constructor registers for session state changes, then loads the current user's profile and the
 * tags, so the session must already be able to answer requests when this object is built. The
 * cached Myself supplies the tag that object searches run under, and the UUID used for contacts
 * and permission checks. Session state changes are relayed to registered connection listeners,
 * while event listeners are passed straight to the session.
 */
package org.cymeren.cospace;

import de.cospace.CospaceConnection;
import de.cospace.CospaceConnectionListener;
import de.cospace.CospaceConnectionState;
import de.cospace.CospaceException;
import de.cospace.CospaceStatus;
import de.cospace.CospaceType;
import de.cospace.Myself;
import de.cospace.Permission;
import de.cospace.PictureSize;
import de.cospace.SearchFilter;
import de.cospace.SearchFilter.ResultOrder;
import de.cospace.Tag;
import de.cospace.User;
import de.cospace.chat.Chat;
import de.cospace.chat.Message;
import de.cospace.chat.MessageType;
import de.cospace.event.CospaceEventListener;
import de.cospace.object.Contact;
import de.cospace.object.CospaceObject;
import de.cospace.object.File;
import de.cospace.object.FilesystemObject;
import de.cospace.object.Folder;
import de.cospace.object.LinkedObjectReference;
import de.cospace.object.Volume;
import de.cospace.object.XObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cymeren.cospace.chat.ChatImpl;
import org.cymeren.cospace.chat.MessageImpl;
import org.cymeren.cospace.object.ChatListResponse;
import org.cymeren.cospace.object.ContactEntryImpl;
import org.cymeren.cospace.object.ContactImpl;
import org.cymeren.cospace.object.CospaceGetObjectResponse;
import org.cymeren.cospace.object.CospaceObjectImpl;
import org.cymeren.cospace.object.FileImpl;
import org.cymeren.cospace.object.FolderImpl;
import org.cymeren.cospace.object.LinkedObjectReferenceImpl;
import org.cymeren.cospace.object.MyselfGetResponse;
import org.cymeren.cospace.object.MyselfImpl;
import org.cymeren.cospace.object.ObjectManager;
import org.cymeren.cospace.object.TagManager;
import org.cymeren.cospace.object.UserImpl;
import org.cymeren.cospace.object.VolumeImpl;
import org.cymeren.cospace.object.XObjectImpl;
import org.cymeren.cospace.session.CospaceRequest;
import org.cymeren.cospace.session.Session;
import org.cymeren.cospace.session.Session.ServiceState;
import org.cymeren.cospace.session.SessionStateListener;
import org.cymeren.cospace.transport.CospaceWriteChannel;
import org.cymeren.cospace.transport.Method;

public class CospaceConnectionImpl implements CospaceConnection, SessionStateListener {
	
	/**
	 * Shared by all instances, and logs under the fixed category "cospace" rather than the class
	 * name.
	 */
	private final static Logger logger = Logger.getLogger("cospace");
	
	/**
	 * Set once in the constructor and never reassigned; every request, channel and returned object
	 * goes through this session.
	 */
	private Session session;
	/**
	 * Loaded once in the constructor and never refreshed afterwards, not even by save(Myself), so
	 * getMyself hands out this same instance each time.
	 */
	private Myself myself;
	/**
	 * Kept free of duplicates by addConnectionListener; sessionStateChanged notifies the listeners
	 * in the order they were added.
	 */
	private List<CospaceConnectionListener> listener;
	
	//--------------------------------------------------------------------
	public CospaceConnectionImpl(Session session) throws CospaceException {
		// Registration happens before the field is assigned. A callback that arrives during this
		// call sees this.session still null, so sessionStateChanged's identity check ignores it
		// instead of iterating the still-null listener list.
		session.addStateListener(this);
		this.session = session;
		// The two requests below run inside the constructor, so a failing request makes
		// construction throw CospaceException. myself must be set here before any search method
		// reads its tag.
		listener = new ArrayList<CospaceConnectionListener>();
		
		// Get details of myself
		myself = getMyselfInternal();
		
		// Load all tags
		getTags();
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#close()
	 */
	@Override
	public void close() {
		logger.info("close()");
		// Else the session's keep-alive would log it in again
		session.cancel();
		session.close();
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#addConnectionListener(de.cospace.CospaceConnectionListener)
	 */
	@Override
	public void addConnectionListener(CospaceConnectionListener callback) {
		// Duplicates are detected with the callback's equals, so adding the same listener twice
		// still notifies it only once per state change.
		if (!listener.contains(callback))
			listener.add(callback);
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#addEventListener(de.cospace.event.CospaceEventListener)
	 */
	@Override
	public void addEventListener(CospaceEventListener callback) {
		// Event listeners are not stored here; the session holds them, so duplicate handling and
		// delivery are up to it.
		session.addEventListener(callback);
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.session.SessionStateListener#sessionStateChanged(org.cymeren.cospace.session.Session, org.cymeren.cospace.session.Session.ServiceState)
	 */
	@Override
	public void sessionStateChanged(Session session, ServiceState newState) {
		// Ignores callbacks from any other session, including the early one described at the
		// constructor's registration.
		if (session!=this.session)
			return;
		
		// Only two states are mapped, NEEDS_SESSION to NOT_CONNECTED and CONNECTED to CONNECTED.
		// Any other ServiceState matches no case, and no listener is notified.
		switch (newState) {
		case NEEDS_SESSION:
			for (CospaceConnectionListener callback : listener) {
				// Each callback has its own try block, so an exception from one listener is logged
				// and the remaining listeners still get the event.
				try {
					callback.cospaceConnectionStateChanged(this, CospaceConnectionState.NOT_CONNECTED);
				} catch (Exception e) {
					logger.error("Failed delivering Connection state event",e);
				}
			}
			break;
		case CONNECTED:
			for (CospaceConnectionListener callback : listener) {
				try {
					callback.cospaceConnectionStateChanged(this, CospaceConnectionState.CONNECTED);
				} catch (Exception e) {
					logger.error("Failed delivering Connection state event",e);
				}
			}
			break;
		}
		
	}

	//--------------------------------------------------------------------
	private Myself getMyselfInternal() throws CospaceException {
		/*
		 * Get my details. Response is of format 
		 * { "user": <Myself> }
		 */
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/user");
		// MyselfGetResponse unwraps the {"user": ...} envelope shown above, and getUser yields the
		// profile object itself.
		MyselfGetResponse response = session.sendRequest(request, MyselfGetResponse.class);
		MyselfImpl real = response.getUser();
		// Resets change tracking on the freshly decoded profile, so the change checks in
		// save(Myself) start from the server's values rather than flagging every field.
		real.markUnchanged();
		return real;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getMyself()
	 */
	@Override
	public Myself getMyself() {
		// No request is made; the profile returned is the one fetched at construction, plus any
		// edits callers made to it.
		return myself;
	}


	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getAllObjects()
	 */
	@Override
	public Iterable<CospaceObject> getAllObjects() throws CospaceException {
		logger.debug("---------------getAllObjects()--------------------");
		// Every object listing searches within the user's "all" tag from the cached profile, so it
		// depends on the constructor having loaded myself.
		String tagAll = myself.getTagAll();
		
		// Page size 50, ascending order. The list is built and returned without being iterated in
		// this method.
		SearchFilter search = new SearchFilter()
				.setCount(50)
				.setOrder(ResultOrder.ASCENDING);
		logger.info("Search with "+search);
		
		return new PagedList<CospaceObject>(session, tagAll, search, null);
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getObjects(de.cospace.CospaceType)
	 */
	@Override
	public Iterable<CospaceObject> getObjects(CospaceType type) throws CospaceException {
		logger.debug(String.format("---------------getObjects(%s)--------------------",type));
		String tagAll = myself.getTagAll();
		
		// Same filter as getAllObjects, narrowed to one CospaceType. getVolume relies on this
		// variant to list volumes.
		SearchFilter search = new SearchFilter()
				.setCount(50)
				.setOrder(ResultOrder.ASCENDING)
				.setType(type);
		logger.info("Search with "+search);
		
		return new PagedList<CospaceObject>(session, tagAll, search, null);
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getObjects(java.lang.Class, de.cospace.SearchFilter)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends CospaceObject> Iterable<T> getObjects(Class<T> cls,
			SearchFilter search) throws CospaceException {
		logger.debug(String.format("---------------getObjects(%s, %s)--------------------",cls, search));
		String tagAll = myself.getTagAll();
		
		// Unlike the two methods above, the caller's filter is used exactly as given, with no page
		// size or order applied. cls is used only in the log line and the unchecked generic cast,
		// so the elements are not checked against it here.
		logger.debug("Search with "+search);
		
		return new PagedList<T>(session, tagAll, search, null);
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getUser(java.lang.String)
	 */
	@Override
	public User getUser(String uuid) throws CospaceException {
		// ObjectManager does the lookup. getChats treats a null result as a user that cannot be
		// obtained.
		return ObjectManager.getUser(session, uuid);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getPicture(java.lang.String, de.cospace.PictureSize)
	 */
	@Override
	public byte[] getPicture(String uuid, PictureSize size)
			throws CospaceException {
		logger.debug("getPicture("+uuid+", "+size+")");
		// The size constant's name is lower-cased into the path; for example, a constant named
		// SMALL gives /api/user/<uuid>/picture/small/dummy.jpg. The body is returned as raw bytes.
		return session.requestBinaryData("/api/user/"+uuid+"/picture/"+size.name().toLowerCase()+"/dummy.jpg");
		
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getLinkedUser()
	 */
	@Override
	public List<User> getLinkedUser() throws CospaceException {
		/*
		 * Get linked users. response format is
		 * { "link": Map[String,User] }  
		 */
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/user/link");
		GetLinkResponse resp = session.sendRequest(request, GetLinkResponse.class);
		
		List<User> ret = new ArrayList<User>();
		// User UUIDs arrive only as the map keys, so each user is given its key before being
		// added. The list order is the iteration order of the decoded map.
		for (Entry<String, UserImpl> entry : resp.link.entrySet()) {
			UserImpl tmp = entry.getValue();
			tmp.setUUID( entry.getKey() );
			ret.add(tmp);
		}
		
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getLinkedUserAsContacts()
	 */
	@Override
	public List<Contact> getLinkedUserAsContacts() throws CospaceException {
		/*
		 * Get linked users. response format is
		 * { "link": Map[String,User] }  
		 */
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/user/link");
		GetLinkResponse resp = session.sendRequest(request, GetLinkResponse.class);
		
		List<Contact> ret = new ArrayList<Contact>();
		for (Entry<String, UserImpl> entry : resp.link.entrySet()) {
			UserImpl tmp = entry.getValue();
			tmp.setUUID( entry.getKey() );
			// Each linked user becomes a new ContactImpl keyed by the owner's UUID and the user's
			// UUID, with only first and last name copied. No request is sent, so these contacts
			// exist only locally.
			ContactImpl toAdd = new ContactImpl(myself.getUUID(), tmp.getUUID());
			toAdd.setFirstName(tmp.getFirstName());
			toAdd.setLastName(tmp.getLastName());
			toAdd.setSession(session);
			ret.add(toAdd);
		}
		
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#save(de.cospace.Myself)
	 */
	@Override
	public void save(Myself changed) throws CospaceException {
		// The cast means only MyselfImpl instances, such as the one from getMyself, can be saved;
		// any other Myself implementation throws ClassCastException.
		MyselfImpl toSave = (MyselfImpl)changed;
		
		// A fresh, empty MyselfImpl is posted instead of the caller's object, so only the fields
		// copied into it below are set.
		MyselfImpl tmp = new MyselfImpl();
		
		// Set fields if (and only if) they have changed
		if (toSave.hasAddresChanged()) {
			// The address group is copied as a whole: a change to any address field sends all six
			// values, birthday included.
			tmp.setCountry( toSave.getCountry());
			tmp.setZipCode( toSave.getZipCode());
			tmp.setTown( toSave.getTown());
			tmp.setStreet( toSave.getStreet());
			tmp.setHouseNumber( toSave.getHousenumber());
			tmp.setBirthday( toSave.getBirthday() );
		}
		// Email and password go through dedicated request methods rather than plain setters, and a
		// changed password carries the old one along. Field names matching no branch are not
		// copied.
		for (String field : toSave.getChangedFields()) {
			if (field.equals("email"))
				tmp.requestEmailChange(toSave.getEmail());
			else if (field.equals("code"))
				tmp.confirmEmailChange(toSave.getCode());
			else if (field.equals("fax_ident"))
				tmp.setFaxIdent( toSave.getFaxIdent());
			else if (field.equals("fax_header"))
				tmp.setFaxHeader( toSave.getFaxHeader());
			else if (field.equals("language"))
				tmp.setLanguage( toSave.getLanguage());
			else if (field.equals("password"))
				tmp.changePassword(toSave.getOldPassword(), toSave.getPassword());
		}
		
		// Nothing here resets the caller's change flags, so the same fields count as changed on a
		// later save.
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/user",tmp);
		session.sendRequest(request);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#save(de.cospace.object.CospaceObject)
	 */
	@Override
	public void save(CospaceObject data) throws CospaceException {
		CospaceObjectImpl object = (CospaceObjectImpl)data;
		// FAX, ANNOUNCEMENT and XOBJECT use a plain modify. CONTACT needs the response to assign
		// server UUIDs to new entries. Every other type throws NOT_SUPPORTED.
		switch (object.getType()) {
		case FAX:
		case ANNOUNCEMENT:
		case XOBJECT:
			ObjectManager.modify(session,  object);
			break;
		case CONTACT:
			ModifyContactResponse contR = 
				ObjectManager.modify(session,  object, ModifyContactResponse.class);
			
			logger.warn("TODO: evaluate return UUIDs for ContactEntries: "+contR.getCreatedContactEntryUUIDs());
			/*
			 * Update the UUIDs of the entries, which may have changed
			 */
			logger.warn("Create = "+contR.getCreatedContactEntryUUIDs());
			// Returned UUIDs are paired with the created entries by position, so the response must
			// list at least as many UUIDs, in the same order, or next() throws. For example, two
			// new entries and [u1, u2] give the first entry u1 and the second u2. Each entry's key
			// is updated after its UUID changes.
			Iterator<String> createdUUID = contR.getCreatedContactEntryUUIDs().iterator();
			for (ContactEntryImpl entry : ((ContactImpl)object).getCreatedEntries()) {
				String newUUID = createdUUID.next();
				logger.warn("Assign UUID "+newUUID+" to entry "+entry);
				entry.setUuid(newUUID);
				((ContactImpl) object).updateEntryKey(entry);
			}
			// markAsSaved is called only in the CONTACT branch, after all entry UUIDs and keys
			// have been updated.
			object.markAsSaved();
			break;
		default:
			logger.warn("Don't support saving "+object.getType()+" yet");
			throw new CospaceException(CospaceStatus.NOT_SUPPORTED, "Not implemented yet for type "+object.getType());
		}
		
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#delete(de.cospace.object.CospaceObject, boolean)
	 */
	@Override
	public void delete(CospaceObject object, boolean purge) throws CospaceException {
		// The cast requires the CospaceObjectImpl implementation; purge is passed through
		// unchanged.
		ObjectManager.delete(session,  (CospaceObjectImpl)object, purge);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createXObject()
	 */
	@Override
	public XObject createXObject() throws CospaceException {
		// Sends a null description. Both createXObject variants return a new local XObjectImpl
		// carrying only the UUID from the response and the session.
		CreateXObjectResponse resp = ObjectManager.create(session, CospaceType.XOBJECT, new CreateXObjectPayload(null), CreateXObjectResponse.class);
		XObjectImpl ret = new XObjectImpl();
		ret.setSession(session);
		ret.setUUID(resp.getUUID());
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createXObject(java.lang.String)
	 */
	@Override
	public XObject createXObject(String description) throws CospaceException {
		// Same as the no-argument variant, except the description goes into the payload; it is not
		// set on the returned object.
		CreateXObjectResponse resp = ObjectManager.create(session, CospaceType.XOBJECT, new CreateXObjectPayload(description), CreateXObjectResponse.class);
		XObjectImpl ret = new XObjectImpl();
		ret.setSession(session);
		ret.setUUID(resp.getUUID());
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getXObject(java.lang.String)
	 */
	@Override
	public XObject getXObject(String uuid) throws CospaceException {
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/xobject/"+uuid);
		CospaceGetObjectResponse resp = session.sendRequest(request, CospaceGetObjectResponse.class);
		// The session is attached to the decoded object from getXobject, which is then returned to
		// the caller.
		resp.getXobject().setSession(session);
		return resp.getXobject();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getXObjectsWithProperty(java.lang.String)
	 */
	@Override
	public List<XObject> getXObjectsWithProperty(String propertyName)
			throws CospaceException {
		logger.debug(String.format("---------------getXObjectsWithProperty(%s)--------------------",propertyName));
		String tagAll = myself.getTagAll();
		
		SearchFilter search = new SearchFilter()
				.setCount(50)
				.setOrder(ResultOrder.ASCENDING)
				.setType(CospaceType.XOBJECT);
		logger.info("Search with "+search);
		
		// Filtering happens on the client: iterating the list walks every XObject, and only those
		// with a non-empty property list for the name are kept. Cost grows with the total number
		// of XObjects, not with the number of matches.
		ArrayList<XObject> ret = new ArrayList<XObject>();
		PagedList<CospaceObject> all = new PagedList<CospaceObject>(session, tagAll, search, null);
		for (CospaceObject obj : all) {
			// The cast to XObject relies on the search being restricted to CospaceType.XOBJECT.
			if (!obj.getProperties(propertyName).isEmpty())
				ret.add( (XObject)obj );
		}
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createContact(java.lang.String, java.lang.String)
	 */
	@Override
	public Contact createContact(String firstName, String lastName)
			throws CospaceException {
		// The contact is built locally, sent as the create payload, then given the UUID from the
		// response, so the returned object is the same instance that was sent.
		ContactImpl ret = new ContactImpl();
		ret.setFirstName(firstName);
		ret.setLastName(lastName);
		ret.setSession(session);
		CreateXObjectResponse resp = ObjectManager.create(session, CospaceType.CONTACT, ret, CreateXObjectResponse.class);
		ret.setUUID(resp.getUUID());
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getVolume(java.lang.String)
	 */
	@Override
	public Volume getVolume(String name) throws CospaceException {
		// Linear scan over all volumes: the first exact, case-sensitive name match wins. No match
		// throws NoSuchElementException rather than returning null.
		for (CospaceObject obj : getObjects(CospaceType.VOLUME)) {
			Volume vol = (Volume)obj;
			if (vol.getName().equals(name))
				return vol;
		}
		
		throw new NoSuchElementException("Volume '"+name+"' does not exist");
	}
	
	//-------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see de.cospace.CospaceConnection#getPath(java.lang.String)
	 */
	@Override
	public FilesystemObject getPath(String path) throws CospaceException, FileNotFoundException {
		// Splits at the first colon. "Home:/docs/a.txt" gives volume "Home" and tail
		// "/docs/a.txt". StringTokenizer skips empty tokens, so leading, trailing and repeated
		// slashes make no difference.
		int pos = path.indexOf(':');
		if (pos<0)
			throw new IllegalArgumentException("Invalid path \""+path+"\" - expect something like  <volume-name>:/<folder>/.../");
		String volumeName = path.substring(0, pos);
		String tail = path.substring(pos+1);
		Volume volume = getVolume(volumeName);
		// The volume is passed both as the volume and as the starting folder, which compiles only
		// because a Volume is usable as a Folder.
		return getPath(volume, volume, new StringTokenizer(tail, "/"));
	}
	
	
	//-------------------------------------------------------------------
	private FilesystemObject getPath(Volume volume, Folder folder, StringTokenizer tok) throws CospaceException, FileNotFoundException {
		// With no tokens left the current folder is the target, so "Home:" and "Home:/" both
		// return the volume itself.
		if (!tok.hasMoreTokens())
			return folder;
		
		String search = tok.nextToken();
		// At each level the first child whose name equals the token exactly is taken. A folder
		// recurses with the remaining tokens, a file must be the last token, and any other kind is
		// returned even if tokens remain.
		for (FilesystemObject tmp : folder.getFiles()) {
			if (tmp.getName().equals(search)) {
				if (tmp instanceof Folder) {
					return getPath(volume, (Folder)tmp, tok);
				} else if (tmp instanceof File) {
					if (tok.hasMoreTokens())
						throw new FileNotFoundException("Path to long: "+tok);
					return tmp;
				} else {
					return tmp;
				}
			}
		}
		
		// No child at this level has the token's name.
		throw new FileNotFoundException();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createVolume(java.lang.String)
	 */
	@Override
	public Volume createVolume(String name) throws CospaceException {
		// Reuses the XObject create payload with the volume name in it. The returned VolumeImpl
		// carries only the UUID and session, not the name.
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/volume", new CreateXObjectPayload(name));
		CreateXObjectResponse resp = session.sendRequest(request, CreateXObjectResponse.class);
		VolumeImpl ret = new VolumeImpl();
		ret.setUUID(resp.getUUID());
		ret.setSession(session);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createFolder(de.cospace.object.Volume, de.cospace.object.Folder, java.lang.String)
	 */
	@Override
	public Folder createFolder(Volume volume, Folder parent, String name)
			throws CospaceException {
		// The parent is sent by UUID. The returned FolderImpl is linked to the passed volume and
		// parent by casting, so both must be the Impl classes.
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/volume/"+volume.getUUID()+"/folder", new CreateFolderPayload(name, parent.getUUID()));
		CreateXObjectResponse resp = session.sendRequest(request, CreateXObjectResponse.class);
		FolderImpl ret = new FolderImpl();
		ret.setUUID(resp.getUUID());
		ret.setVolume((VolumeImpl) volume);
		ret.setParent((FolderImpl) parent);
		ret.setSession(session);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createFile(de.cospace.object.Volume, de.cospace.object.Folder, java.lang.String)
	 */
	@Override
	public File createFile(Volume volume, Folder parent, String name)
			throws CospaceException {
		// Same payload type and linking as createFolder; only the /file endpoint differs.
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/volume/"+volume.getUUID()+"/file", new CreateFolderPayload(name, parent.getUUID()));
		CreateXObjectResponse resp = session.sendRequest(request, CreateXObjectResponse.class);
		FileImpl ret = new FileImpl();
		ret.setUUID(resp.getUUID());
		ret.setVolume((VolumeImpl) volume);
		ret.setParent((FolderImpl) parent);
		ret.setSession(session);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#openWriteChannel(de.cospace.object.File)
	 */
	@Override
	public CospaceWriteChannel openWriteChannel(File file)
			throws CospaceException {
		// The URI needs both the volume UUID and the file UUID, so file.getVolume() must be set,
		// as it is for files returned by createFile.
		String uri = String.format("/api/volume/%s/file/%s/dummy", file.getVolume().getUUID(), file.getUUID());
		try {
			return session.openWriteChannel(uri);
		} catch (IOException e) {
			// The IOException is converted to an IO_ERROR CospaceException that carries only the
			// exception's text.
			throw new CospaceException(CospaceStatus.IO_ERROR, e.toString());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#openReadChannel(de.cospace.object.File)
	 */
	@Override
	public ReadableByteChannel openReadChannel(File file)
			throws CospaceException {
		String uri = String.format("/api/volume/%s/file/%s/dummy", file.getVolume().getUUID(), file.getUUID());
		try {
			return session.openReadChannel(uri);
		} catch (IOException e) {
			throw new CospaceException(CospaceStatus.IO_ERROR, e.toString());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getContact(java.lang.String)
	 */
	@Override
	public Contact getContact(String uuid) throws CospaceException {
		// Works like getXObject, but reads the contact part of the shared response type.
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/contact/"+uuid);
		CospaceGetObjectResponse resp = session.sendRequest(request, CospaceGetObjectResponse.class);
		resp.getContact().setSession(session);
		return resp.getContact();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getChats()
	 */
	@Override
	public List<Chat> getChats() throws CospaceException {
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/chat");
		ChatListResponse resp = session.sendRequest(request, ChatListResponse.class);
		
		ArrayList<Chat> ret = new ArrayList<Chat>();
		for (Map.Entry<String, ChatImpl> entry : resp.getChats().entrySet()) {
			ChatImpl chat = entry.getValue();
			chat.setUUID(entry.getKey());
			chat.setSession(session);
			ret.add(chat);
			
			// Resolve user information
			for (String uuid : chat.getParticipantUUIDs()) {
				// One getUser request is made per participant of each chat, so a user who is in
				// several chats is fetched once per chat.
				User user = getUser(uuid);
				if (user!=null)
					chat.resolveParticipant(uuid, user);
				else
					logger.error("Cannot obtain user for UUID "+uuid);
			}
		}
		
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getChats(de.cospace.SearchFilter)
	 */
	@Override
	public List<Chat> getChats(SearchFilter search) throws CospaceException {
		// All chats are fetched, then sorted by create time ascending, reversed for DESCENDING,
		// and cut to getCount entries. For example, 5 chats with count 3 and DESCENDING give the
		// three newest. The result is a subList view of that list.
		List<Chat> ret = getChats();
		ret.sort(Comparator.comparingLong(Chat::getCreateTime));
		if (search.getOrder()==ResultOrder.DESCENDING)
			Collections.reverse(ret);
		return ret.subList(0, Math.min(search.getCount(), ret.size()));
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getChatMessages(de.cospace.chat.Chat)
	 */
	@Override
	public List<Message> getChatMessages(Chat chat) throws CospaceException {
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/chat/"+chat.getUUID()+"/message");
		GetChatMessage resp = session.sendRequest(request, GetChatMessage.class);
		
		ChatImpl realChat = (ChatImpl)chat;
		ArrayList<Message> ret = new ArrayList<Message>();
		for (Map.Entry<String, MessageImpl> entry : resp.message.entrySet()) {
			MessageImpl mess = entry.getValue();
			mess.setUUID(entry.getKey());
			mess.setChat(realChat);

			// A message author not yet among the chat's participants is looked up and added to the
			// chat. Messages without a user are kept as they are.
			if (mess.getUser()!=null && realChat.getParticipant(mess.getUser())==null)
				realChat.resolveParticipant(mess.getUser(), getUser(mess.getUser()));
			ret.add(mess);
		}
		
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createChat(java.lang.String, java.lang.String[])
	 */
	@Override
	public Chat createChat(String target, String... description)
			throws CospaceException {
		/*
		 * Create a chat, containing no users
		 */
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/chat");
		// The chat is created empty by a POST with no body, and its UUID comes from the response.
		CreateXObjectResponse resp = session.sendRequest(request, CreateXObjectResponse.class);
		ChatImpl realChat = new ChatImpl();
		realChat.setUUID(resp.getUUID());
		realChat.setSession(session);
		
		/*
		 * Post a DESCRIPTION message
		 */
		if (description.length>0) {
			// Only description[0] is used, posted as a DESCRIPTION message before the member is
			// added.
			MessageImpl desc = new MessageImpl();
			desc.setType(MessageType.DESCRIPTION);
			desc.setText(description[0]);
			request = new CospaceRequest(Method.POST, "/api/chat/"+realChat.getUUID()+"/message", desc);
			session.sendRequest(request, CreateXObjectResponse.class);
		}
		
		/*
		 * Invite one user
		 */
		MessageImpl invite = new MessageImpl();
		// The target is also added by posting a message, of type ADD. The returned chat has only
		// its UUID and session set, so its participants are not filled in locally.
		invite.setType(MessageType.ADD);
		invite.setMember(target);
		request = new CospaceRequest(Method.POST, "/api/chat/"+realChat.getUUID()+"/message", invite);
		session.sendRequest(request, CreateXObjectResponse.class);
		
		
		return realChat;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#link(de.cospace.object.CospaceObject, de.cospace.object.CospaceObject)
	 */
	@Override
	public void link(CospaceObject from, CospaceObject to)
			throws CospaceException {
		// Sends the same POST to the same path as linkObjects, which differs only by its log line.
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/object/"+from.getUUID()+"/link/"+to.getUUID());
		session.sendRequest(request);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getTags()
	 */
	@Override
	public List<Tag> getTags() throws CospaceException {
		// TagManager does the work and receives this connection as well as the session. The
		// constructor calls this once while loading.
		return TagManager.getTags(session, this);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getTag(java.lang.String)
	 */
	@Override
	public Tag getTag(String uuid) throws CospaceException {
		return TagManager.getTag(session, this, uuid);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#createTag(java.lang.String, boolean, java.util.Map)
	 */
	@Override
	public Tag createTag(String label, boolean foreignUse,
			Map<User, Permission> permissions) throws CospaceException {
		// The cached myself is passed in as the current user for the new tag.
		return TagManager.createTag(session, myself, label, foreignUse, permissions);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#save(de.cospace.Tag)
	 */
	@Override
	public void save(Tag tag) throws CospaceException {
		TagManager.save(session, tag);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#deleteTag(de.cospace.Tag)
	 */
	@Override
	public void deleteTag(Tag tag) throws CospaceException {
		TagManager.deleteTag(session, tag);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#addTag(de.cospace.object.CospaceObject, de.cospace.Tag)
	 */
	@Override
	public void addTag(CospaceObject object, Tag tag) throws CospaceException {
		TagManager.addTag(session, object, tag);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#removeTag(de.cospace.object.CospaceObject, de.cospace.Tag)
	 */
	@Override
	public void removeTag(CospaceObject object, Tag tag) throws CospaceException {
		TagManager.removeTag(session, object, tag);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#canModifyObject(de.cospace.object.CospaceObject)
	 */
	@Override
	public boolean canModifyObject(CospaceObject object)
			throws CospaceException {
		// Case 1: Owning the object
		if (object.getOwner().equals(myself.getUUID()))
			return true;
		// Case 2: Belonging to a tag that grants me write, propagate or owner permission
		for (String tagID : object.getTags()) {
			try {
				// Each tag is fetched by UUID. A tag that cannot be read is logged at debug and
				// skipped, so it grants nothing instead of failing the whole check.
				Tag tag = getTag(tagID);
				logger.info("Check tag "+tag);
				for (Entry<User, Permission> entry : tag.getPolicy()) {
					if (entry.getKey().getUUID().equals(myself.getUUID())) {
						Permission perm = entry.getValue();
						// Only the current user's own policy entry counts, and only WRITE,
						// PROPAGATE or OWNER grant modification. Any other permission keeps the
						// scan going over the remaining entries and tags.
						if (perm==Permission.WRITE || perm==Permission.PROPAGATE || perm==Permission.OWNER)
						return true;
					}
				}
			} catch (CospaceException e) {
				logger.debug("Cannot access tag: "+tagID+" because of "+e);
			}
		}
		
		// Reached when the user neither owns the object nor holds a granting permission in any
		// readable tag.
		return false;
	}

	//-------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see de.cospace.CospaceConnection#getMWI(java.lang.String)
	 */
	@Override
	public String getMWI(String cospaceNr) throws CospaceException {
		// Reading strips a leading '+', so "+12345" is requested as /api/mwi/12345. setMWI does
		// the opposite and adds one.
		if (cospaceNr.startsWith("+")) {
			logger.info("When getting MWI cospace numbers must be E.164 excluding '+' sign");
			cospaceNr = cospaceNr.substring(1);
		}
		
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/mwi/"+cospaceNr);
		GetMWIResponse resp = session.sendRequest(request, GetMWIResponse.class);
		return resp.mwiURI;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#setMWI(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean setMWI(String cospaceNr, String mwiURI)
			throws CospaceException {
		if (cospaceNr==null) 
			throw new NullPointerException("Cospace-Nr is null");
		// A leading 0 is rejected as not E.164. A number without '+' gets one prepended, so
		// "12345" is sent as "+12345".
		if (cospaceNr.startsWith("0"))
			throw new IllegalArgumentException("Cospace-Nr must be in E164 format");
		logger.info("Cospace "+cospaceNr+" sends MWI to "+mwiURI);
		
		if (!cospaceNr.startsWith("+")) {
			logger.info("When setting MWI cospace numbers must be E.164 including '+' sign");
			cospaceNr = "+"+cospaceNr;
		}
		
		// The number is posted as a one-entry map, the same body shape the map variant uses.
		// Success means the server's failed list is empty.
		Map<String, String> payload = new HashMap<String, String>();
		payload.put(cospaceNr, mwiURI);
				
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/mwi", payload);
		ModifyMWIResponse resp = session.sendRequest(request, ModifyMWIResponse.class);
		if (resp.getFailed().isEmpty())
			return true;
		
		logger.warn("Setting MWI failed for "+resp.getFailed());
		return false;
	}

	//-------------------------------------------------------------------
	@Override
	public List<String> setMWI(Map<String, String> mwiURIs) throws CospaceException {
		// An empty map returns an empty list without sending a request.
		List<String> failedCospaceNumbers = new ArrayList<String>();
		if (mwiURIs.isEmpty())
			return failedCospaceNumbers;
		
		// The map is posted as given, so unlike the single-number variant its keys are not
		// normalised to carry '+'. The returned list holds the numbers that failed.
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/mwi", mwiURIs);
		ModifyMWIResponse resp = session.sendRequest(request, ModifyMWIResponse.class);
		logger.warn("Setting MWI failed for "+resp.getFailed());
		
		// The list returned is the numbers that failed.
		return resp.getFailed();
	}

	//-------------------------------------------------------------------
	@Override
	public void deleteMWI(String cospaceNr) throws CospaceException {
		// Same '+' stripping as getMWI, because the number is part of the URL.
		if (cospaceNr.startsWith("+")) {
			logger.info("When deleting MWI cospace numbers must be E.164 excluding '+' sign");
			cospaceNr = cospaceNr.substring(1);
		}
		CospaceRequest request = new CospaceRequest(Method.DELETE, "/api/mwi/"+cospaceNr);
		session.sendRequest(request);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#linkObjects(de.cospace.object.CospaceObject, de.cospace.object.CospaceObject)
	 */
	@Override
	public void linkObjects(CospaceObject from, CospaceObject to) throws CospaceException {
		logger.info("Link "+from+" with "+to);
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/object/"+from.getUUID()+"/link/"+to.getUUID());
		session.sendRequest(request);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#unlinkObjects(de.cospace.object.CospaceObject, de.cospace.object.CospaceObject)
	 */
	@Override
	public void unlinkObjects(CospaceObject from, CospaceObject to)
			throws CospaceException {
		// Same path as linkObjects, but with DELETE.
		CospaceRequest request = new CospaceRequest(Method.DELETE, "/api/object/"+from.getUUID()+"/link/"+to.getUUID());
		session.sendRequest(request);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#getLinkedObjects(de.cospace.object.CospaceObject)
	 */
	@Override
	public Collection<LinkedObjectReference> getLinkedObjects(CospaceObject obj)
			throws CospaceException {
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/object/"+obj.getUUID()+"/link");
		GetObjectLinkResponse resp = session.sendRequest(request, GetObjectLinkResponse.class);
		
		List<LinkedObjectReference> ret = new ArrayList<LinkedObjectReference>();
		// Reference UUIDs arrive as map keys and are set on each reference before it is added.
		for (Map.Entry<String, LinkedObjectReferenceImpl> entry : resp.link.entrySet()) {
			entry.getValue().setUUID(entry.getKey());
			ret.add(entry.getValue());
		}
		
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.CospaceConnection#save(de.cospace.object.Volume, de.cospace.object.FilesystemObject)
	 */
	@Override
	public void save(Volume volume, FilesystemObject fsObj)
			throws CospaceException {
		// Anything that is not a File is treated as a folder in the URL. A File gives
		// /api/volume/<volume>/file/<uuid>.
		String type = null;
		if (fsObj instanceof File)
			type = "file";
		else
			type = "folder";
		
		String url = "/api/volume/"+volume.getUUID()+"/"+type+"/"+fsObj.getUUID();
		logger.debug("Send "+url);
		// Name and parent are left null; only the created and modified times are taken from the
		// object.
		CreateFolderPayload payload = new CreateFolderPayload(null,null);
		payload.ctime = fsObj.getTimeCreated();
		payload.mtime = fsObj.getTimeModified();
		CospaceRequest request = new CospaceRequest(Method.POST, url, payload);
		session.sendRequest(request);
	}


}
