/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

/**
 * A file in a volume.
 */
public interface File extends FilesystemObject {

	//-------------------------------------------------------------------
	public String getMimeType();

	//-------------------------------------------------------------------
	public String getMD5();

	//-------------------------------------------------------------------
	public long getSize();

}
