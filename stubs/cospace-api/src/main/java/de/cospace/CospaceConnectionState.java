/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * State of a connection.
 */
public enum CospaceConnectionState {
	CONNECTED,
	NOT_CONNECTED
}
