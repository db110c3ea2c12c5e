/*
 * Policy edits for a tag: user UUIDs mapped to numeric permission values to set, and user UUIDs to
 * remove.
 */
package org.cymeren.cospace.object;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
class PolicyModification {
	Map<String, Integer> update;
	List<String> delete;
}
