/*
 * Builds the one-row heading table a page starts with. It holds a title cell in the heading
 * colours, then the character's name and a page counter. The name and counter are underlined in
 * the heading background colour, so the whole row reads as one band. The page and size fields only
 * feed the counter text.
 */
package org.cymeren.splimo.print.elements;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.print.CharacterPrintUtil;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * A page's heading: the title in the scheme's heading colours, the character's name and
 * "Seite page von size" (nothing when both are 0).
 */
public class TitleNamePageOfPagesHeadElement extends BasicElement {

	private final int page;
	private final int size;
	private final String title;

	//-------------------------------------------------------------------
	/**
	 * @param page  number of this page, starting at 1
	 * @param size  number of pages; 0 for both means the page is not numbered
	 */
	public TitleNamePageOfPagesHeadElement(CharacterPrintUtil.ColorScheme colorScheme, SpliMoCharacter character, int page, int size, String title) {
		super(colorScheme, character);
		this.page = page;
		this.size = size;
		this.title = title;
	}

	//-------------------------------------------------------------------
	/** @see org.cymeren.splimo.print.elements.BasicElement#getTable() */
	@Override
	public PdfPTable getTable() {
		// Relative widths 2:2:1 give the title and the name two fifths of the width each, and the
		// counter one fifth.
		PdfPTable table = new PdfPTable(new float[] {2, 2, 1});
		table.setWidthPercentage(100);

		PdfPCell cell = new PdfPCell(new Phrase(title, new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, colorScheme.getHeadingText())));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBackgroundColor(colorScheme.getHeadingBackground());
		cell.setPaddingBottom(6);
		table.addCell(cell);

		// A null name becomes an empty string before it goes into the Phrase.
		String name = character.getName() != null ? character.getName() : "";
		table.addCell(getUnderlinedCell(name, new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD), Element.ALIGN_LEFT));

		// The counter is left out only when page and size are both 0. Page 2 of 3 gives "Seite 2
		// von 3", while page 0 with size 3 would still print "Seite 0 von 3". The test requires
		// the rewards page to contain no "Seite".
		String pageOfPages = (page == 0 && size == 0) ? "" : "Seite "+page+" von "+size;
		table.addCell(getUnderlinedCell(pageOfPages, new Font(Font.FontFamily.HELVETICA, 10), Element.ALIGN_RIGHT));
		return table;
	}

	//-------------------------------------------------------------------
	private PdfPCell getUnderlinedCell(String text, Font font, int alignment) {
		PdfPCell cell = new PdfPCell(new Phrase(text, font));
		cell.setBorder(PdfPCell.BOTTOM);
		cell.setBorderColor(colorScheme.getHeadingBackground());
		cell.setBorderWidth(1.5f);
		cell.setHorizontalAlignment(alignment);
		// Bottom alignment keeps the name and counter text on the underline, however tall the
		// title cell is.
		cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cell.setPaddingLeft(8);
		cell.setPaddingBottom(6);
		return cell;
	}

}
