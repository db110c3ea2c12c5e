package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

/**
 * Source or destination of an IP quality measurement.
 */
public class IPQualityEndpoint {

	@SerializedName("host") private String host;
	/**
	 * Gson leaves 0 when the "port" key is missing, which prints as host:0.
	 */
	@SerializedName("port") private int    port;

	//-------------------------------------------------------------------
	public String toString() {
		return host+":"+port;
	}

}
