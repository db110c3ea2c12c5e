/*
 * Contact object that keeps a map of its entries plus three pending-change records: entries
 * created, entries updated (keyed by UUID) and UUIDs deleted since the last save. add stores a new
 * entry under a provisional key and records it as created. remove drops a created entry outright
 * and records any other entry for deletion. Entries load lazily: getEntries runs fill, which asks
 * ObjectManager for the contact, then loads metadata and marks the object full. updateEntryKey
 * moves an entry to its real UUID, and markAsSaved clears the three records.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;
import de.cospace.object.Contact;
import de.cospace.object.ContactEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

//--------------------------------------------------------------------
public class ContactImpl extends CospaceObjectImpl implements Contact {
	
	private String firstname;
	private String lastname;
	/**
	 * Map key is the entry UUID; freshly added entries sit under a provisional "scope-type-..." key
	 * until updateEntryKey re-keys them.
	 */
	@SerializedName("entry") private Map<String, ContactEntryImpl> entries;
	/**
	 * Keyed by entry UUID, so updating one entry twice keeps a single record holding the latest
	 * value.
	 */
	private Map<String, ContactEntryImpl> update;
	/**
	 * Compared by identity, since ContactEntryImpl does not override equals. fill, getEntries and
	 * remove all consult this list.
	 */
	private List<ContactEntryImpl> create;
	/**
	 * UUIDs of server-known entries removed since the last save.
	 */
	private List<String> delete;
	
	//-------------------------------------------------------------------
	public ContactImpl() {
		super();
		type = CospaceType.CONTACT;
		entries = new HashMap<String, ContactEntryImpl>();
		update = new HashMap<String, ContactEntryImpl>();
		create = new ArrayList<ContactEntryImpl>();
		delete = new ArrayList<String>();
	}
	
	//-------------------------------------------------------------------
	public ContactImpl(String owner, String uuid) {
		super(uuid);
		this.setOwner(owner);
		type = CospaceType.CONTACT;
		entries = new HashMap<String, ContactEntryImpl>();
		update = new HashMap<String, ContactEntryImpl>();
		create = new ArrayList<ContactEntryImpl>();
		delete = new ArrayList<String>();
	}
	
	//-------------------------------------------------------------------
	public String toString() {
		// Counts only the entries loaded or added so far, and does not trigger fill.
		return super.toString()+"  "+firstname+" "+lastname+"    (with "+entries.size()+" entries)";
	}
	
	//--------------------------------------------------------------------
	public String dump() {
		StringBuffer buf = new StringBuffer(super.dump());
		buf.append("firstname  \t="+firstname+"\n");
		buf.append("lastname \t="+lastname+"\n");
		buf.append("entries  \t="+entries+"\n");
		buf.append("delete   \t="+delete+"\n");
		buf.append("update   \t="+update+"\n");
		buf.append("create   \t="+create+"\n");
		return buf.toString();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#getFirstName()
	 */
	@Override
	public String getFirstName() {
		return firstname;
	}

	//-------------------------------------------------------------------
	@Override
	public void setFirstName(String firstName) {
		this.firstname = firstName;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#getLastName()
	 */
	@Override
	public String getLastName() {
		return lastname;
	}

	//-------------------------------------------------------------------
	@Override
	public void setLastName(String lastName) {
		this.lastname = lastName;
	}

	//-------------------------------------------------------------------
	public void setEntries(Map<String, ContactEntryImpl> full) {
		// Once fill has marked the object full, the entry map can no longer be replaced.
		if (isFull)
			throw new IllegalStateException("Already a full object");
		entries = full;
	}
	
	//-------------------------------------------------------------------
	public Map<String, ContactEntryImpl> getEntriesMap() {
		return entries;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.object.CospaceObjectImpl#fill()
	 */
	@Override
	protected void fill() {
		if (isFull)
			throw new IllegalStateException("Already a full object");
		try {
			// Keep the current map, so that entries added before this call can be put back into
			// whatever map filling leaves in entries.
			Map<String, ContactEntryImpl> before = entries;
			ObjectManager.fillContact(this);
			// Entries added since the last save stay beside the loaded ones
			for (Map.Entry<String, ContactEntryImpl> pair : before.entrySet())
				if (create.contains(pair.getValue()))
					entries.put(pair.getKey(), pair.getValue());
			// The base fill, which loads metadata, needs a session and throws without one. That
			// exception is caught below, so the object stays not full.
			super.fill();
			markAsFull();
		} catch (Exception e) {
			// Failures are only logged. getEntries then returns whatever the map holds, and the
			// next call tries fill again.
			logger.error("Failed filling contact: "+e,e);
		}
		
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#getEntries()
	 */
	@Override
	public List<ContactEntry> getEntries() {
		if (!isFull)
			fill();
		// A fresh list on each call, so changing it does not alter the entry map.
		List<ContactEntry> ret = new ArrayList<ContactEntry>();
		for (Map.Entry<String, ContactEntryImpl> pair : entries.entrySet()) {
			// Entries deserialized from the map carry no UUID of their own, so the map key is
			// copied in on first access. Entries added since the last save get theirs on saving.
			if (pair.getValue().getUuid()==null) {
				// Created entries are skipped so they are not locked to their provisional key by
				// setUuid's one-time rule.
				if (!create.contains(pair.getValue()))
					pair.getValue().setUuid(pair.getKey());
			} else
				assert(pair.getValue().getUuid().equals(pair.getKey()));
			ret.add(pair.getValue());
		}
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#add(de.cospace.object.ContactEntry.Scope, de.cospace.object.ContactEntry.Type, java.lang.String)
	 */
	@Override
	public void add(ContactEntry.Scope scope, ContactEntry.Type type, String value) {
		ContactEntryImpl entry = new ContactEntryImpl(scope, type, value);
		// Provisional key such as "WORK-PHONE-" and a random UUID, so a second add with the same
		// scope and type keeps the first.
		String prelimUUID = scope+"-"+type+"-"+UUID.randomUUID();
		entries.put(prelimUUID, entry);
		// Recorded as created so that remove, fill and getEntries treat it as not yet on the
		// server.
		create.add(entry);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#add(de.cospace.object.ContactEntry.Scope, de.cospace.object.ContactEntry.Type, java.lang.String, java.lang.String)
	 */
	@Override
	public void add(ContactEntry.Scope scope, ContactEntry.Type type, String key, String value) {
		ContactEntryImpl entry = new ContactEntryImpl(scope, type, key, value);
		String prelimUUID = scope+"-"+type+"-"+UUID.randomUUID();
		entries.put(prelimUUID, entry);
		create.add(entry);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#getEntry(de.cospace.object.ContactEntry.Type, de.cospace.object.ContactEntry.Scope)
	 */
	@Override
	public ContactEntry getEntry(ContactEntry.Type type, ContactEntry.Scope scope) {
		// Returns the first match in HashMap order, so with several entries of the same type and
		// scope the one returned is not fixed. This method does not call fill.
		for (ContactEntryImpl tmp : entries.values()) {
			if (tmp.getType()==type && tmp.getScope()==scope)
				return tmp;
		}
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#getEntryAsString(de.cospace.object.ContactEntry.Type, de.cospace.object.ContactEntry.Scope)
	 */
	@Override
	public String getEntryAsString(ContactEntry.Type type, ContactEntry.Scope scope) {
		// Null both when no entry matches and when the matching entry's value is null.
		ContactEntry entry = getEntry(type, scope);
		if (entry!=null)
			return entry.getValue();
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Contact#remove(de.cospace.object.ContactEntry)
	 */
	@Override
	public void remove(ContactEntry entry) {
		// An entry added since the last save is only dropped; the server does not know it yet.
		if (create.remove(entry)) {
			// Removes by value, because the provisional key is not stored on the entry.
			entries.values().remove(entry);
			return;
		}
		// For a loaded entry the UUID equals its map key, since getEntries copied the key in.
		entries.remove(((ContactEntryImpl)entry).getUuid());
		delete.add(((ContactEntryImpl)entry).getUuid());
	}

	//-------------------------------------------------------------------
	@Override
	public void update(ContactEntry entry, String value) {
		ContactEntryImpl real = (ContactEntryImpl)entry;
		// The entry changes in place, so the map already shows the new value. The update map only
		// records the entry for saving.
		real.setValue(value);
		// The key is null for an entry created since the last save that has not yet been re-keyed.
		update.put(real.getUuid(), real);
	}

	//-------------------------------------------------------------------
	public List<ContactEntryImpl> getCreatedEntries() {
		// Returns the live list, so the caller can see and change the pending records.
		return create;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.cospace.object.CospaceObjectImpl#markAsSaved()
	 */
	@Override
	public void markAsSaved() {
		// Only the pending records are cleared. Entries keep their provisional keys until
		// updateEntryKey runs.
		update.clear();
		create.clear();
		delete.clear();
	}

	//-------------------------------------------------------------------
	/**
	 * Re-keys the given entry in the entry map under its current UUID.
	 */
	public void updateEntryKey(ContactEntryImpl entry) {
		Map.Entry<String, ContactEntryImpl> pair;
		// Searches by identity, because the entry does not store its old key.
		Iterator<Map.Entry<String,ContactEntryImpl>> it = entries.entrySet().iterator();
		Map.Entry<String, ContactEntryImpl> toReplace = null;
		while (it.hasNext()) {
			pair = it.next();
			
			if (pair.getValue()==entry) {
				toReplace = pair;
				break;
			}
		}
			
		if (toReplace==null)
			return;
		
		// The remove and put happen after the loop, so the map is not changed while the iterator
		// is live.
		entries.remove(toReplace.getKey());
		entries.put(entry.getUuid(), entry);
	}

}
