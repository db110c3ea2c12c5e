/*
 * Represents one chat, filled from JSON by Gson: the SerializedName annotations map the keys uuid,
 * create_time and user, and transient fields are skipped. Gson supplies only participant ids; the
 * matching User objects are added afterwards through resolveParticipant. setSession stores the
 * session and subscribes this chat to its events, and it must be called before sendMessage or
 * event delivery. handleCospaceEvent keeps only ChatEvents for this chat's uuid and passes each
 * message or presence change to every registered ChatListener.
 */
package org.cymeren.cospace.chat;

import com.google.gson.annotations.SerializedName;

import de.cospace.CospaceException;
import de.cospace.User;
import de.cospace.chat.Chat;
import de.cospace.chat.ChatListener;
import de.cospace.chat.Message;
import de.cospace.chat.MessageType;
import de.cospace.event.ChatEvent;
import de.cospace.event.ChatUserState;
import de.cospace.event.CospaceEvent;
import de.cospace.event.CospaceEventListener;
import de.cospace.event.EventType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cymeren.cospace.session.CospaceRequest;
import org.cymeren.cospace.session.Session;
import org.cymeren.cospace.transport.Method;

public class ChatImpl implements Chat, CospaceEventListener {

	/**
	 * One logger category, "cospace.chat", shared by all instances.
	 */
	private static Logger logger = Logger.getLogger("cospace.chat");
	
	@SerializedName("uuid")
	protected String uuid;
	private String description;
	@SerializedName("create_time")
	private long createTime;
	
	/**
	 * Holds only the participant ids; the User objects live separately in participants, keyed by
	 * these ids.
	 */
	@SerializedName("user")
	private List<String> participantUUIDs;
	/**
	 * Gson neither reads nor writes this map, so it is filled only through resolveParticipant.
	 */
	private transient Map<String, User> participants;
	
	private transient Session session;
	private transient Collection<ChatListener> listener;

	//--------------------------------------------------------------------
	public ChatImpl() {
		// The collections are created here so that toString, getParticipants and addListener work
		// before any data or listener arrives.
		this.participantUUIDs = new ArrayList<String>();
		participants = new HashMap<String, User>();
		listener = new ArrayList<ChatListener>();
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The count comes from the id list, but only resolved users are printed; with 3 ids and 1
		// resolved User the text reads "with 3 users ([thatUser])".
		return String.format("Chat '%s' with %d users (%s)", description, participantUUIDs.size(), participants.values().toString());
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Chat#getUUID()
	 */
	@Override
	public String getUUID() {
		return uuid;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Chat#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Chat#getCreateTime()
	 */
	@Override
	public long getCreateTime() {
		return createTime;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the participantUUIDs
	 */
	public List<String> getParticipantUUIDs() {
		// Returns the field itself, so changes made by the caller alter this chat's list.
		return participantUUIDs;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Chat#getParticipants()
	 */
	@Override
	public Collection<User> getParticipants() {
		// A live view of the map values; it contains only users added by resolveParticipant.
		return participants.values();
	}

	//--------------------------------------------------------------------
	/**
	 * @param uuid the uuid to set
	 */
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	//--------------------------------------------------------------------
	public void resolveParticipant(String uuid, User user) {
		// A second call with the same uuid replaces the earlier User.
		participants.put(uuid, user);
	}

	//--------------------------------------------------------------------
	public User getParticipant(String uuid) {
		// Returns null for an id that was never resolved, and event handling passes that null on
		// to listeners.
		return participants.get(uuid);
	}

	//--------------------------------------------------------------------
	public void setSession(Session session) {
		this.session = session;
		// Each call registers this chat as a listener on the given session.
		session.addEventListener(this);
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Chat#sendMessage(java.lang.String)
	 */
	@Override
	public void sendMessage(String message) throws CospaceException {
		MessageImpl mess = new MessageImpl();
		mess.setType(MessageType.TEXT);
		mess.setText(message);
		// The chat's uuid must be set, because it forms the path, e.g. "/api/chat/c1/message" for
		// uuid "c1".
		CospaceRequest req = new CospaceRequest(Method.POST, "/api/chat/"+uuid+"/message", mess);

		// The server's reply is parsed into a payload that holds the uuid it assigned to the new
		// message.
		UUIDPayload resp = session.sendRequest(req, UUIDPayload.class);
		
		mess.setUUID(resp.getUUID());
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.cospace.chat.Chat#addListener(de.cospace.chat.ChatListener)
	 */
	@Override
	public void addListener(ChatListener callback) {
		// contains uses equals, so adding the same callback twice registers it once.
		if (! listener.contains(callback))
			listener.add(callback);
	}

	//--------------------------------------------------------------------
	@Override
	public void handleCospaceEvent(CospaceEvent event) {
		// The session delivers every event type, so events that are not chat events, and chat
		// events for other chats (next check), are ignored.
		if (!(event instanceof ChatEvent))
			return;
		ChatEvent realEv = (ChatEvent)event;
		if (!realEv.getChat().equals(uuid))
			return;
		
		
		switch (event.getEventType()) {
		case CHAT_MESSAGE:
	    	logger.debug("message event received");
	    	// One event can carry several messages; each is dispatched in order to all listeners.
	    	for (Message mess : realEv.getMessage()) {
	    		// This local uuid is the sender's id and hides the chat's uuid field inside the
	    		// loop.
	    		String uuid = mess.getUser();
	    		User participant = getParticipant(uuid);
	    		switch (mess.getType()) {
	        	case ADD:
	        		logger.debug("ADDED: "+participant);
	        		// An exception thrown by a listener here is not caught, so it leaves
	        		// handleCospaceEvent.
	        		for (ChatListener callback : listener)
	        			callback.userJoined(participant);
	        		break;
	        	case LEAVE:
	        		logger.debug("LEAVE: "+participant);
	        		// Listener exceptions are caught and logged, so the remaining listeners still
	        		// run.
	        		for (ChatListener callback : listener)
	        			try {
	        				callback.userLeft(participant);
	        				} catch (Exception e) {
	        					logger.error("Exception on upper external application: "+e,e);
	        				}
	        		break;
	        	case DESCRIPTION:
	        		logger.debug("TOPIC: "+mess.getText());
	        		for (ChatListener callback : listener)
	        			try {
		        			callback.descriptionChanged(participant, mess.getText());
	        			} catch (Exception e) {
	        				logger.error("Exception on upper external application: "+e,e);
	        			}
	        		break;
	        	case TEXT:
	        		logger.debug(participant+": "+mess.getText());
	        		for (ChatListener callback : listener)
	        			callback.messageReceived(participant, mess.getText());
	        		break;
	        	}
	    	}
			break;
		case CHAT_USER:
	    	logger.debug("presence event received");
	    	// Each state change is paired with its resolved User, or null, and given to every
	    	// listener.
	    	for (ChatUserState state : realEv.getStateChanges()) {
	    		User user = getParticipant(state.getUser());
	    		for (ChatListener callback : listener)
	    			try {
	    				callback.userStateChanged(user, state);
	    			} catch (Exception e) {
	    				logger.error("Exception on upper external application: "+e,e);
	    			}
	    	}
			break;
		default:
			// All other event types are only logged at warn level.
			logger.warn("TODO: "+realEv);
		}
	}

}
