/*
 * Maps the java.nio file API onto a cospace connection. Each CospacePath looks up its
 * FilesystemObject through the connection of its CospaceFileSystem. Listing a folder, creating a
 * folder and reading basic attributes all go through that lookup. Content I/O, deletion, copying,
 * moving and attribute writes throw UnsupportedOperationException. This provider also cannot
 * create file systems or paths from URIs. Each method taking a Path expects a CospacePath from a
 * CospaceFileSystem; the casts throw ClassCastException for any other kind.
 */
package org.cymeren.cospace.filesystem;

import de.cospace.CospaceConnection;
import de.cospace.CospaceException;
import de.cospace.object.FilesystemObject;
import de.cospace.object.Folder;

import java.io.IOException;
import java.net.URI;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.AccessMode;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.DirectoryStream.Filter;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.spi.FileSystemProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Provider of the cospace file systems. A file system needs a connection, so it is made with
 * <code>new CospaceFileSystem(provider, connection)</code>, not through a URI. Reading and writing
 * file content goes through CospaceConnection's channels; what no channel or call of the
 * connection backs is not supported.
 */
public class CospaceFileSystemProvider extends FileSystemProvider {

	/**
	 * One logger for the file system classes, named "cospace.fs", so its output can be raised or
	 * muted on its own.
	 */
	private final static Logger logger =  Logger.getLogger("cospace.fs");

	//-------------------------------------------------------------------
	private static CospaceConnection getConnection(Path path) {
		// Every connection call in this provider starts here, so a path must belong to a
		// CospaceFileSystem, which holds the connection it was built with.
		return ((CospaceFileSystem)path.getFileSystem()).getConnection();
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#getScheme()
	 */
	@Override
	public String getScheme() {
		// CospacePath.toUri puts this scheme in front of the absolute path, giving URIs such as
		// cospace:Docs:/a.
		return "cospace";
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#newFileSystem(java.net.URI, java.util.Map)
	 */
	@Override
	public FileSystem newFileSystem(URI uri, Map<String, ?> env) throws IOException {
		// A URI and an environment map carry no connection, which every lookup needs, so a file
		// system can only be made by the constructor.
		throw new UnsupportedOperationException("Create with new CospaceFileSystem(provider, connection)");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#getFileSystem(java.net.URI)
	 */
	@Override
	public FileSystem getFileSystem(URI uri) {
		// For the same reason no file system can be found again by URI; callers keep the instance
		// they built.
		throw new UnsupportedOperationException("Create with new CospaceFileSystem(provider, connection)");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#getPath(java.net.URI)
	 */
	@Override
	public Path getPath(URI uri) {
		// Paths come from the file system, which knows the connection; this method only sees a
		// URI, which carries none.
		throw new UnsupportedOperationException("Use CospaceFileSystem.getPath");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#newByteChannel(java.nio.file.Path, java.util.Set, java.nio.file.attribute.FileAttribute[])
	 */
	@Override
	public SeekableByteChannel newByteChannel(Path path, Set<? extends OpenOption> options, FileAttribute<?>... attrs) throws IOException {
		// Content is streamed by the connection's own channels, which callers open directly
		// instead of through Files.newByteChannel.
		throw new UnsupportedOperationException("Use CospaceConnection.openReadChannel or openWriteChannel");
	}

	//-------------------------------------------------------------------
	/**
	 * Lists the folder's children as paths below it.
	 * @see java.nio.file.spi.FileSystemProvider#newDirectoryStream(java.nio.file.Path, java.nio.file.DirectoryStream.Filter)
	 */
	@Override
	public DirectoryStream<Path> newDirectoryStream(Path dir, Filter<? super Path> filter) throws IOException {
		// Fails with NoSuchFileException when the connection does not know the path, before any
		// listing is tried.
		FilesystemObject folder = ((CospacePath)dir).getFilesystemObject();
		List<Path> files = new ArrayList<>();
		try {
			// The cast makes a folder a precondition: a path naming a file fails here with
			// ClassCastException instead of an IOException.
			for (FilesystemObject child : ((Folder)folder).getFiles()) {
				// Child paths are the parent's volume and names plus the child's name, so a child
				// of Docs:/a named b becomes Docs:/a/b.
				Path path = new CospacePath((CospaceFileSystem)dir.getFileSystem(), (CospacePath)dir, child.getName());
				// The filter runs while the list is built, so the stream holds only accepted paths
				// and no server call happens later while iterating it.
				if (filter.accept(path))
					files.add(path);
			}
		} catch (CospaceException e) {
			throw new IOException(e);
		}
		// The stream gets the finished list; a folder changed on the server after this call is not
		// reflected in it.
		return new CospaceDirectoryStream(getConnection(dir), (CospaceFileSystem)dir.getFileSystem(), files);
	}

	//-------------------------------------------------------------------
	/**
	 * Creates the folder in its parent, through the connection.
	 * @see java.nio.file.spi.FileSystemProvider#createDirectory(java.nio.file.Path, java.nio.file.attribute.FileAttribute[])
	 */
	@Override
	public void createDirectory(Path dir, FileAttribute<?>... attrs) throws IOException {
		// Logged at info level, so folder creation shows up in the log without enabling debug
		// output.
		CospacePath path = (CospacePath)dir;
		logger.info("createDirectory("+path+")");
		// The parent is looked up first and must exist; for Docs:/a/b that is Docs:/a, and for
		// Docs:/a it is the volume root Docs:/. A volume root has no parent, so it cannot be
		// passed here.
		FilesystemObject parent = ((CospacePath)path.getParent()).getFilesystemObject();
		CospaceConnection con = getConnection(dir);
		try {
			// The connection needs the volume object as well as the parent folder, so the volume
			// is looked up by the path's volume name.
			con.createFolder(con.getVolume(path.getVolumeName()), (Folder)parent, path.getFileName().toString());
		} catch (CospaceException e) {
			throw new IOException(e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#delete(java.nio.file.Path)
	 */
	@Override
	public void delete(Path path) throws IOException {
		throw new UnsupportedOperationException("delete");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#copy(java.nio.file.Path, java.nio.file.Path, java.nio.file.CopyOption[])
	 */
	@Override
	public void copy(Path source, Path target, CopyOption... options) throws IOException {
		throw new UnsupportedOperationException("copy");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#move(java.nio.file.Path, java.nio.file.Path, java.nio.file.CopyOption[])
	 */
	@Override
	public void move(Path source, Path target, CopyOption... options) throws IOException {
		throw new UnsupportedOperationException("move");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#isSameFile(java.nio.file.Path, java.nio.file.Path)
	 */
	@Override
	public boolean isSameFile(Path path, Path path2) throws IOException {
		// Compares by printed path, as CospacePath.equals does, without asking the server; two
		// different paths to one object count as different files.
		return path.equals(path2);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#isHidden(java.nio.file.Path)
	 */
	@Override
	public boolean isHidden(Path path) throws IOException {
		// No path is reported as hidden, whatever its name.
		return false;
	}

	//-------------------------------------------------------------------
	/**
	 * The store of the path's volume, or the virtual store of that name.
	 * @see java.nio.file.spi.FileSystemProvider#getFileStore(java.nio.file.Path)
	 */
	@Override
	public FileStore getFileStore(Path path) throws IOException {
		// toAbsolutePath throws UnsupportedOperationException for a relative path, so only paths
		// with a volume reach the store search.
		String volumeName = ((CospacePath)path.toAbsolutePath()).getVolumeName();
		// Volume stores and virtual stores are searched alike, by name only; for Docs:/a/b the
		// store named Docs is returned.
		for (FileStore store : path.getFileSystem().getFileStores()) {
			if (store.name().equals(volumeName))
				return store;
		}
		// Reached when no store has the volume's name, the case a path on an unknown volume gives.
		throw new NoSuchFileException(path.toString(), null, "No such volume");
	}

	//-------------------------------------------------------------------
	/**
	 * Only checks that the path exists.
	 * @see java.nio.file.spi.FileSystemProvider#checkAccess(java.nio.file.Path, java.nio.file.AccessMode[])
	 */
	@Override
	public void checkAccess(Path path, AccessMode... modes) throws IOException {
		((CospacePath)path).getFilesystemObject();
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#getFileAttributeView(java.nio.file.Path, java.lang.Class, java.nio.file.LinkOption[])
	 */
	@Override
	public <V extends FileAttributeView> V getFileAttributeView(Path path, Class<V> type, LinkOption... options) {
		// Returns null for every view type.
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#readAttributes(java.nio.file.Path, java.lang.Class, java.nio.file.LinkOption[])
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <A extends BasicFileAttributes> A readAttributes(Path path, Class<A> type, LinkOption... options) throws IOException {
		// The check is for the exact class, so a request for a subtype such as PosixFileAttributes
		// is rejected here and does not reach the cast below.
		if (type!=BasicFileAttributes.class)
			throw new UnsupportedOperationException("Only BasicFileAttributes are supported");
		// The object is looked up once, and the attributes returned come from that object as it
		// was at this call.
		return (A) new CospaceFileAttributes(((CospacePath)path).getFilesystemObject());
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#readAttributes(java.nio.file.Path, java.lang.String, java.nio.file.LinkOption[])
	 */
	@Override
	public Map<String, Object> readAttributes(Path path, String attributes, LinkOption... options) throws IOException {
		// Attributes can only be read by type, through the method above.
		throw new UnsupportedOperationException("readAttributes by name");
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.file.spi.FileSystemProvider#setAttribute(java.nio.file.Path, java.lang.String, java.lang.Object, java.nio.file.LinkOption[])
	 */
	@Override
	public void setAttribute(Path path, String attribute, Object value, LinkOption... options) throws IOException {
		// Attributes are read only; no change is sent to the server.
		throw new UnsupportedOperationException("setAttribute");
	}

}
