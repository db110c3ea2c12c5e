/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

import de.cospace.CospaceType;

/**
 * Reference to a linked object: its UUID and type.
 */
public interface LinkedObjectReference {

	//-------------------------------------------------------------------
	public String getUUID();

	//-------------------------------------------------------------------
	public CospaceType getType();

}
