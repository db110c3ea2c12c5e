/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

import de.cospace.CospaceType;

import java.util.Collection;

/**
 * An object was created, changed, deleted or shared.
 */
public interface ObjectEvent extends CospaceEvent {

	//-------------------------------------------------------------------
	public String getObjectUUID();

	//-------------------------------------------------------------------
	public CospaceType getType();

	//-------------------------------------------------------------------
	public String getOwner();

	//-------------------------------------------------------------------
	public String getUser();

	//-------------------------------------------------------------------
	public String getDescription();

	//-------------------------------------------------------------------
	public boolean isPurged();

	//-------------------------------------------------------------------
	/** Returns the UUIDs of the object's tags. */
	public Collection<String> getTags();

}
