/*
 * Checks that JSONCodingImpl turns server JSON into the right concrete classes. Objects in a list
 * response are picked by their "type" field, events by their "event" name, and an unknown or
 * absent type is refused. Each test hands a literal JSON string to unmarshal and casts the results
 * to the expected implementation class, so a wrong pick shows up as a ClassCastException.
 */
package org.cymeren.cospace.coding.gson;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;

import org.cymeren.cospace.event.*;
import org.cymeren.cospace.object.*;
import org.junit.jupiter.api.Test;

class JSONCodingImplTest {

	/**
	 * Holder for a top-level "event" array, because unmarshal takes a class and a generic
	 * List<CospaceEventImpl> has no class literal of its own.
	 */
	static class Events { List<CospaceEventImpl> event; }

	private JSONCodingImpl coding = new JSONCodingImpl();

	//-------------------------------------------------------------------
	@Test
	void objectsDecodeByType() throws Exception {
		// The four entries share no field but "type", so each cast below shows that the type name
		// alone chose the class; the lowercase "convert" must still map to the CONVERT constant.
		Map<String, CospaceObjectImpl> objs = coding.unmarshal("{\"status\":\"OK\",\"object\":{"
				+ "\"u1\":{\"type\":\"XOBJECT\",\"description\":\"x\"},"
				+ "\"u2\":{\"type\":\"CONTACT\",\"firstname\":\"A\"},"
				+ "\"u3\":{\"type\":\"VOLUME\",\"description\":\"Docs\"},"
				+ "\"u4\":{\"type\":\"PRESENTATION\",\"status\":\"convert\"}}}", ObjectListResponse.class).getObjects();
		assertEquals("x", ((XObjectImpl)objs.get("u1")).getDescription());
		assertEquals("A", ((ContactImpl)objs.get("u2")).getFirstName());
		assertEquals("Docs", ((VolumeImpl)objs.get("u3")).getDescription());
		assertEquals(PresentationImpl.Status.CONVERT, ((PresentationImpl)objs.get("u4")).getStatus());
	}

	//-------------------------------------------------------------------
	@Test
	void eventsDecodeByName() throws Exception {
		List<CospaceEventImpl> ev = coding.unmarshal("{\"event\":["
				+ "{\"id\":1,\"event\":\"OBJECT_NEW\",\"object\":\"u1\",\"type\":\"XOBJECT\"},"
				+ "{\"id\":2,\"event\":\"OBJECT_LINK_NEW\",\"a\":{\"uuid\":\"u1\",\"type\":\"XOBJECT\"},\"b\":{\"uuid\":\"u2\",\"type\":\"CONTACT\"}},"
				+ "{\"id\":3,\"event\":\"FILE_NEW\",\"file\":\"f1\",\"name\":\"a.txt\"},"
				+ "{\"id\":4,\"event\":\"CHAT_MESSAGE\",\"chat\":\"c1\"}]}", Events.class).event;
		ObjectEventImpl obj = (ObjectEventImpl)ev.get(0);
		assertEquals(1, obj.getID());
		assertEquals("u1", obj.getObjectUUID());
		assertEquals("XOBJECT", obj.getType().name());
		ObjectLinkEventImpl link = (ObjectLinkEventImpl)ev.get(1);
		// A link end prints as its type, a colon and its uuid.
		assertEquals("XOBJECT:u1", link.getEndA().toString());
		assertEquals("CONTACT:u2", link.getEndB().toString());
		assertEquals("f1", ((FileEventImpl)ev.get(2)).getFileUUID());
		assertEquals("c1", ((ChatEventImpl)ev.get(3)).getChat());
		// A lone event with no id or payload still gets its type from the name.
		assertEquals("FILE_NEW", coding.unmarshal("{\"event\":\"FILE_NEW\"}", CospaceEventImpl.class).getEventType().name());
	}

	//-------------------------------------------------------------------
	@Test
	void badTypeRefused() {
		// Neither is wrapped into SerializationExcpetion: only JsonSyntaxException is
		assertThrows(IllegalArgumentException.class, () -> coding.unmarshal(
				"{\"object\":{\"u1\":{\"type\":\"NOPE\"}}}", ObjectListResponse.class));
		// An object with no "type" field at all fails while parsing.
		assertThrows(JsonParseException.class, () -> coding.unmarshal(
				"{\"object\":{\"u1\":{\"description\":\"x\"}}}", ObjectListResponse.class));
	}

}
