/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

/**
 * One entry of a contact, e.g. a work phone number.
 */
public interface ContactEntry {

	/** Where an entry belongs. */
	public enum Scope {
		PRIVATE,
		WORK,
		OTHER
	}

	/** What an entry holds. */
	public enum Type {
		PHONE,
		MOBILE,
		FAX,
		EMAIL,
		URL,
		ADDRESS,
		CUSTOM
	}

	//-------------------------------------------------------------------
	public Scope getScope();

	//-------------------------------------------------------------------
	public Type getType();

	//-------------------------------------------------------------------
	public String getValue();

	//-------------------------------------------------------------------
	/** Returns the key of a CUSTOM entry, else null. */
	public String getKey();

}
