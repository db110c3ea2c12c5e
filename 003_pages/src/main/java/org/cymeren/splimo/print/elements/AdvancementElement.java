package org.cymeren.splimo.print.elements;

import java.util.List;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.print.CharacterPrintUtil;

import com.itextpdf.text.pdf.PdfPTable;

/**
 * Lists advancements with their values ("Klettern +2"). Prints only the given list (one
 * page's slice), not all of the character's advancements.
 */
public class AdvancementElement extends BasicElement {

	private final float fontSize;
	private final List<Modification> list;

	//-------------------------------------------------------------------
	/**
	 * @param fontSize size of the text in points
	 * @param list     the advancements to print
	 */
	public AdvancementElement(CharacterPrintUtil.ColorScheme colorScheme, SpliMoCharacter character, float fontSize, List<Modification> list) {
		super(colorScheme, character);
		this.fontSize = fontSize;
		// Kept as given, not copied. It is a subList of the character's advancements, so that list
		// must not change structurally before getTable().
		this.list = list;
	}

	//-------------------------------------------------------------------
	/** @see org.cymeren.splimo.print.elements.BasicElement#getTable() */
	@Override
	public PdfPTable getTable() {
		// fontSize applies to the heading and the rows alike.
		return getModificationTable("Steigerung", list, fontSize);
	}

}
