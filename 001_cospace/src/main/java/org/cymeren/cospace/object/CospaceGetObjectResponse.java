/*
 * Response body for fetching one object. Gson fills each field whose name appears as a JSON key
 * and leaves the others null, and each getter returns its object as is. No session is set on the
 * returned objects here, and lazy loading throws until one is set.
 */
package org.cymeren.cospace.object;

import org.cymeren.cospace.session.CospaceResponse;

//--------------------------------------------------------------------
public class CospaceGetObjectResponse extends CospaceResponse {
	
	/**
	 * No SerializedName here, so the JSON keys are the field names as written, for example
	 * "ipquality" and "xobject".
	 */
	private UserImpl user;
	private AnnouncementImpl announcement;
	private BoxImpl  box;
	private ConferenceImpl conference;
	private ContactImpl contact;
	private IPQualityImpl ipquality;
	private PresentationImpl presentation;
	private XObjectImpl xobject;
	
	//-------------------------------------------------------------------
	public ContactImpl getContact() {
		return contact;
	}
	
	//-------------------------------------------------------------------
	public UserImpl getUser() {
		return user;
	}
	
	//-------------------------------------------------------------------
	public AnnouncementImpl getAnnouncement() {
		return announcement;
	}
	
	//-------------------------------------------------------------------
	public BoxImpl getBox() {
		return box;
	}
	
	//-------------------------------------------------------------------
	public ConferenceImpl getConference() {
		return conference;
	}
	
	//-------------------------------------------------------------------
	public IPQualityImpl getIpquality() {
		return ipquality;
	}
	
	//-------------------------------------------------------------------
	public PresentationImpl getPresentation() {
		return presentation;
	}

	//-------------------------------------------------------------------
	public XObjectImpl getXobject() {
		return xobject;
	}
	
}
