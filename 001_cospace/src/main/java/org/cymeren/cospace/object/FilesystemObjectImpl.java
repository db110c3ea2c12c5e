/*
 * Shared base for files and folders: a name, creation and modification times read from the JSON
 * keys "ctime" and "mtime", and links to the owning volume and parent folder. FolderImpl.getFiles
 * sets the UUID, session, parent and volume on each child it lists. The class is abstract, so Gson
 * cannot build it for a field or map typed with it unless an adapter or instance creator is
 * registered.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.object.FilesystemObject;
import de.cospace.object.Folder;
import de.cospace.object.Volume;

import org.apache.log4j.Logger;

//--------------------------------------------------------------------
public abstract class FilesystemObjectImpl extends CospaceObjectImpl implements FilesystemObject {

	/**
	 * Hides the base logger, using a separate category for volume objects.
	 */
	protected static final Logger logger = Logger.getLogger("cospace.object.volume");

	protected VolumeImpl volume;
	/**
	 * FolderImpl.getFiles sets this to the folder that listed the object.
	 */
	protected FolderImpl parent;
	/**
	 * Read from the JSON key "name"; the toString methods of files and folders print it.
	 */
	protected String name;
	@SerializedName("ctime")
	protected long   timeCreated;
	@SerializedName("mtime")
	protected long   timeModified;

	//-------------------------------------------------------------------
	public FilesystemObjectImpl() {
	}
	
	//-------------------------------------------------------------------
	public FilesystemObjectImpl(String uuid) {
		super(uuid);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.FilesystemObject#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.FilesystemObject#getParent()
	 */
	@Override
	public Folder getParent() {
		return parent;
	}
	
	//-------------------------------------------------------------------
	public void setVolume(VolumeImpl volume) {
		// FolderImpl.getFiles needs this set and throws NullPointerException otherwise.
		this.volume = volume;
	}

	//-------------------------------------------------------------------
	public void setParent(FolderImpl parent) {
		this.parent = parent;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.FilesystemObject#getTimeCreated()
	 */
	@Override
	public long getTimeCreated() {
		return timeCreated;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.FilesystemObject#getTimeModified()
	 */
	@Override
	public long getTimeModified() {
		return timeModified;
	}
	
	//-------------------------------------------------------------------
	public Volume getVolume() {
		// Returned as the Volume interface, while the setter takes the concrete VolumeImpl.
		return volume;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.FilesystemObject#setTimeCreated(long)
	 */
	@Override
	public void setTimeCreated(long time) {
		timeCreated = time;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.FilesystemObject#setTimeModified(long)
	 */
	@Override
	public void setTimeModified(long time) {
		timeModified = time;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.FilesystemObject#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

}
