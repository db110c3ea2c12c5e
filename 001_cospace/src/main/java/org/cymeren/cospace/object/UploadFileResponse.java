/*
 * Reply to a file upload giving the stored size, the MIME type (read from the JSON key mime_type)
 * and the md5 value, exposed through read-only getters.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import org.cymeren.cospace.session.CospaceResponse;

public class UploadFileResponse extends CospaceResponse {
	
	/**
	 * A primitive long, so it reads 0 when the reply omits it, while the string fields read null.
	 */
	private long size;
	@SerializedName("mime_type")
	private String mimeType;
	private String md5;
	
	//-------------------------------------------------------------------
	public UploadFileResponse() {
	}

	//-------------------------------------------------------------------
	public long getSize() {
		return size;
	}

	//-------------------------------------------------------------------
	public String getMimeType() {
		return mimeType;
	}

	//-------------------------------------------------------------------
	public String getMd5() {
		return md5;
	}

}
