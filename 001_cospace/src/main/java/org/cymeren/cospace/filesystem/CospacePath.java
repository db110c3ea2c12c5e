/*
 * Represents a location in a cospace volume as a volume name plus a list of names. A null volume
 * name makes the path relative. Path operations work on that list alone and ask no server. Only
 * getFilesystemObject and toRealPath look the path up, through the connection of the owning file
 * system, and both need an absolute path. Equality, ordering and hashing all use the printed form,
 * so they agree with each other.
 */
package org.cymeren.cospace.filesystem;

import de.cospace.CospaceException;
import de.cospace.object.FilesystemObject;
import de.cospace.object.Volume;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.WatchEvent.Kind;
import java.nio.file.WatchEvent.Modifier;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A path in a volume, printed and parsed as <code>Volume:/a/b</code>. A path without a volume is
 * relative, printed as <code>a/b</code>.
 */
public class CospacePath implements Path {

	/**
	 * Gives access to the connection, for lookups, and to the provider, for the URI scheme.
	 */
	private CospaceFileSystem fs;
	/** Null for a relative path */
	private String volumeName;
	/**
	 * One entry per path element below the volume root; empty for a volume root or an empty
	 * relative path.
	 */
	private List<String> names;

	//-------------------------------------------------------------------
	/**
	 * The root of a volume
	 */
	public CospacePath(CospaceFileSystem fs, Volume volume) {
		// The root of a volume is its name with an empty name list, printed as Docs:/ for a volume
		// named Docs.
		this(fs, volume.getName(), true);
	}

	//-------------------------------------------------------------------
	/**
	 * @param root TRUE for the root of the named volume, FALSE for a relative path of that one name
	 */
	public CospacePath(CospaceFileSystem fs, String name, boolean root) {
		// With root TRUE the name becomes the volume and the list stays empty; with FALSE it
		// becomes the only name of a relative path.
		this.fs = fs;
		names = new ArrayList<>();
		if (root)
			volumeName = name;
		else
			names.add(name);
	}

	//-------------------------------------------------------------------
	/**
	 * @param parent Path to append the name to, or null for a relative path of that one name
	 */
	public CospacePath(CospaceFileSystem fs, CospacePath parent, String name) {
		// Starts as the relative path of the one name, then takes the parent's volume and puts the
		// parent's names in front.
		this(fs, name, false);
		if (parent!=null) {
			volumeName = parent.volumeName;
			// Inserting at index 0 keeps the parent's names before the new one: parent Docs:/a and
			// name b give Docs:/a/b.
			names.addAll(0, parent.names);
		}
	}

	//-------------------------------------------------------------------
	private CospacePath(CospaceFileSystem fs, String volumeName, List<String> names) {
		this.fs = fs;
		this.volumeName = volumeName;
		// The list is copied, because callers pass subList views of another path's list; without
		// the copy, changing one path, as resolve does, would change the other.
		this.names = new ArrayList<>(names);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A root gives Docs:/, an absolute path Docs:/a/b, and a relative path just a/b, or an
		// empty string if it has no names.
		String joined = String.join("/", names);
		return (volumeName!=null) ? volumeName+":/"+joined : joined;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the name of the volume, or null for a relative path
	 */
	public String getVolumeName() {
		return volumeName;
	}

	//-------------------------------------------------------------------
	/**
	 * Looks the path up through the connection.
	 */
	public FilesystemObject getFilesystemObject() throws IOException {
		try {
			// Calling toAbsolutePath first makes a relative path fail with
			// UnsupportedOperationException instead of reaching the server.
			return fs.getConnection().getPath(toAbsolutePath().toString());
		} catch (FileNotFoundException e) {
			// A missing path becomes the NIO exception that Files.exists and similar callers
			// expect; every other connection failure is wrapped in a plain IOException.
			throw new NoSuchFileException(toString());
		} catch (CospaceException e) {
			throw new IOException(e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#getFileSystem()
	 */
	@Override
	public FileSystem getFileSystem() {
		return fs;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#isAbsolute()
	 */
	@Override
	public boolean isAbsolute() {
		// Having a volume name is what makes a path absolute; the names play no part.
		return volumeName!=null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#getRoot()
	 */
	@Override
	public Path getRoot() {
		// The root keeps only the volume name: Docs:/a/b gives Docs:/.
		return isAbsolute() ? new CospacePath(fs, volumeName, new ArrayList<>()) : null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#getFileName()
	 */
	@Override
	public Path getFileName() {
		// The last name as a one-name relative path; a root or an empty path has no file name.
		return names.isEmpty() ? null : getName(names.size()-1);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#getParent()
	 */
	@Override
	public Path getParent() {
		// Docs:/a has the parent Docs:/, while relative a has none, because removing its only name
		// would leave an empty relative path.
		if (names.isEmpty() || (names.size()==1 && !isAbsolute()))
			return null;
		// The sublist is copied by the private constructor, so the parent does not share this
		// path's list.
		return new CospacePath(fs, volumeName, names.subList(0, names.size()-1));
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#getNameCount()
	 */
	@Override
	public int getNameCount() {
		return names.size();
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#getName(int)
	 */
	@Override
	public Path getName(int index) {
		return subpath(index, index+1);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#subpath(int, int)
	 */
	@Override
	public Path subpath(int beginIndex, int endIndex) {
		// Results are always relative, even for an absolute path: Docs:/a/b/c with 1 and 3 gives
		// b/c.
		return new CospacePath(fs, null, names.subList(beginIndex, endIndex));
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#startsWith(java.nio.file.Path)
	 */
	@Override
	public boolean startsWith(Path other) {
		CospacePath path = (CospacePath)other;
		// The volume names must match, so a relative path is never the start of an absolute one:
		// Docs:/a/b starts with Docs:/a, but not with a.
		return Objects.equals(volumeName, path.volumeName) && path.names.size()<=names.size()
				&& names.subList(0, path.names.size()).equals(path.names);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#endsWith(java.nio.file.Path)
	 */
	@Override
	public boolean endsWith(Path other) {
		CospacePath path = (CospacePath)other;
		// An absolute other path matches only this whole path, since its volume name is part of
		// it.
		if (path.isAbsolute())
			return equals(path);
		// Compares the last names: Docs:/a/b ends with b and with a/b, but not with c/b.
		return path.names.size()<=names.size() && names.subList(names.size()-path.names.size(), names.size()).equals(path.names);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#normalize()
	 */
	@Override
	public Path normalize() {
		// Paths are built from names only, without "." or ".."
		return this;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#resolve(java.nio.file.Path)
	 */
	@Override
	public Path resolve(Path other) {
		// As in the Path contract, an absolute argument replaces this path entirely instead of
		// being appended.
		CospacePath path = (CospacePath)other;
		if (path.isAbsolute())
			return path;
		// Works on a copy, so this path stays unchanged: Docs:/a resolved with b/c gives
		// Docs:/a/b/c.
		CospacePath ret = new CospacePath(fs, volumeName, names);
		ret.names.addAll(path.names);
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#relativize(java.nio.file.Path)
	 */
	@Override
	public Path relativize(Path other) {
		CospacePath path = (CospacePath)other;
		// Only works when the other path lies below this one in the same volume, checked by
		// startsWith.
		if (!path.startsWith(this))
			throw new IllegalArgumentException(other+" is not below "+this);
		// The names after this path's names remain: Docs:/a relativized against Docs:/a/b/c gives
		// b/c, and equal paths give an empty relative path.
		return new CospacePath(fs, null, path.names.subList(names.size(), path.names.size()));
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#toUri()
	 */
	@Override
	public URI toUri() {
		// Only spaces are escaped, so Docs:/my file becomes cospace:Docs:/my%20file; any other
		// character goes to URI.create unchanged.
		return URI.create(fs.provider().getScheme()+":"+toAbsolutePath().toString().replace(" ", "%20"));
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#toAbsolutePath()
	 */
	@Override
	public Path toAbsolutePath() {
		// No current volume exists to resolve against, so a relative path cannot be made absolute.
		if (!isAbsolute())
			throw new UnsupportedOperationException("No current volume to resolve "+this+" against");
		return this;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#toRealPath(java.nio.file.LinkOption[])
	 */
	@Override
	public Path toRealPath(LinkOption... options) throws IOException {
		// Links do not exist here, so the real path is this path once the lookup shows it exists;
		// a missing path throws NoSuchFileException.
		getFilesystemObject();
		return this;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.Path#register(java.nio.file.WatchService, java.nio.file.WatchEvent.Kind[], java.nio.file.WatchEvent.Modifier[])
	 */
	@Override
	public WatchKey register(WatchService watcher, Kind<?>[] events, Modifier... modifiers) {
		// No watch service is backed by the connection.
		throw new UnsupportedOperationException("register");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Path other) {
		// Ordered by the printed form, so paths sort by volume name first, then by their names
		// joined with slashes.
		return toString().compareTo(other.toString());
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		// Two paths are equal when they print alike, which matches compareTo and hashCode.
		return (other instanceof CospacePath) && toString().equals(other.toString());
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Derived from the same string as equals, so equal paths always hash alike.
		return toString().hashCode();
	}

}
