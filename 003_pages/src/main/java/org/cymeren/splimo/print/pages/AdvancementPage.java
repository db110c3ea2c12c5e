/*
 * Builds one page of the character's advancement list as a single full-width iText column: a blank
 * borderless spacer, a "Steigerungen" heading given this page's number and total, then an
 * AdvancementElement over only the supplied modifications, framed by dummy cells.
 */
package org.cymeren.splimo.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.List;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.print.CharacterPrintUtil;
import org.cymeren.splimo.print.elements.AdvancementElement;
import org.cymeren.splimo.print.elements.BasicElement;
import org.cymeren.splimo.print.elements.TitleNamePageOfPagesHeadElement;

public class AdvancementPage extends BasicPage {

	/**
	 * The slice of modifications shown on this page, kept by reference as the caller passed it.
	 */
	private final List<Modification> partialList;
	/**
	 * Page index and total are handed unchanged to the heading and are not checked here.
	 */
	private int page;
	private int size;

	//-------------------------------------------------------------------
	public AdvancementPage(CharacterPrintUtil.ColorScheme scheme, SpliMoCharacter character, List<Modification> partialList, int page, int size) {
		super(scheme, character);
		this.partialList = partialList;
		this.page = page;
		this.size = size;
	}

	//-------------------------------------------------------------------
	@Override
	public Element getPage() {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);

		PdfPCell cell = new PdfPCell(new Phrase(" "));
		cell.setBorder(PdfPCell.NO_BORDER);
		table.addCell(cell);

		table.addCell(getCellFromElement(new TitleNamePageOfPagesHeadElement(colorScheme, character, page, size, 
				"Steigerungen")));

		table.addCell(BasicElement.getDummyCell(1));
		table.addCell(getCellFromElement(new AdvancementElement(colorScheme, character, 10, partialList)));
		table.addCell(BasicElement.getDummyCell(1));
		// Neither the last row on a page nor the table's final row is stretched to the page
		// bottom, so the trailing dummy cell keeps its natural height.
		table.setExtendLastRow(false, false);
		return table;
	}

}
