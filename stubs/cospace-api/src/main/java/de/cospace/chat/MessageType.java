/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.chat;

/**
 * Kinds of chat messages.
 */
public enum MessageType {
	TEXT,
	ADD,
	LEAVE,
	DESCRIPTION
}
