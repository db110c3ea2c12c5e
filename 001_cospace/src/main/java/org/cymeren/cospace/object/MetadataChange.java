/*
 * Collects metadata edits as keys to set with their values and keys to delete; both methods return
 * this, so calls chain, e.g. new MetadataChange().set("a", 1).delete("b").
 */
package org.cymeren.cospace.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataChange {

	private Map<String,Object> update;
	private List<String> delete;
	
	//-------------------------------------------------------------------
	public MetadataChange() {
		update = new HashMap<>();
		delete = new ArrayList<>();
	}
	
	//-------------------------------------------------------------------
	public MetadataChange delete(String key) {
		delete.add(key);
		return this;
	}
	
	//-------------------------------------------------------------------
	public MetadataChange set(String key, Object value) {
		// Setting the same key twice keeps only the last value, while delete appends, so a key
		// deleted twice is listed twice.
		update.put(key, value);
		return this;
	}
	
}
