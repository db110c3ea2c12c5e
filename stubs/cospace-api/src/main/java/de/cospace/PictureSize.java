/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * Sizes of a user picture.
 */
public enum PictureSize {
	SMALL,
	MEDIUM,
	LARGE
}
