/*
 * Static helpers for tags: fetching, listing, creating, saving and deleting them through /api/tag,
 * and attaching or detaching them on an object through /api/object/uuid/tag. Server replies arrive
 * as CreateOrGetTag and are turned into TagImpl by convert, which binds the connection and passes
 * on the raw policy. Fetched, listed and created tags are kept in one static map keyed by UUID and
 * shared by all callers; deleteTag drops an entry, while save and the tag attach calls leave the
 * cache unchanged.
 */
package org.cymeren.cospace.object;

import de.cospace.CospaceException;
import de.cospace.Myself;
import de.cospace.Permission;
import de.cospace.Tag;
import de.cospace.User;
import de.cospace.object.CospaceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cymeren.cospace.CospaceConnectionImpl;
import org.cymeren.cospace.TagImpl;
import org.cymeren.cospace.session.CospaceRequest;
import org.cymeren.cospace.session.Session;
import org.cymeren.cospace.transport.Method;

public class TagManager {

	private static final Logger logger = Logger.getLogger("cospace.object.tag");

	/**
	 * Keyed by tag UUID; also used as a monitor, which getTags notifies after each listing.
	 */
	private static Map<String, TagImpl> tagCache = new HashMap<String, TagImpl>();

	// --------------------------------------------------------------------
	private static TagImpl convert(CreateOrGetTag get, String uuid, CospaceConnectionImpl con)
			throws CospaceException {
		// Owner, label and foreign-use flag come straight from the server reply; the UUID comes
		// from the caller, since it is the request path or listing key.
		TagImpl tag = new TagImpl(get.owner, get.label, get.foreignUse);
		tag.setUUID(uuid);
		// The raw policy map is passed on unresolved together with the connection; the connection
		// is then set on the tag itself.
		tag.setUnresolvedPolicies(con, get.policy);
		tag.setConnection(con);

		return tag;
	}

	// -------------------------------------------------------------------
	public static Tag getTag(Session session, CospaceConnectionImpl con, String uuid) throws CospaceException {
		// A cached tag is returned without a request, even when session or con differ from those
		// it was built with.
		if (tagCache.containsKey(uuid))
			return tagCache.get(uuid);

		CospaceRequest request = new CospaceRequest(Method.GET, "/api/tag/"+uuid);
		CreateOrGetTag resp = session.sendRequest(request, CreateOrGetTag.class);

		TagImpl ret = convert(resp, uuid, con);
		tagCache.put(uuid, ret);
		return ret;
	}

	// -------------------------------------------------------------------
	public static List<Tag> getTags(Session session, CospaceConnectionImpl con) throws CospaceException {
		CospaceRequest request = new CospaceRequest(Method.GET, "/api/tag");
		TagListResponse resp = session.sendRequest(request, TagListResponse.class);

		ArrayList<Tag> ret = new ArrayList<Tag>();
		// Every listed tag replaces any cached instance under its UUID, so a tag returned earlier
		// by getTag is no longer the cached one.
		for (Map.Entry<String, CreateOrGetTag> entry : resp.getTags().entrySet()) {
			CreateOrGetTag get = entry.getValue();
			TagImpl tag = convert(get, entry.getKey(), con);
			ret.add(tag);
			tagCache.put(entry.getKey(), tag);
		}

		// Wakes one thread waiting on tagCache after the listing; notify requires holding the
		// monitor, hence the synchronized block.
		synchronized (tagCache) {
			tagCache.notify();
		}
		return ret;
	}

	// -------------------------------------------------------------------
	public static Tag createTag(Session session, Myself myself, String label, boolean foreignUse, Map<User, Permission> permissions) throws CospaceException {
		logger.info("create tag "+label);
		Map<String, Integer> policy = new HashMap<>();
		// Flattens permissions to user UUID mapped to the permission's getValue; a null
		// permissions map throws NullPointerException.
		for (Map.Entry<User, Permission> tmp : permissions.entrySet()) {
			policy.put(tmp.getKey().getUUID(), tmp.getValue().getValue());
		}
		CreateOrGetTag create = new CreateOrGetTag(label, foreignUse, policy);
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/tag", create);
		UUIDResponse resp = session.sendRequest(request, UUIDResponse.class);

		// The local tag is built from the arguments with myself as owner, not re-read from the
		// server; only the UUID comes from the reply.
		TagImpl tag = new TagImpl(myself.getUUID(), label, foreignUse);
		tag.setPolicy(permissions);
		tag.setUUID( resp.uuid);
		tagCache.put(resp.uuid, tag);
		return tag;
	}

	// -------------------------------------------------------------------
	public static void save(Session session, Tag toSave) throws CospaceException {
		logger.warn("TODO: update tag");
		// Throws ClassCastException if toSave is not a TagImpl.
		TagImpl tag = (TagImpl)toSave;
		
		PolicyModification policy = new PolicyModification();
		policy.update = new HashMap<>();
		// Only the tag's pending updates and deletions are sent, as user UUIDs; both collections
		// are sent even when empty.
		for (Map.Entry<User, Permission> tmp : tag.getUpdates()) {
			policy.update.put(tmp.getKey().getUUID(), tmp.getValue().getValue());
		}
		policy.delete = new ArrayList<String>();
		for (User user : tag.getDeletions()) {
			policy.delete.add(user.getUUID());
		}
		
		ModifyTag modify = new ModifyTag(tag.getLabel(), tag.allowsForeignUse(), policy);
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/tag/"+tag.getUUID(), modify);
		// The reply is decoded as UUIDResponse and discarded; the cached tag is not touched.
		session.sendRequest(request, UUIDResponse.class);
	}

	// -------------------------------------------------------------------
	public static void deleteTag(Session session, Tag tag) throws CospaceException {
		CospaceRequest request = new CospaceRequest(Method.DELETE, "/api/tag/"+tag.getUUID());
		session.sendRequest(request);
		// The cache entry is removed only after sendRequest returns, so a failing delete keeps the
		// cached tag.
		tagCache.remove(tag.getUUID());
	}

	//--------------------------------------------------------------------
	public static void addTag(Session session, CospaceObject object, Tag tag) throws CospaceException {
		AddOrDeleteTag payload = new AddOrDeleteTag();
		// Fills only the add list with this tag's UUID; removeTag uses the delete list on the same
		// endpoint instead.
		payload.add.add(tag.getUUID());
		
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/object/"+object.getUUID()+"/tag", payload);
		session.sendRequest(request);
	}

	//--------------------------------------------------------------------
	public static void removeTag(Session session, CospaceObject object, Tag tag) throws CospaceException {
		AddOrDeleteTag payload = new AddOrDeleteTag();
		// Same endpoint and method as addTag; only the delete list holds the UUID.
		payload.delete.add(tag.getUUID());
		
		CospaceRequest request = new CospaceRequest(Method.POST, "/api/object/"+object.getUUID()+"/tag", payload);
		session.sendRequest(request);
	}


}
