/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

/**
 * A generic object that carries properties.
 */
public interface XObject extends CospaceObject {

	//-------------------------------------------------------------------
	public String getDescription();

}
