package org.cymeren.cospace;

/**
 * Internal class that represents the most basic functionality of a Cospace
 * class.
 * 
 */
public class WeakLoadedObject {

	public enum State {
		/** Only basic data available */
		LIGHT,
		/** Object fully loaded */
		FULL
	}

	/**
	 * Only this class and subclasses read the state, since there is no public getter; callers can
	 * only change it through setLoadingState.
	 */
	protected State loadingState;
	protected String uuid;
	protected CospaceConnectionImpl con;

	//--------------------------------------------------------------------
	public WeakLoadedObject() {
		// New objects start as LIGHT, so only basic data is present until a finisher loads the
		// rest and the state is set to FULL.
		loadingState = State.LIGHT;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the uuid
	 */
	public String getUUID() {
		return uuid;
	}

	//--------------------------------------------------------------------
	/**
	 * @param uuid the uuid to set
	 */
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	//--------------------------------------------------------------------
	/**
	 * @return the con
	 */
	public CospaceConnectionImpl getConnection() {
		return con;
	}

	//--------------------------------------------------------------------
	/**
	 * @param con the con to set
	 */
	public void setConnection(CospaceConnectionImpl con) {
		this.con = con;
	}

	//--------------------------------------------------------------------
	public void setLoadingState(State loadingState) {
		this.loadingState = loadingState;
	}

}
