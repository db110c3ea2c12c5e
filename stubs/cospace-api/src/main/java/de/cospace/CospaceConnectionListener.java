/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * Told when a connection gets or loses its session.
 */
public interface CospaceConnectionListener {

	//-------------------------------------------------------------------
	/** Called with the new state of the connection. */
	public void cospaceConnectionStateChanged(CospaceConnection connection, CospaceConnectionState state);

}
