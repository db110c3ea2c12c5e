package org.cymeren.cospace;

import de.cospace.CospaceException;

/**
 * Interface that needs to be implemented by all classes that can be
 * transformed from weak to complete
 * 
 */
public interface WeakToFullFinisher<T> {

	//--------------------------------------------------------------------
	/**
	 * Try to load the objects attributes from the server.
	 * 
	 * @throws CospaceException If an error occurs
	 */
	public void loadFully(T object) throws CospaceException;

}
