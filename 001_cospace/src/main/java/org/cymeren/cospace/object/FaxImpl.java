/*
 * Fax object that adds a description, page count, x and y resolution, a status from the nested
 * enum and a report list to the shared base, all mapped from JSON by Gson. The constructor fixes
 * the type to FAX. toString appends the description, status and page count to the base text, for
 * example "FAX(reference)  cover  (OK , 2 pages)".
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceType;

import java.util.List;

//--------------------------------------------------------------------
public class FaxImpl extends CospaceObjectImpl {
	
	final static private CospaceType TYPE = CospaceType.FAX;
	
	static public enum Status {
		RECORD,
		OK,
		CONVERT,
		EMPTY,
		FAIL
	}
	
	@SerializedName("description"     ) private String  description;
	/**
	 * Zero until set, with no range check.
	 */
	@SerializedName("page_count"      ) private long    pageCount;
	@SerializedName("x_res"           ) private long    xRes;
	@SerializedName("y_res"           ) private long    yRes;
	/**
	 * Gson matches an enum by its constant name, so the JSON must send the upper-case form such as
	 * "OK".
	 */
	@SerializedName("status"          ) private Status   status;
	/**
	 * Not initialized, so it stays null unless the JSON or setReport supplies it.
	 */
	@SerializedName("report"          ) private List<FaxReport> report;
		
	//-------------------------------------------------------------------
	public FaxImpl() {
		super();
		// Set after super(), so the inherited type holds FAX before any JSON is read.
		this.type = TYPE;
	}
	
	//--------------------------------------------------------------------
	public String toString() {
		return super.toString()+"  "+description+"  ("+status+" , "+pageCount+" pages)";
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
	public long getPageCount() {
		return pageCount;
	}
	
	//-------------------------------------------------------------------
	public void setPageCount(long pageCount) {
		this.pageCount = pageCount;
	}
	
	//-------------------------------------------------------------------
	public long getXRes() {
		return xRes;
	}
	
	//-------------------------------------------------------------------
	public void setXRes(long xRes) {
		this.xRes = xRes;
	}
	
	//-------------------------------------------------------------------
	public long getYRes() {
		return yRes;
	}
	
	//-------------------------------------------------------------------
	public void setYRes(long yRes) {
		this.yRes = yRes;
	}
	
	//-------------------------------------------------------------------
	public Status getStatus() {
		return status;
	}
	
	//-------------------------------------------------------------------
	public void setStatus(String status) {
		// Upper-cases the text first, so "ok" becomes OK. An unknown name throws
		// IllegalArgumentException, and null throws NullPointerException.
		this.status = Status.valueOf(status.toUpperCase());
	}
	
	//-------------------------------------------------------------------
	public List<FaxReport> getReport() {
		return report;
	}
	
	//-------------------------------------------------------------------
	public void setReport(List<FaxReport> report) {
		this.report = report;
	}

}
