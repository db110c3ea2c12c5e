/*
 * Chooses FolderImpl or FileImpl for a JSON object from its "type" value and reads it with a Gson
 * built lazily from the shared builder, rejecting any other value.
 */
package org.cymeren.cospace.coding.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.cospace.object.CospaceObject;

import java.lang.reflect.Type;

import org.apache.log4j.Logger;
import org.cymeren.cospace.object.FileImpl;
import org.cymeren.cospace.object.FolderImpl;

/**
 * Gson deserializer that picks the concrete file system object class from the 'type' field
 */
public class FilesystemObjectInstanceCreator implements JsonDeserializer<CospaceObject> {
	
	private static final Logger logger = Logger.getLogger("cospace.serial");
	private GsonBuilder builder;
	/**
	 * Created on the first deserialize call, after the caller has finished registering adapters on
	 * the builder.
	 */
	private Gson gson;

	public FilesystemObjectInstanceCreator(GsonBuilder builder) {
		this.builder = builder;
	}

	public CospaceObject deserialize(JsonElement json, Type type,
			JsonDeserializationContext context) throws JsonParseException {
		if (gson==null)
			gson = builder.create();
		
		logger.debug("Deserialize "+json);
		
		// The cast assumes Gson passed a JSON object; arrays or primitives throw
		// ClassCastException here.
		JsonObject jsonObj = (JsonObject)json;
		JsonElement typeElem = jsonObj.get("type");
		if (typeElem==null) 
			throw new JsonParseException("Missing 'type' in JSON: "+json);
		// Matching is exact and case-sensitive, unlike the other creators: "folder" gives
		// FolderImpl, while "Folder" reaches the exception below.
		String typeS = typeElem.getAsString();
		
		if (typeS.equals("folder"))
			return gson.fromJson(json, FolderImpl.class);
		if (typeS.equals("file"))
			return gson.fromJson(json, FileImpl.class);

			logger.error("Unsupported object type: "+typeS);
			throw new JsonParseException("Unsupported object type: "+typeS);
	}
}
