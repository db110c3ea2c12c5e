package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;

public class PresentationImpl extends CospaceObjectImpl {

	/**
	 * Presentation status values; decoding takes the server strings in upper or lower case, and
	 * setStatus in any case.
	 */
	public enum Status {
		@SerializedName(value="OK", alternate="ok") OK,
		@SerializedName(value="CONVERT", alternate="convert") CONVERT,
		@SerializedName(value="EMPTY", alternate="empty") EMPTY,
		@SerializedName(value="FAIL", alternate="fail") FAIL
	};
	
	private final static CospaceType TYPE = CospaceType.PRESENTATION;

	@SerializedName("description")
	private String description;
	@SerializedName("page_count")
	private long pageCount;
	@SerializedName("busy")
	private boolean busy;
	@SerializedName("status")
	private Status status;
	
	//-------------------------------------------------------------------
	public PresentationImpl() {
		// Set so instances created by Gson also carry the PRESENTATION type.
		type = TYPE;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return super.toString()+"  "+description+"  ("+status+" , "+pageCount+" pages)";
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
	 * @return the pageCount
	 */
	public long getPageCount() {
		return pageCount;
	}

	//-------------------------------------------------------------------
	/**
	 * @param pageCount the pageCount to set
	 */
	public void setPageCount(long pageCount) {
		this.pageCount = pageCount;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the status
	 */
	public Status getStatus() {
		return status;
	}

	//-------------------------------------------------------------------
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		// Uppercases before lookup, so "convert" becomes CONVERT; unknown text throws
		// IllegalArgumentException and null throws NullPointerException.
		this.status = Status.valueOf(status.toUpperCase());
	}

	//-------------------------------------------------------------------
	/**
	 * @return the busy
	 */
	public boolean isBusy() {
		return busy;
	}

	//-------------------------------------------------------------------
	/**
	 * @param busy the busy to set
	 */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

}
