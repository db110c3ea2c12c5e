package org.cymeren.splimo.print.pages;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.print.CharacterPrintUtil;
import org.cymeren.splimo.print.elements.BasicElement;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;

/**
 * One printed page of a character, built from elements.
 */
public abstract class BasicPage {

	protected CharacterPrintUtil.ColorScheme colorScheme;
	protected SpliMoCharacter character;

	//-------------------------------------------------------------------
	public BasicPage(CharacterPrintUtil.ColorScheme colorScheme, SpliMoCharacter character) {
		this.colorScheme = colorScheme;
		this.character = character;
	}

	//-------------------------------------------------------------------
	/**
	 * @return a borderless cell holding the element's table, for the page's one-column table
	 */
	protected PdfPCell getCellFromElement(BasicElement element) {
		// Calls getTable() each time, which builds a new table.
		PdfPCell cell = new PdfPCell(element.getTable());
		cell.setBorder(PdfPCell.NO_BORDER);
		// No padding and no border, so each element's table spans the page table's full width and
		// the elements line up.
		cell.setPadding(0);
		return cell;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the page's content, to be added to the document on a page of its own
	 */
	public abstract Element getPage();

}
