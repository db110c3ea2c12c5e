/*
 * Exposes a remote file system object's timestamps, kind and size through the standard basic
 * attributes interface. Each value is read from the wrapped object when asked rather than stored
 * here.
 */
package org.cymeren.cospace.filesystem;

import de.cospace.object.File;
import de.cospace.object.FilesystemObject;
import de.cospace.object.Folder;
import de.cospace.object.Volume;

import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

public class CospaceFileAttributes implements BasicFileAttributes {

	private FilesystemObject fsObj;

	//-----------------------------------------------------------------
	public CospaceFileAttributes(FilesystemObject fsObj) {
		this.fsObj = fsObj;
	}

	//-------------------------------------------------------------------
	public FileTime lastModifiedTime() {
		// Multiplies the object's time value by 1000 before treating it as milliseconds, so it is
		// read as seconds; e.g. 1700 becomes 1700000 ms.
		return FileTime.fromMillis(fsObj.getTimeModified()*1000L);
	}

	//-------------------------------------------------------------------
	public FileTime lastAccessTime() {
		// Reports the modification time, since no separate access time is read.
		return FileTime.fromMillis(fsObj.getTimeModified()*1000L);
	}

	//-------------------------------------------------------------------
	public FileTime creationTime() {
		return FileTime.fromMillis(fsObj.getTimeCreated()*1000L);
	}

	//-------------------------------------------------------------------
	public boolean isRegularFile() {
		return fsObj instanceof File;
	}

	//-------------------------------------------------------------------
	public boolean isDirectory() {
		// Volumes count as directories too, since the file system uses them as its root
		// directories.
		return (fsObj instanceof Folder) || (fsObj instanceof Volume);
	}

	//-------------------------------------------------------------------
	public boolean isSymbolicLink() {
		return false;
	}

	//-------------------------------------------------------------------
	public boolean isOther() {
		return false;
	}

	//-------------------------------------------------------------------
	public long size() {
		// Only files have a size; folders and volumes report 0.
		if (fsObj instanceof File) {
			return ((File)fsObj).getSize();
		}
		return 0L;
	}

	//-------------------------------------------------------------------
	public Object fileKey() {
		// The object's UUID is the key that tells objects apart across attribute reads.
		return fsObj.getUUID();
	}

}
