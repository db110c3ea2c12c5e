/*
 * Declares conversion of Java objects to JSON text and back, reporting failures as
 * SerializationExcpetion.
 */
package org.cymeren.cospace.coding;

import de.cospace.SerializationExcpetion;

public interface JSONCoding {

	public String marshal(Object object) throws SerializationExcpetion;
	
	public <T> T unmarshal(String json, Class<T> type) throws SerializationExcpetion;

}
