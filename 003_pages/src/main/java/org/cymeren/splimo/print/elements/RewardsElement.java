package org.cymeren.splimo.print.elements;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.print.CharacterPrintUtil;

import com.itextpdf.text.pdf.PdfPTable;

/**
 * Lists all of the character's rewards with their values ("Kontakte +1").
 */
public class RewardsElement extends BasicElement {

	private final float fontSize;

	//-------------------------------------------------------------------
	/**
	 * @param fontSize size of the text in points
	 */
	public RewardsElement(CharacterPrintUtil.ColorScheme colorScheme, SpliMoCharacter character, float fontSize) {
		super(colorScheme, character);
		this.fontSize = fontSize;
	}

	//-------------------------------------------------------------------
	/** @see org.cymeren.splimo.print.elements.BasicElement#getTable() */
	@Override
	public PdfPTable getTable() {
		// The rewards are read when the table is built, not when the element is constructed. No
		// rewards leave only the heading row.
		return getModificationTable("Belohnung", character.getRewards(), fontSize);
	}

}
