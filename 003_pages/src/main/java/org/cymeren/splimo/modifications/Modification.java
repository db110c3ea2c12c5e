package org.cymeren.splimo.modifications;

/**
 * Marker for a change to a character: an advancement, a reward or one option of a choice.
 */
public interface Modification {
}
