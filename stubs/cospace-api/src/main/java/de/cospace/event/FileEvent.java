/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

/**
 * A file or folder was created, changed or deleted.
 */
public interface FileEvent extends CospaceEvent {

	//-------------------------------------------------------------------
	public String getCommit();

	//-------------------------------------------------------------------
	public String getFileUUID();

	//-------------------------------------------------------------------
	public String getParentUUID();

	//-------------------------------------------------------------------
	public String getVolumeUUID();

	//-------------------------------------------------------------------
	public String getName();

	//-------------------------------------------------------------------
	/** Returns "file" or "folder". */
	public String getType();

	//-------------------------------------------------------------------
	public long getCreationTime();

	//-------------------------------------------------------------------
	public long getModificationTime();

	//-------------------------------------------------------------------
	/** Returns the UUID of the user who caused the event. */
	public String getUser();

	//-------------------------------------------------------------------
	public long getSize();

	//-------------------------------------------------------------------
	public String getMimeType();

	//-------------------------------------------------------------------
	public String getMD5();

}
