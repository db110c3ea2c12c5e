/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * A cospace user.
 */
public interface User {

	//-------------------------------------------------------------------
	public String getUUID();

	//-------------------------------------------------------------------
	public String getFirstName();

	//-------------------------------------------------------------------
	public String getLastName();

	//-------------------------------------------------------------------
	public String getUsername();

}
