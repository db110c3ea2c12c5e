/*
 * Folder node that lists its children from the server. getFiles sends a GET for this volume and
 * folder and reads the content map. It stamps each child with its UUID key, this folder's session,
 * this folder as parent and the same volume, then returns the children in a new list.
 */
package org.cymeren.cospace.object;

import de.cospace.CospaceException;
import de.cospace.object.FilesystemObject;
import de.cospace.object.Folder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.cymeren.cospace.session.CospaceRequest;
import org.cymeren.cospace.transport.Method;

//--------------------------------------------------------------------
public class FolderImpl extends FilesystemObjectImpl implements Folder {
	
	//-------------------------------------------------------------------
	public FolderImpl() {
	}
	
	//-------------------------------------------------------------------
	public FolderImpl(String uuid) {
		super(uuid);
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		return "FOLDER "+name;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.object.Folder#getFiles()
	 */
	@Override
	public Collection<FilesystemObject> getFiles() throws CospaceException {
		logger.debug("getFiles()");
		// Both checks run before the path is built, because the path uses both UUIDs.
		if (volume==null) throw new NullPointerException("volume UUID is null");
		if (this.uuid==null) throw new NullPointerException("folder UUID is null");
		
		CospaceRequest request = new CospaceRequest(Method.GET, String.format("/api/volume/%s/folder/%s", volume.getUUID(), this.getUUID()));
		// Uses this folder's session. A CospaceException from the call passes straight to the
		// caller.
		FolderGetContentResponse resp = session.sendRequest(request, FolderGetContentResponse.class);
		
		List<FilesystemObject> ret = new ArrayList<FilesystemObject>();
		for (Map.Entry<String, FilesystemObjectImpl> tmp : resp.getContent().entrySet()) {
			String uuid = tmp.getKey();
			FilesystemObjectImpl obj = tmp.getValue();
			// Each child gets its UUID from the map key, overwriting any value read from JSON.
			obj.setUUID(uuid);
			obj.setSession(session);
			obj.setParent(this);
			obj.setVolume(volume);
			ret.add(obj);
		}
			
		
		return ret;
	}

}
