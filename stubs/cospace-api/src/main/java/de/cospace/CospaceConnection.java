/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

import de.cospace.chat.Chat;
import de.cospace.chat.Message;
import de.cospace.event.CospaceEventListener;
import de.cospace.object.Contact;
import de.cospace.object.CospaceObject;
import de.cospace.object.File;
import de.cospace.object.FilesystemObject;
import de.cospace.object.Folder;
import de.cospace.object.LinkedObjectReference;
import de.cospace.object.Volume;
import de.cospace.object.XObject;

import java.io.FileNotFoundException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A logged-in connection to one cospace account.
 */
public interface CospaceConnection {

	//-------------------------------------------------------------------
	/** Closes the connection and its session. */
	public void close();

	//-------------------------------------------------------------------
	/** Registers a listener for connection state changes. */
	public void addConnectionListener(CospaceConnectionListener callback);

	//-------------------------------------------------------------------
	/** Registers a listener for the events the service sends. */
	public void addEventListener(CospaceEventListener callback);

	//-------------------------------------------------------------------
	/** Returns the logged-in user. */
	public Myself getMyself() throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns every object visible to the user. */
	public Iterable<CospaceObject> getAllObjects() throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns every visible object of the given type. */
	public Iterable<CospaceObject> getObjects(CospaceType type) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the visible objects that match the search filter. */
	public <T extends CospaceObject> Iterable<T> getObjects(Class<T> cls, SearchFilter search) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the user with the given UUID. */
	public User getUser(String uuid) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the picture of the user with the given UUID. */
	public byte[] getPicture(String uuid, PictureSize size) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the users linked to the logged-in user. */
	public List<User> getLinkedUser() throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the linked users as contacts. */
	public List<Contact> getLinkedUserAsContacts() throws CospaceException;

	//-------------------------------------------------------------------
	/** Sends the changed details of the logged-in user. */
	public void save(Myself changed) throws CospaceException;

	//-------------------------------------------------------------------
	/** Sends the changes of an object. */
	public void save(CospaceObject data) throws CospaceException;

	//-------------------------------------------------------------------
	/** Deletes an object, for good if purge is set. */
	public void delete(CospaceObject object, boolean purge) throws CospaceException;

	//-------------------------------------------------------------------
	/** Creates an xobject without description. */
	public XObject createXObject() throws CospaceException;

	//-------------------------------------------------------------------
	/** Creates an xobject with a description. */
	public XObject createXObject(String description) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the xobject with the given UUID. */
	public XObject getXObject(String uuid) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the xobjects that have properties in the given domain. */
	public List<XObject> getXObjectsWithProperty(String propertyName) throws CospaceException;

	//-------------------------------------------------------------------
	/** Creates a contact. */
	public Contact createContact(String firstName, String lastName) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the contact with the given UUID. */
	public Contact getContact(String uuid) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the volume with the given name. */
	public Volume getVolume(String name) throws CospaceException;

	//-------------------------------------------------------------------
	/** Resolves a path of the form {@code <volume>:/<folder>/.../<name>}. */
	public FilesystemObject getPath(String path) throws CospaceException, FileNotFoundException;

	//-------------------------------------------------------------------
	/** Creates a volume. */
	public Volume createVolume(String name) throws CospaceException;

	//-------------------------------------------------------------------
	/** Creates a folder in a volume. */
	public Folder createFolder(Volume volume, Folder parent, String name) throws CospaceException;

	//-------------------------------------------------------------------
	/** Creates an empty file in a volume. */
	public File createFile(Volume volume, Folder parent, String name) throws CospaceException;

	//-------------------------------------------------------------------
	/** Sends the times of a file or folder. */
	public void save(Volume volume, FilesystemObject fsObj) throws CospaceException;

	//-------------------------------------------------------------------
	/** Opens a channel that uploads the content of a file. */
	public WritableByteChannel openWriteChannel(File file) throws CospaceException;

	//-------------------------------------------------------------------
	/** Opens a channel that downloads the content of a file. */
	public ReadableByteChannel openReadChannel(File file) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the chats of the user. */
	public List<Chat> getChats() throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the chats that match the search filter. */
	public List<Chat> getChats(SearchFilter search) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the messages of a chat. */
	public List<Message> getChatMessages(Chat chat) throws CospaceException;

	//-------------------------------------------------------------------
	/** Creates a chat with one invited user and an optional description. */
	public Chat createChat(String target, String... description) throws CospaceException;

	//-------------------------------------------------------------------
	/** Links two objects. */
	public void link(CospaceObject from, CospaceObject to) throws CospaceException;

	//-------------------------------------------------------------------
	/** Links two objects. */
	public void linkObjects(CospaceObject from, CospaceObject to) throws CospaceException;

	//-------------------------------------------------------------------
	/** Removes the link between two objects. */
	public void unlinkObjects(CospaceObject from, CospaceObject to) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the objects linked to an object. */
	public Collection<LinkedObjectReference> getLinkedObjects(CospaceObject obj) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the tags visible to the user. */
	public List<Tag> getTags() throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the tag with the given UUID. */
	public Tag getTag(String uuid) throws CospaceException;

	//-------------------------------------------------------------------
	/** Creates a tag with the given policy. */
	public Tag createTag(String label, boolean foreignUse, Map<User, Permission> permissions) throws CospaceException;

	//-------------------------------------------------------------------
	/** Sends the changes of a tag. */
	public void save(Tag tag) throws CospaceException;

	//-------------------------------------------------------------------
	/** Deletes a tag. */
	public void deleteTag(Tag tag) throws CospaceException;

	//-------------------------------------------------------------------
	/** Adds a tag to an object. */
	public void addTag(CospaceObject object, Tag tag) throws CospaceException;

	//-------------------------------------------------------------------
	/** Removes a tag from an object. */
	public void removeTag(CospaceObject object, Tag tag) throws CospaceException;

	//-------------------------------------------------------------------
	/** Tells whether the user may modify the object. */
	public boolean canModifyObject(CospaceObject object) throws CospaceException;

	//-------------------------------------------------------------------
	/** Returns the MWI URI of a cospace number. */
	public String getMWI(String cospaceNr) throws CospaceException;

	//-------------------------------------------------------------------
	/** Sets the MWI URI of a cospace number; true on success. */
	public boolean setMWI(String cospaceNr, String mwiURI) throws CospaceException;

	//-------------------------------------------------------------------
	/** Sets MWI URIs keyed by cospace number; returns the numbers that failed. */
	public List<String> setMWI(Map<String, String> mwiURIs) throws CospaceException;

	//-------------------------------------------------------------------
	/** Removes the MWI URI of a cospace number. */
	public void deleteMWI(String cospaceNr) throws CospaceException;

}
