/*
 * Base for server objects: a UUID, owner, time, type, tags and a metadata map, read from JSON by
 * Gson, plus a transient session used for server calls. The first getProperty or getProperties
 * call runs fill, which needs a session and loads metadata through ObjectManager. The base fill
 * never marks the object full; only markAsFull stops further loads. setProperty posts one metadata
 * change and updates the local map only if the request succeeds. Equality and hashing both use the
 * UUID alone.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceException;
import de.cospace.CospaceType;
import de.cospace.object.CospaceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.cymeren.cospace.session.CospaceRequest;
import org.cymeren.cospace.session.Session;
import org.cymeren.cospace.transport.Method;

//--------------------------------------------------------------------
/**
 * A simple logical object consisting of a uuid and a set of tags
 */
public class CospaceObjectImpl implements CospaceObject {
	
	protected static final Logger logger = Logger.getLogger("cospace.object");

	/**
	 * Transient, so Gson skips it. It must be set through setSession before fill, setProperty or a
	 * folder listing.
	 */
	protected transient Session session;
	
	@SerializedName("type")     protected CospaceType  type;
	@SerializedName("uuid")     protected String       uuid;	
	@SerializedName("owner")    protected String       owner;
	@SerializedName("time")     protected long         time;
	@SerializedName("tag")      protected List<String> tag;
	/**
	 * Values are whatever Gson builds from the JSON, so numbers come back as Double and nested
	 * objects as maps.
	 */
	@SerializedName("metadata") protected Map<String,Object> metadata;
	
	/**
	 * False after construction or deserializing. Only markAsFull sets it.
	 */
	protected transient boolean isFull;

	//--------------------------------------------------------------------
	public CospaceObjectImpl() {
		// This form leaves uuid null, to be supplied later by Gson or setUUID.
		tag      = new ArrayList<String>();
		metadata = new HashMap<String, Object>();
	}

	//--------------------------------------------------------------------
	public CospaceObjectImpl(String uuid) {
		if (uuid==null) 
			throw new NullPointerException();
		this.uuid = uuid;
		tag      = new ArrayList<String>();
		metadata = new HashMap<String, Object>();
	}

	//--------------------------------------------------------------------
	public String toString() {
		// A reference prints as, for example, "CONTACT(reference)"; a full object prints just
		// "CONTACT".
		if (isFull)
			return type.name();
		else
			return type+"(reference)";
	}
	
	//--------------------------------------------------------------------
	public String dump() {
		// Leaves out metadata and session. Subclasses append their own lines after these.
		StringBuffer buf = new StringBuffer();
		buf.append("uuid  \t="+uuid+"\n");
		buf.append("owner \t="+owner+"\n");
		buf.append("time  \t="+time+"\n");
		buf.append("type  \t="+type+"\n");
		buf.append("tags  \t="+tag+"\n");
		return buf.toString();
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Equality goes by UUID alone, as does hashCode; an object without a UUID throws here.
		if (obj instanceof CospaceObjectImpl)
			return uuid.equals( ((CospaceObjectImpl)obj).getUUID() );
		else
			return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Objects.hashCode gives 0 for a null uuid.
		return Objects.hashCode(uuid);
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getUUID()
	 */
	public String getUUID() {
		return uuid;
	}

	//-------------------------------------------------------------------
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getOwner()
	 */
	public String getOwner() {
		return owner;
	}

	//-------------------------------------------------------------------
	public void setOwner(String owner) {
		this.owner = owner;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getTime()
	 */
	public long getTime() {
		return time;
	}
	
	//--------------------------------------------------------------------
	public void setTime(long time) {
		this.time = time;
	}

	//--------------------------------------------------------------------
	public CospaceType getType() {
		return type;
	}
	
	//--------------------------------------------------------------------
	public void setType(String typeName) {
		// Upper-cases the name first, so "contact" maps to CONTACT. An unknown name throws
		// IllegalArgumentException.
		this.type = CospaceType.valueOf(typeName.toUpperCase());
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getTags()
	 */
	public List<String> getTags() {
		return tag;
	}

	//--------------------------------------------------------------------
	/**
	 * @param data Do not use unless you know what you're doing!
	 */
	public void setMetadata(Map<String, Object> data) {
		// Replaces the map wholesale, dropping any local values that are not in the new one.
		this.metadata = data;
	}

	//-------------------------------------------------------------------
	protected void fill() {
		if (session==null)
			throw new NullPointerException("Session not set - call setSession(Session) before calling this");
		// Does not mark the object full. Subclasses such as ContactImpl call markAsFull after
		// this.
		ObjectManager.fillMetadata(session, this);
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getProperty(java.lang.String)
	 */
	@Override
	public Object getProperty(String key) {
		// Until markAsFull is called, every call here reloads through fill.
		if (!isFull)
			fill();
		return metadata.get(key);
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getStringProperty(java.lang.String)
	 */
	@Override
	public String getStringProperty(String key) {
		// A cast, so a value that is not a String throws ClassCastException. A missing key gives
		// null.
		return (String) getProperty(key);
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String key, Object value) {
		MetadataChange change = new MetadataChange();
		change.set(key, value);

		CospaceRequest req = new CospaceRequest(Method.POST, "/api/object/"+uuid+"/metadata", change);
		try {
			session.sendRequest(req);
			// The local map changes only after the request returns without CospaceException, so a
			// failed post leaves the map as it was.
			metadata.put(key, value);
		} catch (CospaceException e) {
			// Logged without the stack trace and not rethrown, so the caller gets no signal of the
			// failure.
			logger.error("Failed setting property: "+e);
		}
	}

	//--------------------------------------------------------------------
	public void setSession(Session session) {
		this.session = session;
	}

	//--------------------------------------------------------------------
	public Session getSession() {
		return session;
	}

	//--------------------------------------------------------------------
	public void markAsFull() {
		isFull = true;
	}
	
	//-------------------------------------------------------------------
	/**
	 * Called when updated information has been saved to the server
	 */
	public void markAsSaved() {
		
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getProperties()
	 */
	@Override
	public Map<String, Object> getProperties() {
		// Returns the live map, so the caller's changes alter this object's metadata without any
		// server call.
		if (!isFull)
			fill();
		return metadata;
	}
	
	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.object.CospaceObject#getProperties(java.lang.String)
	 */
	@Override
	public Map<String, Object> getProperties(String domain) {
		// A new map, detached from the metadata map but sharing its values.
		Map<String, Object> ret = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : getProperties().entrySet()) {
			// A plain prefix match, so domain "a" also matches the key "ab.x".
			if (entry.getKey().startsWith(domain))
				ret.put(entry.getKey(), entry.getValue());
		}
		return ret;
	}

}
