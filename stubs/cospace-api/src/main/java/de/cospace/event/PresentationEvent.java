/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

/**
 * A presentation was converted, started, stopped, joined or left.
 */
public interface PresentationEvent extends CospaceEvent {

	//-------------------------------------------------------------------
	public String getPresentationUUID();

	//-------------------------------------------------------------------
	public String getUser();

	//-------------------------------------------------------------------
	public String getOwner();

	//-------------------------------------------------------------------
	public String getDescription();

	//-------------------------------------------------------------------
	public int getPageCount();

}
