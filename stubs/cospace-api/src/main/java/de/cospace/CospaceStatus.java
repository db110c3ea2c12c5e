/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * Status of an answer; JSON carries the constant name.
 */
public enum CospaceStatus {
	OK,
	SERIALIZATION_ERROR,
	TRANSPORT_ERROR,
	IO_ERROR,
	NOT_SUPPORTED,
	NOT_FOUND,
	PERMISSION_DENIED,
	INVALID_ARGUMENT
}
