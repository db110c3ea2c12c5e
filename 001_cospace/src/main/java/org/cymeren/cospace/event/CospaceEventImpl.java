/*
 * Base class that the event classes here extend, holding the ID, event type and time they share,
 * plus the raw JSON text the event was built from. Subclasses add their own fields and getters.
 * Because json is transient, Gson neither reads nor writes it, so it must be set with setJson
 * after parsing.
 */
package org.cymeren.cospace.event;

import de.cospace.event.CospaceEvent;
import de.cospace.event.EventType;

import java.lang.reflect.Field;

public class CospaceEventImpl implements CospaceEvent {
	
	private long id;
	protected EventType event;
	private long time;

	private transient String json;

	//-------------------------------------------------------------------
	public CospaceEventImpl() {
	}

	//-------------------------------------------------------------------
	public String toString() {
		Class<?>  cls = getClass();
		StringBuffer buf = new StringBuffer(cls.getSimpleName()+" "+event+" (");
		
		// getDeclaredFields returns only the runtime class's own fields, so a subclass prints its
		// own fields but not id, time or json; the event type is printed up front instead.
		for (Field field : cls.getDeclaredFields()) {
			try {
				if (field.isAccessible())
					 buf.append(field.getName()+"="+field.get(this)+", ");
				else {
					// Access is granted for the read and then withdrawn, leaving the field as it
					// was found.
					field.setAccessible(true);
					buf.append(field.getName()+"="+field.get(this)+", ");
					field.setAccessible(false);
				}
				 
			} catch (Exception e) {
				// A field that cannot be read is reported on stderr and skipped, and the remaining
				// fields are still appended.
				System.err.println("Field "+field);
				e.printStackTrace();
			}
		}
		
		
		buf.append(")");
		return buf.toString();
	}

	//-------------------------------------------------------------------
	public String getJson() {
		return json;
	}

	//-------------------------------------------------------------------
	public void setJson(String json) {
		this.json = json;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.CospaceEvent#getTime()
	 */
	@Override
	public long getTime() {
		return time;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.CospaceEvent#getID()
	 */
	@Override
	public long getID() {
		return id;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.event.CospaceEvent#getEventType()
	 */
	@Override
	public EventType getEventType() {
		return event;
	}

}
