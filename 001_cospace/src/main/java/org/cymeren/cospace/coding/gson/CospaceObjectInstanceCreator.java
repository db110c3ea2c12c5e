/*
 * Turns a JSON object into the concrete CospaceObject implementation named by its "type" field.
 * Gson calls deserialize whenever it needs this deserializer's registered type. The method reads
 * the type, maps it to a CospaceType constant and hands the same JSON to a second Gson, which
 * reads it as the chosen implementation class. That Gson is built from the shared builder on first
 * use, so it carries every adapter registered on the builder up to that call.
 */
package org.cymeren.cospace.coding.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.cospace.CospaceType;
import de.cospace.object.CospaceObject;

import java.lang.reflect.Type;

import org.apache.log4j.Logger;
import org.cymeren.cospace.object.AnnouncementImpl;
import org.cymeren.cospace.object.BoxImpl;
import org.cymeren.cospace.object.ConferenceImpl;
import org.cymeren.cospace.object.ContactImpl;
import org.cymeren.cospace.object.FaxImpl;
import org.cymeren.cospace.object.IPQualityImpl;
import org.cymeren.cospace.object.PresentationImpl;
import org.cymeren.cospace.object.SensorImpl;
import org.cymeren.cospace.object.VolumeImpl;
import org.cymeren.cospace.object.XObjectImpl;

public class CospaceObjectInstanceCreator implements JsonDeserializer<CospaceObject> {
	
	private static final Logger logger = Logger.getLogger("cospace.serial");
	private GsonBuilder builder;

	private Gson gson;

	/**
	 * The builder is kept instead of a Gson because JSONCodingImpl still registers more adapters
	 * on it after this constructor returns.
	 */
	public CospaceObjectInstanceCreator(GsonBuilder builder) {
		this.builder = builder;
	}

	public CospaceObject deserialize(JsonElement json, Type type,
			JsonDeserializationContext context) throws JsonParseException {
		if (gson==null)
			gson = builder.create();
		
		logger.debug("Deserialize "+json);
		
		JsonObject jsonObj = (JsonObject)json;
		JsonElement typeElem = jsonObj.get("type");
		if (typeElem==null) 
			throw new JsonParseException("Missing 'type' in JSON: "+json);
		// The value is upper-cased before the enum lookup, so "fax" selects FAX and then FaxImpl;
		// a name with no CospaceType constant makes valueOf throw IllegalArgumentException.
		CospaceType cType = CospaceType.valueOf(typeElem.getAsString().toUpperCase());
		logger.debug("Type = "+cType);


		switch (cType) {
		case FAX            : return gson.fromJson(json, FaxImpl.class);
		case ANNOUNCEMENT   : return gson.fromJson(json, AnnouncementImpl.class);
		case CONTACT        : return gson.fromJson(json, ContactImpl.class);
		case CONFERENCE     : return gson.fromJson(json, ConferenceImpl.class);
		case VOLUME         : return gson.fromJson(json, VolumeImpl.class);
		case BOX            : return gson.fromJson(json, BoxImpl.class);
		case IPQUALITY      : return gson.fromJson(json, IPQualityImpl.class);
		case PRESENTATION   : return gson.fromJson(json, PresentationImpl.class);
		case SENSOR         : return gson.fromJson(json, SensorImpl.class);
		case XOBJECT        : return gson.fromJson(json, XObjectImpl.class);
		default:
			logger.error("Unsupported object type: "+cType);
			throw new JsonParseException("Unsupported object type: "+cType);
		}
	}
}
