/*
 * Holds an event linking two objects, with one LinkEnd for each end, read from the JSON keys a and
 * b.
 */
package org.cymeren.cospace.event;

import de.cospace.event.ObjectLinkEvent;

public class ObjectLinkEventImpl extends CospaceEventImpl implements ObjectLinkEvent {

	// Field names match the JSON keys
	private LinkEnd a;
	private LinkEnd b;

	//-------------------------------------------------------------------
	public String toString() {
		// Prints the event type, then both ends joined by an arrow, relying on LinkEnd's own
		// toString for each end.
		return super.getEventType()+" "+a+"-->"+b;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectLinkEvent#getEndA()
	 */
	@Override
	public LinkEnd getEndA() {
		return a;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.ObjectLinkEvent#getEndB()
	 */
	@Override
	public LinkEnd getEndB() {
		return b;
	}

}
