/*
 * Holds a presentation lifecycle event: the presentation UUID, user, owner, description and page
 * count, with page_count mapped to pageCount. Its toString picks a message by event type, so each
 * type shows only the fields that matter for it.
 */
package org.cymeren.cospace.event;

import com.google.gson.annotations.SerializedName;

import de.cospace.event.PresentationEvent;

public class PresentationEventImpl extends CospaceEventImpl implements PresentationEvent {
	
	private String presentation;
	private String user;
	private String owner;
	private String description;
	@SerializedName("page_count")
	private int pageCount;

	//-------------------------------------------------------------------
	public PresentationEventImpl() {
	}

	//-------------------------------------------------------------------
	public String toString() {
		// event comes from the base class and must be non-null here, since switching on a null
		// enum throws NullPointerException.
		switch (event) {
		case PRESENTATION_CONVERT:
			// Only this case uses pageCount; UUID "p1" with 12 pages gives "Presentation p1
			// converted, 12 pages".
			return String.format("Presentation %s converted, %d pages", presentation, pageCount);
		case PRESENTATION_START:
			// Start and stop name the owner as moderator and quote the description instead of the
			// UUID.
			return String.format("Presentation \"%s\" started, moderator is %s", description, owner);
		case PRESENTATION_STOP:
			return String.format("Presentation \"%s\" stopped, moderator was %s", description, owner);
		case PRESENTATION_JOIN:
			return String.format("Presentation %s is joined by %s", presentation, user);
		case PRESENTATION_LEAVE:
			return String.format("Presentation %s is left by %s", presentation, user);
		case PRESENTATION_KEEPALIVE:
			return String.format("Presentation %s is still alive", presentation);
		default:
			// Any other event type falls back to its enum name and the presentation UUID.
			return event.name()+" for "+presentation;
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationEvent#getPresentationUUID()
	 */
	@Override
	public String getPresentationUUID() {
		return presentation;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationEvent#getUser()
	 */
	@Override
	public String getUser() {
		return user;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationEvent#getOwner()
	 */
	@Override
	public String getOwner() {
		return owner;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationEvent#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.PresentationEvent#getPageCount()
	 */
	@Override
	public int getPageCount() {
		return pageCount;
	}

	

}
