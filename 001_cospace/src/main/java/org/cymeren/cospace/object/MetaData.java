/*
 * A HashMap of string keys to metadata values that also records the UUID of the object the
 * metadata belongs to.
 */
package org.cymeren.cospace.object;

import java.util.HashMap;
import java.util.Map;

public class MetaData extends HashMap<String, Object> {
	
	private String associatedUUID;

	//--------------------------------------------------
	public MetaData() {
	}

	//--------------------------------------------------
	public MetaData(String uuid, Map<String,Object> metadata) {
		associatedUUID = uuid;
		// Copies each entry into this map, so later puts on the source map are not seen here; a
		// null metadata argument throws NullPointerException.
		for (Map.Entry<String, Object> tmp : metadata.entrySet()) {
			put(tmp.getKey(), tmp.getValue());
		}
	}

	public String getAssociatedUUID() {
		return associatedUUID;
	}

	public void setAssociatedUUID(String mapTo) {
		this.associatedUUID = mapTo;
	}
	
}
