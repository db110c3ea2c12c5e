/*
 * Holds two lists of tag strings, one to add and one to delete, both starting empty and visible
 * within the package.
 */
package org.cymeren.cospace.object;

import java.util.ArrayList;
import java.util.List;

//--------------------------------------------------------------------
class AddOrDeleteTag {
	
	List<String> add    = new ArrayList<String>();
	List<String> delete = new ArrayList<String>();
	
	//--------------------------------------------------------------------
	public AddOrDeleteTag() {
	}
	
}
