/*
 * Encodes objects to JSON and decodes them with one Gson configured once at construction. The
 * builder gets a date format and three polymorphic deserializers, each holding the same builder,
 * and the Gson is created only after all registrations.
 */
package org.cymeren.cospace.coding.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.cospace.SerializationExcpetion;

import org.apache.log4j.Logger;
import org.cymeren.cospace.coding.JSONCoding;
import org.cymeren.cospace.event.CospaceEventImpl;
import org.cymeren.cospace.object.CospaceObjectImpl;
import org.cymeren.cospace.object.FilesystemObjectImpl;

public class JSONCodingImpl implements JSONCoding {
	
	private static final Logger logger = Logger.getLogger("cospace.json");
	
	private GsonBuilder builder;
	private Gson gson;
	
	public JSONCodingImpl() {
		builder = new GsonBuilder();
		// Dates are written and parsed as year-month-day, so any time of day is lost on encoding.
		builder.setDateFormat("yyyy-MM-dd");
		builder.registerTypeAdapter(FilesystemObjectImpl.class, new FilesystemObjectInstanceCreator(builder));
		builder.registerTypeAdapter(CospaceObjectImpl.class, new CospaceObjectInstanceCreator(builder));
		builder.registerTypeAdapter(CospaceEventImpl.class, new EventInstanceCreator(builder));
		
		
		gson = builder.create();
	}
	
	/**
	 * @see org.cymeren.cospace.coding.JSONCoding#marshal(java.lang.Object)
	 */
	@Override
	public String marshal(Object object) throws SerializationExcpetion {
		String json;
		try {
			json = gson.toJson(object);
		} catch (Exception e) {
			logger.error("Failed encoding "+object.getClass()+": "+e);
			throw new SerializationExcpetion(e);
		}
		
		return json;
	}

	/**
	 * @see org.cymeren.cospace.coding.JSONCoding#unmarshal(java.lang.String, java.lang.Class)
	 */
	@Override
	public <T> T unmarshal(String json, Class<T> type) throws SerializationExcpetion {
		try {
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			logger.error("Failed decoding: "+e+"\nJSON was "+json);
			throw new SerializationExcpetion(e);
		}
	}

}
