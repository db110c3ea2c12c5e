/*
 * One entry of a contact: a typed and scoped value with an optional key, mapped from JSON by Gson.
 * The UUID can be set only once through setUuid, which ContactImpl.getEntries calls when it first
 * lists entries loaded from the server. A back-link to the owning contact is kept out of
 * serialization.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.object.Contact;
import de.cospace.object.ContactEntry;

//--------------------------------------------------------------------
public class ContactEntryImpl implements ContactEntry {
	
	/**
	 * Gson maps this under its field name "uuid". It can still be null, and ContactImpl.getEntries
	 * checks for that case.
	 */
	private String uuid;
	@SerializedName("type" ) private Type type;
	@SerializedName("scope") private Scope scope;
	@SerializedName("key"  ) private String key;
	@SerializedName("value") private String value;
	
	/**
	 * Transient, so Gson neither writes nor reads it. It stays null after deserializing until
	 * setBelongsTo is called.
	 */
	private transient Contact belongsTo;
	
    //-------------------------------------------------------------------
	public ContactEntryImpl() {
	}
	
    //-------------------------------------------------------------------
	public ContactEntryImpl(Scope scope, Type type, String value) {
		this.scope = scope;
		this.type  = type;
		this.value = value;
	}
	
    //-------------------------------------------------------------------
	public ContactEntryImpl(Scope scope, Type type, String key, String value) {
		this.scope = scope;
		this.type  = type;
		this.key   = key;
		this.value = value;
	}
	
	//-------------------------------------------------------------------
	public String toString() {
		// With key "k" and value "v" the text ends in ": k=v". Without a key it ends in ": v"
		// only.
		if (key!=null)
			return String.format("%s (%s) \t: %s=%s", type, scope,key,value);
		else
			return String.format("%s (%s) \t: %s", type, scope,value);
	}

	//-------------------------------------------------------------------
	public Contact getBelongsTo() {
		return belongsTo;
	}

	//-------------------------------------------------------------------
	public void setBelongsTo(Contact belongsTo) {
		this.belongsTo = belongsTo;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.ContactEntry#getScope()
	 */
	@Override
	public Scope getScope() {
		return scope;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.ContactEntry#getType()
	 */
	@Override
	public Type getType() {
		return type;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.ContactEntry#getValue()
	 */
	@Override
	public String getValue() {
		return value;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.ContactEntry#getKey()
	 */
	@Override
	public String getKey() {
		return key;
	}

	//-------------------------------------------------------------------
	public void setKey(String key) {
		this.key = key;
	}

	//-------------------------------------------------------------------
	public void setType(Type type) {
		this.type = type;
	}

	//-------------------------------------------------------------------
	public void setType(String type) {
		// Type.valueOf needs the exact constant name. Another case or an unknown name throws
		// IllegalArgumentException, and null throws NullPointerException.
		this.type = Type.valueOf(type);
	}

	//-------------------------------------------------------------------
	public void setScope(Scope scope) {
		this.scope = scope;
	}

	//-------------------------------------------------------------------
	public void setValue(String value) {
		this.value = value;
	}

	//-------------------------------------------------------------------
	public String getUuid() {
		return uuid;
	}

	//-------------------------------------------------------------------
	/**
	 * Internal usage only
	 */
	public void setUuid(String uuid) {
		// A second call throws even if it passes the same UUID, so the first non-null value
		// sticks. Setting null first leaves the field open.
		if (this.uuid!=null)
			throw new IllegalStateException("Already have UUID set");
		this.uuid = uuid;
	}

}
