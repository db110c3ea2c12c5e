/*
 * Conference object that adds a description, a PIN, active and mute-default flags and a phone list
 * to the shared object base, all mapped from JSON by Gson. The no-arg constructor fixes the type
 * to CONFERENCE and starts the phone list empty, so the list is not null unless the JSON sets it
 * to null. toString appends the description to the base text, for example "CONFERENCE(reference)
 * weekly" for an object that is not yet full.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;

import java.util.ArrayList;
import java.util.List;

//--------------------------------------------------------------------
public class ConferenceImpl extends CospaceObjectImpl {
	
	final static private CospaceType TYPE = CospaceType.CONFERENCE;
	
	@SerializedName("description") private String  description;
	@SerializedName("pin"        ) private String  pin;
	@SerializedName("active"     ) private boolean active;
	@SerializedName("mute_default") private boolean muteDefault;
	@SerializedName("phone"      ) private List<String> phone;
		
	//-------------------------------------------------------------------
	public ConferenceImpl() {
		super();
		// Set after super(), so the inherited type field already holds CONFERENCE before any JSON
		// is read into the object.
		this.type = TYPE;
		phone = new ArrayList<String>();
	}
	
	//--------------------------------------------------------------------
	public String toString() {
		return super.toString()+"  "+description;
	}
	
	//-------------------------------------------------------------------
	public String getDescription() {
		return description;
	}

	//-------------------------------------------------------------------
	public void setDescription(String description) {
		this.description = description;
	}

	//-------------------------------------------------------------------
	public String getPin() {
		return pin;
	}
	
	//-------------------------------------------------------------------
	public void setPin(String pin) {
		this.pin = pin;
	}

	//-------------------------------------------------------------------
	public boolean getActive() {
		// Named get rather than is, unlike the mute flag below, so bean-style tools see the two
		// booleans differently.
		return active;
	}

	//-------------------------------------------------------------------
	public void setActive(boolean active) {
		this.active = active;
	}

	//-------------------------------------------------------------------
	public boolean isMuteDefault() {
		return muteDefault;
	}

	//-------------------------------------------------------------------
	public void setMuteDefault(boolean muteDefault) {
		this.muteDefault = muteDefault;
	}

}
