/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * Kinds of objects in a cospace.
 */
public enum CospaceType {
	FAX,
	ANNOUNCEMENT,
	CONTACT,
	CONFERENCE,
	VOLUME,
	BOX,
	IPQUALITY,
	PRESENTATION,
	SENSOR,
	XOBJECT
}
