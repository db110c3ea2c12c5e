package org.cymeren.cospace.filesystem;

/**
 * The root of a virtual file store, named after the store.
 */
public class VirtualPath extends CospacePath {

	//-------------------------------------------------------------------
	public VirtualPath(CospaceFileSystem fs, VirtualFileStore store) {
		// The root carries the store's name, which the test sees printed as "Mem:/".
		super(fs, store.name(), true);
	}

}
