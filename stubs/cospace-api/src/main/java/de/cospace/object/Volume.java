/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

/**
 * A volume: the root folder of a file tree.
 */
public interface Volume extends Folder {

	//-------------------------------------------------------------------
	public String getDescription();

}
