/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

/**
 * A file or folder in a volume. Times are as the service sends them.
 */
public interface FilesystemObject extends CospaceObject {

	//-------------------------------------------------------------------
	public String getName();

	//-------------------------------------------------------------------
	public void setName(String name);

	//-------------------------------------------------------------------
	/** Returns the parent folder; null for a volume. */
	public Folder getParent();

	//-------------------------------------------------------------------
	public Volume getVolume();

	//-------------------------------------------------------------------
	public long getTimeCreated();

	//-------------------------------------------------------------------
	public long getTimeModified();

	//-------------------------------------------------------------------
	public void setTimeCreated(long time);

	//-------------------------------------------------------------------
	public void setTimeModified(long time);

}
