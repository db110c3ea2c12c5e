/*
 * Extends the user record with the account holder's own profile, address, tag identifiers, fax
 * settings and credential fields, and tracks which of them were changed locally. Each tracking
 * setter writes its field and appends the field's JSON key to the changed list; the address
 * setters and setBirthday also raise addresChanged. A caller reads getChangedFields and
 * hasAddresChanged to decide what to send, then calls markUnchanged to reset both. The two
 * tracking fields are transient, so Gson neither writes nor reads them.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.FeatureConfig;
import de.cospace.Myself;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class MyselfImpl extends UserImpl implements Myself {

	private Date birthday;
	private String email;
	private String code;
	private String password;
	@SerializedName("old_password")
	private String oldPassword;
	private String language;
	private boolean newsletter;
	private String partner;
	@SerializedName("zip_code")
	private String zipCode;
	private String town;
	private String street;
	@SerializedName("house_number")
	private String houseNumber;
	private String country;
	@SerializedName("area_code")
	private String areaCode;
	@SerializedName("tag_all")
	private String tagAll;
	@SerializedName("tag_unread")
	private String tagUnread;
	@SerializedName("tag_inbox")
	private String tagInbox;
	@SerializedName("tag_outbox")
	private String tagOutbox;
	@SerializedName("tag_trash")
	private String tagTrash;
	@SerializedName("tag_shared")
	private String tagShared;
	private String contact;
	private FeatureConfigImpl feature;
	@SerializedName("fax_header")
	private String faxHeader;
	@SerializedName("fax_ident")
	private String faxIdent;
	
	/**
	 * Fields that have changed locally but need to be synced with remote
	 */
	private transient List<String> changed = new ArrayList<String>();
	/**
	 * Raised by the street, house number, zip code, town, country and birthday setters, and
	 * lowered only by markUnchanged.
	 */
	private transient boolean addresChanged = false;
	
	//--------------------------------------------------
	public MyselfImpl() {}

	//--------------------------------------------------
	public Date getBirthday() { return birthday; }
	public String getEmail() { return email; }
	public String getLanguage() { return language; }
	public boolean getsNewsletter() { return newsletter; }
	public String getPartner() { return partner; }
	public String getZipCode() { return zipCode; }
	public String getTown() { return town; }
	public String getStreet() { return street; }
	public String getHousenumber() { return houseNumber; }
	public String getCountry() { return country; }
	public String getAreaCode() { return areaCode; }
	public String getTagAll() { return tagAll; }
	public String getTagUnread() { return tagUnread; }
	public String getTagInbox() { return tagInbox; }
	public String getTagOutbox() { return tagOutbox; }
	public String getTagTrash() { return tagTrash; }
	public String getTagShared() { return tagShared; }
	public String getContact() { return contact; }
	public FeatureConfig getFeature() { return feature; }
	public String getFaxIdent() { return faxIdent; }
	public String getFaxHeader() { return faxHeader; }

	//---------------------------------------------------------------------------
	public void setStreet(String data) { 
		street=data; 
		// Keys are not deduplicated: two setStreet calls leave the list as [street, street].
		changed.add("street");
		addresChanged=true;
	}
	
	//---------------------------------------------------------------------------
	public void setHouseNumber(String data) { 
		houseNumber=data; 
		// The recorded key is the serialized name house_number, not the Java field name, matching
		// the SerializedName annotation; the other setters follow the same rule.
		changed.add("house_number");
		addresChanged=true;
	}
	
	//---------------------------------------------------------------------------
	public void setNewsletter(boolean newsletter) {
		this.newsletter = newsletter;
		// The newsletter flag is tracked as changed but does not count as an address change.
		changed.add("newsletter");
	}
	
	//---------------------------------------------------------------------------
	public void setFaxIdent(String faxIdent) {
		this.faxIdent = faxIdent;
		changed.add("fax_ident");
	}
	
	//---------------------------------------------------------------------------
	public void setFaxHeader(String faxHeader) {
		this.faxHeader = faxHeader;
		changed.add("fax_header");
	}
	
	//---------------------------------------------------------------------------
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
		// Birthday counts as an address change here, alongside the postal fields.
		changed.add("birthday");
		addresChanged=true;
	}

	//---------------------------------------------------------------------------
	public void setCountry(String country) {
		this.country = country;
		changed.add("country");
		addresChanged=true;
	}

	//---------------------------------------------------------------------------
	public void setTown(String town) {
		this.town = town;
		changed.add("town");
		addresChanged=true;
	}

	//---------------------------------------------------------------------------
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
		changed.add("zip_code");
		addresChanged=true;
	}

	//---------------------------------------------------------------------------
	public void setLanguage(String language) {
		this.language = language;
		changed.add("language");
	}

	//---------------------------------------------------------------------------
	public void requestEmailChange(String email) {
		// Only stores the new address and marks email as changed; confirmEmailChange later
		// supplies the confirmation value under the key code.
		this.email = email;
		changed.add("email");
	}

	/**
	 * Clears both the key list and the address flag together, so the two never disagree after a
	 * reset.
	 */
	public void markUnchanged() {
		changed.clear();
		addresChanged=false;
	}


	//---------------------------------------------------------------------------
	public List<String> getChangedFields() {
		// Returns the live list, not a copy: edits by the caller change the tracking state, and
		// the list the caller holds empties on markUnchanged.
		return changed;
	}


	//-------------------------------------------------------------------
	/**
	 * Returns TRUE, if the address has been changed.
	 */
	public boolean hasAddresChanged() {
		return addresChanged;
	}


	/**
	 * @see de.cospace.Myself#confirmEmailChange(java.lang.String)
	 */
	@Override
	public void confirmEmailChange(String code) {
		// Stores the confirmation code and records code as a changed key.
		this.code = code;
		changed.add("code");
	}


	/**
	 * @see de.cospace.Myself#changePassword(java.lang.String, java.lang.String)
	 */
	@Override
	public void changePassword(String oldPass, String newPass) {
		// Records both old_password and password so the two are marked as changed together.
		this.oldPassword = oldPass;
		this.password    = newPass;
		changed.add("old_password");
		changed.add("password");
	}


	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}


	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		// Unlike changePassword, this setter adds nothing to the changed list.
		this.password = password;
	}


	/**
	 * @return the oldPassword
	 */
	public String getOldPassword() {
		return oldPassword;
	}


	/**
	 * @param oldPassword the oldPassword to set
	 */
	public void setOldPassword(String oldPassword) {
		// Like setPassword, this does not mark the field as changed.
		this.oldPassword = oldPassword;
	}


	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}


}
