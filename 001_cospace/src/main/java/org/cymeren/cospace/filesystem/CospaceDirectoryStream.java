/*
 * Wraps an already-built list of paths as a directory stream and hands out that list's iterator;
 * the connection and file system passed in are not kept.
 */
package org.cymeren.cospace.filesystem;

import de.cospace.CospaceConnection;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

public class CospaceDirectoryStream implements DirectoryStream<Path> {
	
	private  List<Path> files;

	public CospaceDirectoryStream(CospaceConnection con, CospaceFileSystem fs, List<Path> files) {
		this.files = files;
	}

	/**
	 * Holds no resources, so closing does nothing.
	 */
	public void close() throws IOException {
	}

	public Iterator<Path> iterator() {
		return files.iterator();
	}

}
