/*
 * Presents a remote connection as a file system whose roots are its volumes. The constructor asks
 * the connection for all volume objects and builds, for each one, a file store and a root path,
 * kept in two lists that grow together; virtual stores added later extend both. getPath joins its
 * parts with "/" and splits off an optional volume name before the first colon. It then builds the
 * path one element at a time, chaining each new path to the previous one as its parent. Many other
 * operations only log a warning and return a default.
 */
package org.cymeren.cospace.filesystem;

import de.cospace.CospaceConnection;
import de.cospace.CospaceException;
import de.cospace.CospaceType;
import de.cospace.object.CospaceObject;
import de.cospace.object.Volume;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.WatchService;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.nio.file.spi.FileSystemProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class CospaceFileSystem extends FileSystem {

	private final static Logger logger =  Logger.getLogger("cospace.fs");

	private CospaceFileSystemProvider provider;
	private CospaceConnection con;

	private List<FileStore> fileStores;
	private List<Path> rootDirectories;

	//--------------------------------------------------------------------
	public CospaceFileSystem(CospaceFileSystemProvider provider, CospaceConnection con) throws CospaceException {
		this.provider = provider;
		this.con = con;

		fileStores = new ArrayList<>();
		rootDirectories = new ArrayList<>();
		// The connection is queried during construction, so a failing query throws
		// CospaceException and no file system is created.
		for (CospaceObject tmp : con.getObjects(CospaceType.VOLUME)) {
			// Store and root are added in the same order, so the store at each position matches
			// the root at that position.
			fileStores.add(new CospaceFileStore(this, (Volume) tmp));
			rootDirectories.add(new CospacePath(this, (Volume)tmp));
		}
	}

	//--------------------------------------------------------------------
	public FileSystemProvider provider() {
		return provider;
	}

	//--------------------------------------------------------------------
	public void close() throws IOException {
		logger.warn("TODO: close");
	}

	//--------------------------------------------------------------------
	public boolean isOpen() {
		logger.warn("TODO: isOpen");
		return false;
	}

	//--------------------------------------------------------------------
	public boolean isReadOnly() {
		logger.warn("TODO: isReadOnly");
		return false;
	}

	//--------------------------------------------------------------------
	public String getSeparator() {
		return "/";
	}

	//--------------------------------------------------------------------
	public Iterable<Path> getRootDirectories() {
		return rootDirectories;
	}

	//--------------------------------------------------------------------
	public Iterable<FileStore> getFileStores() {
		return fileStores;
	}

	//--------------------------------------------------------------------
	public Set<String> supportedFileAttributeViews() {
		logger.warn("TODO: supportedFileAttributeViews");
		return null;
	}

	//--------------------------------------------------------------------
	public Path getPath(String first, String... more) {
		logger.trace("getPath("+first+", "+Arrays.toString(more)+")");
		StringBuffer buf = new StringBuffer(first);
		for (String elem : more) {
			// A separator is inserted only when the text so far does not already end with one, so
			// ("a/", "b") and ("a", "b") both give "a/b".
			if (!buf.toString().endsWith(getSeparator())) {
				buf.append(getSeparator());
			}
			buf.append(elem);
		}
		logger.trace("Concatenated: "+buf);
		String fullPath = buf.toString();
		CospacePath parent = null;
		String toTokenize = fullPath;

		// First element can be volume name
		int volSeparator = fullPath.indexOf(":");
		// The check is greater than zero, so a colon at position 0 is not taken as a volume
		// separator and stays in the text to tokenize; "vol:/a/b" gives volume "vol" and rest
		// "/a/b".
		if (volSeparator>0) {
			String volName = fullPath.substring(0, volSeparator);
			String restPath = fullPath.substring(volSeparator+1);
			if (!restPath.startsWith("/")) {
				// The error index points just after the colon, where the slash was expected.
				throw new InvalidPathException(first, "Expect path to be absolute", volSeparator+1);
			}
			// The volume name becomes the base path to which the remaining elements are chained.
			parent = new CospacePath(this, volName, true);
			toTokenize = restPath;
		}

		// Splitting on "/" drops empty elements, so repeated or trailing slashes add nothing;
		// "/a//b/" yields a, then b.
		StringTokenizer tok = new StringTokenizer(toTokenize, "/");
		while (tok.hasMoreTokens()) {
			parent = new CospacePath(this, parent, tok.nextToken());
		}
		// When no volume was given and nothing remains after tokenizing, e.g. an empty string or
		// "/", parent stays null and null is returned.
		return parent;
	}

	//--------------------------------------------------------------------
	public PathMatcher getPathMatcher(String syntaxAndPattern) {
		logger.warn("TODO: getPathMatcher");
		return null;
	}

	//--------------------------------------------------------------------
	public UserPrincipalLookupService getUserPrincipalLookupService() {
		logger.warn("TODO: getUserPrincipalLookupService");
		return null;
	}

	//--------------------------------------------------------------------
	public WatchService newWatchService() throws IOException {
		logger.warn("TODO: newWatchService");
		return null;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the con
	 */
	public CospaceConnection getConnection() {
		return con;
	}

	//-------------------------------------------------------------------
	public VirtualFileStore createVirtualFileStore(String name) {
		// Existing stores are searched by name first, so repeated calls with the same name return
		// the same virtual store instead of adding another.
		for (FileStore fs : fileStores) {
			if (fs.name().equals(name)) {
				// A name already used by a volume store cannot be taken by a virtual store; that
				// raises IllegalStateException.
				if (fs instanceof VirtualFileStore)
					return (VirtualFileStore) fs;
				else
					throw new IllegalStateException("Non-virtual filestore with that name already exists");
			}
		}
		// Not yet existent
		VirtualFileStore virtual = new VirtualFileStore(this, name);
		// The new store and its root are appended together, keeping the two lists aligned, and
		// both appear at once through getFileStores and getRootDirectories, which return these
		// same lists.
		fileStores.add(virtual);
		rootDirectories.add(new VirtualPath(this, virtual));
		return virtual;
	}

}
