/*
 * Base of the page elements. Each subclass returns one PdfPTable from getTable, and this class
 * supplies the two-column modification list that advancement and reward elements share. Every cell
 * takes its colours from the ColorScheme given at construction. Names and values are read by type
 * checks for SkillModification and ResourceModification. Any other type prints its toString text
 * with a value of 0.
 */
package org.cymeren.splimo.print.elements;

import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;
import org.cymeren.splimo.print.CharacterPrintUtil;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * A block of a printed page, drawn as one table in the page's colour scheme.
 */
public abstract class BasicElement {

	private static final Logger logger = Logger.getLogger("print");

	/**
	 * Subclasses read these directly; RewardsElement takes its rows from character.getRewards().
	 */
	protected CharacterPrintUtil.ColorScheme colorScheme;
	protected SpliMoCharacter character;

	//-------------------------------------------------------------------
	protected BasicElement(CharacterPrintUtil.ColorScheme colorScheme, SpliMoCharacter character) {
		this.colorScheme = colorScheme;
		this.character = character;
	}

	//-------------------------------------------------------------------
	/**
	 * @return an empty, borderless spacer cell spanning colspan columns
	 */
	public static PdfPCell getDummyCell(int colspan) {
		PdfPCell cell = new PdfPCell(new Phrase(" "));
		cell.setColspan(colspan);
		cell.setBorder(PdfPCell.NO_BORDER);
		return cell;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the element as a table, to be wrapped in a page's cell
	 */
	public abstract PdfPTable getTable();

	//-------------------------------------------------------------------
	/**
	 * A two-column list of modifications: a heading row (nameHeading, "Wert") in the scheme's
	 * heading colours, then one row per modification with its name and signed value ("+2").
	 */
	protected PdfPTable getModificationTable(String nameHeading, List<Modification> list, float fontSize) {
		// Relative widths 5:1 give the name column five sixths of the full width and the value
		// column one sixth.
		PdfPTable table = new PdfPTable(new float[] {5, 1});
		table.setWidthPercentage(100);
		Font headFont = new Font(Font.FontFamily.HELVETICA, fontSize, Font.BOLD, colorScheme.getHeadingText());
		table.addCell(getHeadingCell(nameHeading, headFont, Element.ALIGN_LEFT));
		table.addCell(getHeadingCell("Wert", headFont, Element.ALIGN_RIGHT));
		// With one header row, iText repeats the heading at the top of each page if the table is
		// split across pages.
		table.setHeaderRows(1);

		Font font = new Font(Font.FontFamily.HELVETICA, fontSize);
		for (Modification mod : list) {
			table.addCell(getRowCell(getName(mod), font, Element.ALIGN_LEFT));
			// "%+d" always writes a sign: 2 becomes "+2", 0 becomes "+0" and -1 stays "-1". The
			// tests look for rows as "name +value".
			table.addCell(getRowCell(String.format("%+d", getValue(mod)), font, Element.ALIGN_RIGHT));
		}
		return table;
	}

	//-------------------------------------------------------------------
	private PdfPCell getHeadingCell(String text, Font font, int alignment) {
		PdfPCell cell = new PdfPCell(new Phrase(text, font));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBackgroundColor(colorScheme.getHeadingBackground());
		cell.setHorizontalAlignment(alignment);
		cell.setPaddingBottom(4);
		return cell;
	}

	//-------------------------------------------------------------------
	private PdfPCell getRowCell(String text, Font font, int alignment) {
		PdfPCell cell = new PdfPCell(new Phrase(text, font));
		// Row cells draw only a bottom rule, thin and in the scheme's line colour, so the rows are
		// separated without vertical lines.
		cell.setBorder(PdfPCell.BOTTOM);
		cell.setBorderColor(colorScheme.getLineColor());
		cell.setBorderWidth(0.5f);
		cell.setHorizontalAlignment(alignment);
		cell.setPaddingBottom(4);
		return cell;
	}

	//-------------------------------------------------------------------
	private static String getName(Modification mod) {
		if (mod instanceof SkillModification)
			return ((SkillModification) mod).getSkill().getName();
		if (mod instanceof ResourceModification)
			return ((ResourceModification) mod).getResource().getName();
		// An unknown type is logged but still printed by its toString, so printing goes on.
		// getValue gives such a row 0, shown as "+0".
		logger.error("Not implemented for modification type "+mod);
		return String.valueOf(mod);
	}

	//-------------------------------------------------------------------
	private static int getValue(Modification mod) {
		if (mod instanceof SkillModification)
			return ((SkillModification) mod).getValue();
		if (mod instanceof ResourceModification)
			return ((ResourceModification) mod).getValue();
		return 0;
	}

}
