/*
 * Response body for one folder listing: name, parent UUID, creation and modification times, a user
 * string and a map of child objects. FolderImpl.getFiles reads only the content map and copies
 * each key into its object's UUID.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.cymeren.cospace.session.CospaceResponse;

//--------------------------------------------------------------------
public class FolderGetContentResponse extends CospaceResponse {
	
	private String name;
	/**
	 * Holds only the parent's UUID string, not a folder object.
	 */
	@SerializedName("parent") private String parentUUID;
	@SerializedName("ctime") private long cTime;
	@SerializedName("mtime") private long mTime;
	@SerializedName("user" ) private String user;
	/**
	 * Not initialized, so a response without "content" leaves it null.
	 */
	@SerializedName("content" ) private Map<String,FilesystemObjectImpl> content;

	//-------------------------------------------------------------------
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	public String getParentUUID() {
		return parentUUID;
	}

	//-------------------------------------------------------------------
	public long getcTime() {
		return cTime;
	}

	//-------------------------------------------------------------------
	public long getmTime() {
		return mTime;
	}

	//-------------------------------------------------------------------
	public String getUser() {
		return user;
	}

	//-------------------------------------------------------------------
	public Map<String, FilesystemObjectImpl> getContent() {
		return content;
	}
	

}
