/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.event;

import java.util.Collection;

/**
 * Page, pointer and members of a running presentation.
 */
public interface PresentationStatusEvent extends CospaceEvent {

	//-------------------------------------------------------------------
	public String getPresentationUUID();

	//-------------------------------------------------------------------
	public int getPage();

	//-------------------------------------------------------------------
	public int getPointerX();

	//-------------------------------------------------------------------
	public int getPointerY();

	//-------------------------------------------------------------------
	public boolean isPointerVisible();

	//-------------------------------------------------------------------
	public String getModerator();

	//-------------------------------------------------------------------
	/** Returns the UUIDs of the members. */
	public Collection<String> getMember();

}
