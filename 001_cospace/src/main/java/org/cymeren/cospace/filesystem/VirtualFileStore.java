/*
 * Provides a file store that has a name but no backing volume, for use in a CospaceFileSystem next
 * to the stores of real volumes. The provider's getFileStore finds stores by name alone, so a path
 * whose volume name matches a virtual store's name gets that store. Space figures are all zero,
 * and the store offers no attribute views.
 */
package org.cymeren.cospace.filesystem;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.attribute.FileStoreAttributeView;

/**
 * A file store that no volume backs, added by CospaceFileSystem.createVirtualFileStore. It holds
 * no space of its own.
 */
public class VirtualFileStore extends FileStore {

	/**
	 * getFileStore in the provider matches this against a path's volume name, so it decides which
	 * paths resolve to this store.
	 */
	private String name;

	//-------------------------------------------------------------------
	/**
	 * @param fs File system the store is added to
	 */
	public VirtualFileStore(CospaceFileSystem fs, String name) {
		this.name = name;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return name();
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#name()
	 */
	@Override
	public String name() {
		return name;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#type()
	 */
	@Override
	public String type() {
		// Lets callers tell virtual stores from volume stores by type.
		return "virtual";
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#isReadOnly()
	 */
	@Override
	public boolean isReadOnly() {
		// Reported as writable, although it reports no space.
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#getTotalSpace()
	 */
	@Override
	public long getTotalSpace() throws IOException {
		// Total, usable and unallocated space are each zero, since no volume stands behind this
		// store.
		return 0;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#getUsableSpace()
	 */
	@Override
	public long getUsableSpace() throws IOException {
		return 0;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#getUnallocatedSpace()
	 */
	@Override
	public long getUnallocatedSpace() throws IOException {
		return 0;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#supportsFileAttributeView(java.lang.Class)
	 */
	@Override
	public boolean supportsFileAttributeView(Class<? extends FileAttributeView> type) {
		// No attribute view is supported, whether asked for by class or by name.
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#supportsFileAttributeView(java.lang.String)
	 */
	@Override
	public boolean supportsFileAttributeView(String name) {
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#getFileStoreAttributeView(java.lang.Class)
	 */
	@Override
	public <V extends FileStoreAttributeView> V getFileStoreAttributeView(Class<V> type) {
		// Returns null for every view type, the same as the provider's getFileAttributeView.
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.FileStore#getAttribute(java.lang.String)
	 */
	@Override
	public Object getAttribute(String attribute) throws IOException {
		// No attributes exist, so any name fails with UnsupportedOperationException naming the
		// attribute asked for.
		throw new UnsupportedOperationException("'"+attribute+"' not supported");
	}

}
