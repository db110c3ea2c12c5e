package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;

/**
 * Gson-mapped IP quality measurement object; each field is filled from the JSON key named in its
 * SerializedName annotation.
 */
public class IPQualityImpl extends CospaceObjectImpl {

	private final static CospaceType TYPE = CospaceType.IPQUALITY;

	@SerializedName("description")
	private String description;
	@SerializedName("source")
	private IPQualityEndpoint source;
	@SerializedName("destination")
	private IPQualityEndpoint destination;
	@SerializedName("interval")
	private long interval;
	@SerializedName("duration")
	private long duration;
	@SerializedName("active")
	private boolean active;
	@SerializedName("dscp")
	private long dscp;
	@SerializedName("ptime")
	private long ptime;
	@SerializedName("psize")
	private long psize;
	
	//-------------------------------------------------------------------
	public IPQualityImpl() {
		// Set here so objects built by Gson through the no-argument constructor still carry the
		// IPQUALITY type.
		type = TYPE;
	}

	//-------------------------------------------------------------------
	public String toString() {
		// A null description prints as the text "null".
		return super.toString()+"  "+description;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	//-------------------------------------------------------------------
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the source
	 */
	public IPQualityEndpoint getSource() {
		return source;
	}

	//-------------------------------------------------------------------
	/**
	 * @param source the source to set
	 */
	public void setSource(IPQualityEndpoint source) {
		this.source = source;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the destination
	 */
	public IPQualityEndpoint getDestination() {
		return destination;
	}

	//-------------------------------------------------------------------
	/**
	 * @param destination the destination to set
	 */
	public void setDestination(IPQualityEndpoint destination) {
		this.destination = destination;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the interval
	 */
	public long getInterval() {
		return interval;
	}

	//-------------------------------------------------------------------
	/**
	 * @param interval the interval to set
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	//-------------------------------------------------------------------
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	//-------------------------------------------------------------------
	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the dscp
	 */
	public long getDscp() {
		return dscp;
	}

	//-------------------------------------------------------------------
	/**
	 * @param dscp the dscp to set
	 */
	public void setDscp(long dscp) {
		this.dscp = dscp;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the ptime
	 */
	public long getPtime() {
		return ptime;
	}

	//-------------------------------------------------------------------
	/**
	 * @param ptime the ptime to set
	 */
	public void setPtime(long ptime) {
		this.ptime = ptime;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the psize
	 */
	public long getPsize() {
		return psize;
	}

	//-------------------------------------------------------------------
	/**
	 * @param psize the psize to set
	 */
	public void setPsize(long psize) {
		this.psize = psize;
	}

}
