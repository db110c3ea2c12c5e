/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

import java.util.Collection;
import java.util.Map;

/**
 * A tag: a label with a policy that grants users permissions on the tagged objects.
 */
public interface Tag {

	//-------------------------------------------------------------------
	public String getUUID();

	//-------------------------------------------------------------------
	public String getLabel();

	//-------------------------------------------------------------------
	/** Returns the UUID of the owner. */
	public String getOwner();

	//-------------------------------------------------------------------
	/** Tells whether other users may put this tag on objects. */
	public boolean allowsForeignUse();

	//-------------------------------------------------------------------
	/** Returns the users and the permission each has. */
	public Collection<Map.Entry<User, Permission>> getPolicy();

}
