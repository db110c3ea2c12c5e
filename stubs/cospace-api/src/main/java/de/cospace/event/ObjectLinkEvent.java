/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

import de.cospace.CospaceType;

/**
 * A link between two objects was created or deleted.
 */
public interface ObjectLinkEvent extends CospaceEvent {

	/**
	 * One end of a link, read from JSON like {"uuid":"...","type":"XOBJECT"}.
	 */
	public static class LinkEnd {

		private String uuid;
		private CospaceType type;

		//-------------------------------------------------------------------
		public String getUUID() {
			return uuid;
		}

		//-------------------------------------------------------------------
		public CospaceType getType() {
			return type;
		}

		//-------------------------------------------------------------------
		public String toString() {
			return type+":"+uuid;
		}

	}

	//-------------------------------------------------------------------
	public LinkEnd getEndA();

	//-------------------------------------------------------------------
	public LinkEnd getEndB();

}
