package org.cymeren.cospace;

import de.cospace.CospaceException;
import de.cospace.Permission;
import de.cospace.Tag;
import de.cospace.User;

import java.util.AbstractMap.SimpleEntry;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tag with its policy, the permission each user has on the objects carrying it. Changes of the
 * policy are kept as pending updates and deletions until TagManager.save sends them.
 */
public class TagImpl extends WeakLoadedObject implements Tag {

	private String owner;
	private String label;
	private boolean foreignUse;
	/** Keyed by user UUID, so users loaded twice still count once */
	private Map<String, Map.Entry<User, Permission>> policy;
	/**
	 * Holds only permissions set since the last save. Through setPermission and removePermission,
	 * a user is never in both updates and deletions.
	 */
	private Map<String, Map.Entry<User, Permission>> updates;
	private Map<String, User> deletions;

	//--------------------------------------------------------------------
	public TagImpl(String owner, String label, boolean foreignUse) {
		this.owner = owner;
		this.label = label;
		this.foreignUse = foreignUse;
		// LinkedHashMap keeps insertion order, so the policy and the pending changes come back in
		// the order they were set.
		policy    = new LinkedHashMap<>();
		updates   = new LinkedHashMap<>();
		deletions = new LinkedHashMap<>();
	}

	//--------------------------------------------------------------------
	public String toString() {
		return "Tag '"+label+"' of "+owner+" "+policy.values();
	}

	//--------------------------------------------------------------------
	/**
	 * Resolves the policy as the server sends it, user UUID to permission value, through the
	 * connection's users.
	 */
	public void setUnresolvedPolicies(CospaceConnectionImpl con, Map<String, Integer> unresolved) throws CospaceException {
		// Replaces the whole policy. Pending updates and deletions are kept, and none are added.
		policy.clear();
		for (Map.Entry<String, Integer> entry : unresolved.entrySet()) {
			User user = con.getUser(entry.getKey());
			policy.put(user.getUUID(), new SimpleEntry<>(user, Permission.fromValue(entry.getValue())));
		}
	}

	//--------------------------------------------------------------------
	public void setPolicy(Map<User, Permission> permissions) {
		policy.clear();
		for (Map.Entry<User, Permission> entry : permissions.entrySet())
			policy.put(entry.getKey().getUUID(), new SimpleEntry<>(entry));
	}

	//--------------------------------------------------------------------
	/**
	 * Grants a permission, sent with the next save of the tag.
	 */
	public void setPermission(User user, Permission permission) {
		SimpleEntry<User, Permission> entry = new SimpleEntry<>(user, permission);
		policy.put(user.getUUID(), entry);
		// The same entry object goes into both maps. Setting a user twice leaves one pending
		// update, holding the last permission.
		updates.put(user.getUUID(), entry);
		deletions.remove(user.getUUID());
	}

	//--------------------------------------------------------------------
	/**
	 * Takes the user's permission away, sent with the next save of the tag.
	 */
	public void removePermission(User user) {
		policy.remove(user.getUUID());
		updates.remove(user.getUUID());
		// Recorded even when the user had no permission before, so the deletion still goes out
		// with the save.
		deletions.put(user.getUUID(), user);
	}

	//--------------------------------------------------------------------
	public Collection<Map.Entry<User, Permission>> getUpdates() {
		// A live view that changes as permissions are set or removed.
		return updates.values();
	}

	//--------------------------------------------------------------------
	public Collection<User> getDeletions() {
		return deletions.values();
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.Tag#getPolicy()
	 */
	@Override
	public Collection<Map.Entry<User, Permission>> getPolicy() {
		return policy.values();
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.Tag#getOwner()
	 */
	@Override
	public String getOwner() {
		return owner;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.Tag#getLabel()
	 */
	@Override
	public String getLabel() {
		return label;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.Tag#allowsForeignUse()
	 */
	@Override
	public boolean allowsForeignUse() {
		return foreignUse;
	}

}
