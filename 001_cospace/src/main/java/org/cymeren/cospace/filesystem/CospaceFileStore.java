/*
 * Describes one volume as a file store. Its name is the volume's description. Its space figures
 * come from the connected user's quota and usage maps, read under the "volume" key through the
 * owning file system's connection. Each size call queries the connection again, and a failed
 * request is logged and reported as -1 rather than thrown. No attribute views are offered, and
 * named attributes are read straight from the volume's properties.
 */
package org.cymeren.cospace.filesystem;

import de.cospace.CospaceException;
import de.cospace.FeatureConfig;
import de.cospace.object.Volume;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.attribute.FileStoreAttributeView;

import org.apache.log4j.Logger;

public class CospaceFileStore extends FileStore {

	private final static Logger logger =  Logger.getLogger("cospace.fs");

	private CospaceFileSystem fileSystem;
	private Volume volume;

	//-------------------------------------------------------------------
	public CospaceFileStore(CospaceFileSystem fs, Volume vol) {
		this.fileSystem = fs;
		this.volume = vol;
	}

	//-------------------------------------------------------------------
	public String name() {
		return volume.getDescription();
	}

	//-------------------------------------------------------------------
	public String toString() {
		return name();
	}

	//-------------------------------------------------------------------
	public String type() {
		return "cospace";
	}

	//-------------------------------------------------------------------
	public boolean isReadOnly() {
		return false;
	}

	//-------------------------------------------------------------------
	public long getTotalSpace() throws IOException {
		try {
			// Total space is the quota itself, so every store of this file system reports the same
			// figure rather than a per-volume one.
			return fileSystem.getConnection().getMyself().getFeature().getQuotas().get("volume");
		} catch (CospaceException e) {
			logger.error("Could not obtain quota: "+e);
		}
		// Reached only when the lookup throws CospaceException.
		return -1;
	}

	//-------------------------------------------------------------------
	public long getUsableSpace() throws IOException {
		try {
			FeatureConfig features = fileSystem.getConnection().getMyself().getFeature();
			// Usable space is quota minus used; e.g. a quota of 1000 with 250 used gives 750.
			return features.getQuotas().get("volume") - features.getUsed().get("volume");
		} catch (CospaceException e) {
			logger.error("Could not obtain quota: "+e);
		}
		return -1;
	}

	//-------------------------------------------------------------------
	public long getUnallocatedSpace() throws IOException {
		try {
			FeatureConfig features = fileSystem.getConnection().getMyself().getFeature();
			// Computed the same way as usable space, so both methods return equal values.
			return features.getQuotas().get("volume") - features.getUsed().get("volume");
		} catch (CospaceException e) {
			logger.error("Could not obtain quota: "+e);
		}
		return -1;
	}

	//-------------------------------------------------------------------
	public boolean supportsFileAttributeView(Class<? extends FileAttributeView> type) {
		// No attribute views are offered, whether asked by class or by name, and the store
		// attribute view lookup returns null.
		return false;
	}

	//-------------------------------------------------------------------
	public boolean supportsFileAttributeView(String name) {
		return false;
	}

	//-------------------------------------------------------------------
	public <V extends FileStoreAttributeView> V getFileStoreAttributeView(Class<V> type) {
		return null;
	}

	//-------------------------------------------------------------------
	public Object getAttribute(String attribute) throws IOException {
		// Named attributes are passed through to the volume's own properties.
		return volume.getProperty(attribute);
	}

	//-------------------------------------------------------------------
	/**
	 * @return the volume
	 */
	public Volume getVolume() {
		return volume;
	}

}
