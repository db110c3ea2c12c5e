package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

/**
 * One delivery attempt of a fax, as listed under its "report" key.
 */
public class FaxReport {

	@SerializedName("number") private String number;
	@SerializedName("status") private String status;
	/**
	 * Kept as the raw number from the "time" key; Gson leaves 0 when the key is missing.
	 */
	@SerializedName("time"  ) private long   time;

	//-------------------------------------------------------------------
	public String toString() {
		return number+": "+status+" at "+time;
	}

}
