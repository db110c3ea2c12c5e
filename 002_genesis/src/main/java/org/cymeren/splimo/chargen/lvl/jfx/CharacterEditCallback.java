package org.cymeren.splimo.chargen.lvl.jfx;

/**
 * Told by a character editing pane when the user leaves it.
 */
public interface CharacterEditCallback {

	//-------------------------------------------------------------------
	/**
	 * @param cancel true when the user cancelled, false when he confirmed with OK
	 */
	public void dialogClosed(boolean cancel);

}
