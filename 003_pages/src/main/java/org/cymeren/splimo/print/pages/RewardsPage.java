/*
 * Builds the character's rewards page as a single full-width iText column: a blank borderless
 * spacer, a "Belohnungen" heading, then a RewardsElement between dummy cells, laid out the same
 * way as the advancement page but with no paging data.
 */
package org.cymeren.splimo.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.print.CharacterPrintUtil;
import org.cymeren.splimo.print.elements.BasicElement;
import org.cymeren.splimo.print.elements.RewardsElement;
import org.cymeren.splimo.print.elements.TitleNamePageOfPagesHeadElement;

public class RewardsPage extends BasicPage {

	//-------------------------------------------------------------------
	public RewardsPage(CharacterPrintUtil.ColorScheme scheme, SpliMoCharacter character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	@Override
	public Element getPage() {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		PdfPCell cell = new PdfPCell(new Phrase(" "));
		cell.setBorder(PdfPCell.NO_BORDER);
		table.addCell(cell);

		// This page keeps no page index or total, so both are passed to the heading as 0.
		table.addCell(getCellFromElement(new TitleNamePageOfPagesHeadElement(colorScheme, character, 0, 0, 
				"Belohnungen")));

		table.addCell(BasicElement.getDummyCell(1));
		table.addCell(getCellFromElement(new RewardsElement(colorScheme, character, 10)));
		table.addCell(BasicElement.getDummyCell(1));
		// Rows keep their natural height rather than stretching to fill the page.
		table.setExtendLastRow(false, false);
		return table;
	}

}
