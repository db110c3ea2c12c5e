/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

/**
 * An event the service sends.
 */
public interface CospaceEvent {

	//-------------------------------------------------------------------
	public long getID();

	//-------------------------------------------------------------------
	public long getTime();

	//-------------------------------------------------------------------
	public EventType getEventType();

}
