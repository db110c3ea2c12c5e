package org.cymeren.cospace;

import com.google.gson.annotations.SerializedName;

/**
 * Body that creates a folder or file, or changes its times. Fields left null are not sent.
 */
class CreateFolderPayload {

	String name;
	@SerializedName("parent")
	String parentUUID;
	/**
	 * Boxed so that an unset time stays null, and Gson then leaves it out of the body.
	 */
	Long ctime;
	Long mtime;

	//-------------------------------------------------------------------
	CreateFolderPayload(String name, String parentUUID) {
		this.name = name;
		this.parentUUID = parentUUID;
	}

}
