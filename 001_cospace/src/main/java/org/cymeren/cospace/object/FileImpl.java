/*
 * File node that adds a mime type, an MD5 string and a size to the shared filesystem fields. These
 * values come only from JSON, since no setters are shown for them.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.object.File;

public class FileImpl extends FilesystemObjectImpl implements File {
	
	@SerializedName("mime_type") private String mimeType;
	/**
	 * Mapped by the field names "md5" and "size"; only the mime type uses the different JSON key
	 * "mime_type".
	 */
	private String md5;
	private long   size;

	//-------------------------------------------------------------------
	public FileImpl() {
	}
	
	//-------------------------------------------------------------------
	public FileImpl(String uuid) {
		super(uuid);
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		// Shows only the name, for example "FILE report.pdf", and not the base type text.
		return "FILE "+name;
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.File#getMimeType()
	 */
	@Override
	public String getMimeType() {
		return mimeType;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.File#getMD5()
	 */
	@Override
	public String getMD5() {
		return md5;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.File#getSize()
	 */
	@Override
	public long getSize() {
		return size;
	}

}
