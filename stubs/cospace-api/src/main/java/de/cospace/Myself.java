/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * The logged-in user; changes are sent with CospaceConnection.save(Myself).
 */
public interface Myself extends User {

	//-------------------------------------------------------------------
	/** Returns the UUID of the tag that holds all of the user's objects. */
	public String getTagAll();

	//-------------------------------------------------------------------
	public FeatureConfig getFeature();

	//-------------------------------------------------------------------
	/** Confirms a requested email change with the code the user received. */
	public void confirmEmailChange(String code);

	//-------------------------------------------------------------------
	public void changePassword(String oldPass, String newPass);

}
