/*
 * Holds a file event read from JSON: the file, volume and parent it concerns, its name, type,
 * user, size, MIME type, MD5, two timestamps and a commit. The getters return the fields
 * unchanged, some under clearer names: file, parent and volume come back from the UUID getters,
 * and ctime and mtime from the creation and modification time getters. When the JSON lacks a key,
 * its numeric field stays 0 and its string field stays null.
 */
package org.cymeren.cospace.event;

import com.google.gson.annotations.SerializedName;

import de.cospace.event.FileEvent;

public class FileEventImpl extends CospaceEventImpl implements FileEvent {
	
	private String commit;
	private String file;
	private String volume;
	private String type;
	private String name;
	private String parent;
	/**
	 * Returned by getCreationTime as read; no unit conversion is done here, and the same holds for
	 * mtime.
	 */
	private long   ctime;
	private long   mtime;
	private String user;
	private long   size;
	/**
	 * The JSON key uses an underscore, so this mapping is needed to fill mimeType.
	 */
	@SerializedName("mime_type")
	private String mimeType;
	private String md5;

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getCommit()
	 */
	@Override
	public String getCommit() {
		return commit;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getFileUUID()
	 */
	@Override
	public String getFileUUID() {
		return file;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getParentUUID()
	 */
	@Override
	public String getParentUUID() {
		return parent;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getVolumeUUID()
	 */
	@Override
	public String getVolumeUUID() {
		return volume;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getType()
	 */
	@Override
	public String getType() {
		return type;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getCreationTime()
	 */
	@Override
	public long getCreationTime() {
		return ctime;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getModificationTime()
	 */
	@Override
	public long getModificationTime() {
		return mtime;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getUser()
	 */
	@Override
	public String getUser() {
		return user;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getSize()
	 */
	@Override
	public long getSize() {
		return size;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getMimeType()
	 */
	@Override
	public String getMimeType() {
		return mimeType;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.FileEvent#getMD5()
	 */
	@Override
	public String getMD5() {
		// Returned exactly as the JSON string gave it; no hash is computed here.
		return md5;
	}

}
