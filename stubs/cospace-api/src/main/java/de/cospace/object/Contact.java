/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

import java.util.List;

/**
 * A contact with its entries; changes are sent with CospaceConnection.save.
 */
public interface Contact extends CospaceObject {

	//-------------------------------------------------------------------
	public String getFirstName();

	//-------------------------------------------------------------------
	public void setFirstName(String firstName);

	//-------------------------------------------------------------------
	public String getLastName();

	//-------------------------------------------------------------------
	public void setLastName(String lastName);

	//-------------------------------------------------------------------
	public List<ContactEntry> getEntries();

	//-------------------------------------------------------------------
	public void add(ContactEntry.Scope scope, ContactEntry.Type type, String value);

	//-------------------------------------------------------------------
	/** Adds an entry with a key, e.g. for CUSTOM entries. */
	public void add(ContactEntry.Scope scope, ContactEntry.Type type, String key, String value);

	//-------------------------------------------------------------------
	/** Returns the first entry of that type and scope, or null. */
	public ContactEntry getEntry(ContactEntry.Type type, ContactEntry.Scope scope);

	//-------------------------------------------------------------------
	/** Returns the value of the first entry of that type and scope, or null. */
	public String getEntryAsString(ContactEntry.Type type, ContactEntry.Scope scope);

	//-------------------------------------------------------------------
	public void remove(ContactEntry entry);

	//-------------------------------------------------------------------
	public void update(ContactEntry entry, String value);

}
