/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

import de.cospace.CospaceException;

import java.util.Collection;

/**
 * A folder in a volume.
 */
public interface Folder extends FilesystemObject {

	//-------------------------------------------------------------------
	/** Returns the folder's content, fetched from the server. */
	public Collection<FilesystemObject> getFiles() throws CospaceException;

}
