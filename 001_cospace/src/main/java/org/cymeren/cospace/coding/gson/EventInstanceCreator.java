/*
 * Turns a JSON event into the concrete CospaceEvent implementation chosen by its "event" field.
 * Deserialize maps that field to an EventType constant and lets a second Gson, built lazily from
 * the shared builder, read the whole JSON as the matching class. Several event types share one
 * implementation; for example, the object new, modify, delete and share events all become
 * ObjectEventImpl.
 */
package org.cymeren.cospace.coding.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.cospace.event.CospaceEvent;
import de.cospace.event.EventType;

import java.lang.reflect.Type;

import org.apache.log4j.Logger;
import org.cymeren.cospace.event.ChatEventImpl;
import org.cymeren.cospace.event.FileEventImpl;
import org.cymeren.cospace.event.ObjectEventImpl;
import org.cymeren.cospace.event.ObjectLinkEventImpl;
import org.cymeren.cospace.event.PresentationEventImpl;
import org.cymeren.cospace.event.PresentationStatusEventImpl;
import org.cymeren.cospace.event.UserLinkEventImpl;

public class EventInstanceCreator implements JsonDeserializer<CospaceEvent> {
	
	private static final Logger logger = Logger.getLogger("cospace.serial");
	private GsonBuilder builder;

	private Gson gson;

	/**
	 * The Gson is not built here, since it must include the adapters that the caller registers on
	 * this builder later.
	 */
	public EventInstanceCreator(GsonBuilder builder) {
		this.builder = builder;
	}

	public CospaceEvent deserialize(JsonElement json, Type type,
			JsonDeserializationContext context) throws JsonParseException {
		if (gson==null)
			gson = builder.create();
		
		logger.debug("Deserialize "+json);
		
		// A JSON element that is not an object fails this cast with ClassCastException rather than
		// a JsonParseException.
		JsonObject jsonObj = (JsonObject)json;
		JsonElement typeElem = jsonObj.get("event");
		if (typeElem==null) 
			throw new JsonParseException("Missing 'type' in JSON: "+json);
		// Upper-casing lets "object_modify" match OBJECT_MODIFY, which falls through to the
		// ObjectEventImpl case; an unknown name makes valueOf throw IllegalArgumentException.
		EventType evType = EventType.valueOf(typeElem.getAsString().toUpperCase());

		switch (evType) {
		case USER_LINK_NEW:
		case USER_LINK_DELETE:
		case USER_LINK_MODIFY: return gson.fromJson(json, UserLinkEventImpl.class);
		case OBJECT_NEW:
		case OBJECT_MODIFY:
		case OBJECT_DELETE:
		case OBJECT_SHARE:     return gson.fromJson(json, ObjectEventImpl.class);
		case OBJECT_LINK_NEW:
		case OBJECT_LINK_DELETE:           return gson.fromJson(json, ObjectLinkEventImpl.class);
		case FILE_NEW:
		case FILE_MODIFY:
		case FILE_DELETE:       return gson.fromJson(json, FileEventImpl.class);
		case PRESENTATION_CONVERT:
		case PRESENTATION_START:
		case PRESENTATION_STOP:
		case PRESENTATION_JOIN:
		case PRESENTATION_LEAVE:
		case PRESENTATION_KEEPALIVE:  return gson.fromJson(json, PresentationEventImpl.class);	
		case PRESENTATION_STATUS:
		case PRESENTATION_UPDATE:  return gson.fromJson(json, PresentationStatusEventImpl.class);
		case CHAT_MESSAGE:     
		case CHAT_USER:        return gson.fromJson(json, ChatEventImpl.class);
		default:
			logger.warn("TODO: deserialization for events of type "+evType);
			logger.warn("json was "+json);
			return null;
		}
	}
}
