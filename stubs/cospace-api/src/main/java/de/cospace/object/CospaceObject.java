/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

import java.util.List;
import java.util.Map;

/**
 * An object in a cospace: UUID, owner, tags and properties.
 */
public interface CospaceObject {

	//-------------------------------------------------------------------
	public String getUUID();

	//-------------------------------------------------------------------
	/** Returns the UUID of the owner. */
	public String getOwner();

	//-------------------------------------------------------------------
	public long getTime();

	//-------------------------------------------------------------------
	/** Returns the UUIDs of the object's tags. */
	public List<String> getTags();

	//-------------------------------------------------------------------
	public Object getProperty(String key);

	//-------------------------------------------------------------------
	public String getStringProperty(String key);

	//-------------------------------------------------------------------
	/** Sets a property on the server. */
	public void setProperty(String key, Object value);

	//-------------------------------------------------------------------
	public Map<String, Object> getProperties();

	//-------------------------------------------------------------------
	/** Returns the properties whose keys start with the domain. */
	public Map<String, Object> getProperties(String domain);

}
