/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

/**
 * Receives the events of a connection.
 */
public interface CospaceEventListener {

	//-------------------------------------------------------------------
	public void handleCospaceEvent(CospaceEvent event);

}
