/*
 * Read-only view of another account, filled by Gson and exposed through the User interface. Only
 * the UUID can be changed after decoding.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.User;

/**
 * A cospace account as other users see it.
 */
public class UserImpl implements User {

	private String uuid;
	/**
	 * The JSON key is all lowercase, unlike the Java field name.
	 */
	@SerializedName("firstname")
	private String firstName;
	@SerializedName("lastname")
	private String lastName;
	private String username;

	//-------------------------------------------------------------------
	public UserImpl() {
	}

	//-------------------------------------------------------------------
	public String toString() {
		// Gives "First Last (username)"; a missing part prints as null.
		return firstName+" "+lastName+" ("+username+")";
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.User#getUUID()
	 */
	@Override
	public String getUUID() {
		return uuid;
	}

	//-------------------------------------------------------------------
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.User#getFirstName()
	 */
	@Override
	public String getFirstName() {
		return firstName;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.User#getLastName()
	 */
	@Override
	public String getLastName() {
		return lastName;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.User#getUsername()
	 */
	@Override
	public String getUsername() {
		return username;
	}

}
