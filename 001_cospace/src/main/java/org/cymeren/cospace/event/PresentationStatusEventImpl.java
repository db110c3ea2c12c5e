/*
 * Holds a snapshot of a running presentation: the current page, pointer position and visibility,
 * the moderator and the member list. All are read from JSON keys that match the field names. The
 * getters return them as stored under clearer names, so x and y come back through getPointerX and
 * getPointerY.
 */
package org.cymeren.cospace.event;

import de.cospace.event.PresentationStatusEvent;

import java.util.Collection;
import java.util.List;

public class PresentationStatusEventImpl extends CospaceEventImpl implements PresentationStatusEvent {
	
	private String presentation;
	/**
	 * Numeric fields stay 0 and visible stays false when their keys are absent from the JSON.
	 */
	private int page;
	private int x;
	private int y;
	private boolean visible;
	private String moderator;
	/**
	 * No default is set, so this stays null when the JSON has no member key, and getMember then
	 * returns null rather than an empty list.
	 */
	private List<String> member;

	//-------------------------------------------------------------------
	public PresentationStatusEventImpl() {
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationStatusEvent#getPresentationUUID()
	 */
	@Override
	public String getPresentationUUID() {
		return presentation;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationStatusEvent#getPage()
	 */
	@Override
	public int getPage() {
		return page;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationStatusEvent#getPointerX()
	 */
	@Override
	public int getPointerX() {
		return x;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationStatusEvent#getPointerY()
	 */
	@Override
	public int getPointerY() {
		return y;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationStatusEvent#isPointerVisible()
	 */
	@Override
	public boolean isPointerVisible() {
		return visible;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationStatusEvent#getModerator()
	 */
	@Override
	public String getModerator() {
		return moderator;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationStatusEvent#getMember()
	 */
	@Override
	public Collection<String> getMember() {
		return member;
	}

}
