package org.cymeren.splimo.print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.print.pages.AdvancementPage;
import org.cymeren.splimo.print.pages.BasicPage;
import org.cymeren.splimo.print.pages.RewardsPage;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Prints a character to PDF: its advancements over as many numbered pages as they need,
 * then its rewards, in the colour scheme of the template chosen in PrintOptionDialog.
 */
public class CharacterPrintUtil {

	private static final Logger logger = Logger.getLogger("print");

	/** Advancements on one A4 page (at 10 pt, with the heading) */
	public static final int ADVANCEMENTS_PER_PAGE = 35;

	/** Where PrintOptionDialog stores the template */
	private static final String PREF_NODE = "/org/cymeren/splimo/print";
	private static final String PREF_TEMPLATE = "template";

	/**
	 * The colours of a template: headings are text of {@code headingText} on
	 * {@code headingBackground}, table lines are {@code lineColor}.
	 */
	public enum ColorScheme {
		/**
		 * A new scheme also needs a case in getColorScheme(); the stored strings are lower-case,
		 * not the enum names.
		 */
		STANDARD(new BaseColor(0x33, 0x4d, 0x80), BaseColor.WHITE, new BaseColor(0x99, 0xa6, 0xbf)),
		PINK(new BaseColor(0xe0, 0x5a, 0x9c), BaseColor.WHITE, new BaseColor(0xf0, 0xaa, 0xcc)),
		GREY(new BaseColor(0x60, 0x60, 0x60), BaseColor.WHITE, new BaseColor(0xb0, 0xb0, 0xb0));

		private final BaseColor headingBackground;
		private final BaseColor headingText;
		private final BaseColor lineColor;

		//-------------------------------------------------------------------
		private ColorScheme(BaseColor headingBackground, BaseColor headingText, BaseColor lineColor) {
			this.headingBackground = headingBackground;
			this.headingText = headingText;
			this.lineColor = lineColor;
		}

		//-------------------------------------------------------------------
		public BaseColor getHeadingBackground() {
			return headingBackground;
		}

		//-------------------------------------------------------------------
		public BaseColor getHeadingText() {
			return headingText;
		}

		//-------------------------------------------------------------------
		public BaseColor getLineColor() {
			return lineColor;
		}
	}

	//-------------------------------------------------------------------
	private CharacterPrintUtil() {
	}

	//-------------------------------------------------------------------
	/**
	 * @return the scheme of the stored template (standard, pink, grey); STANDARD when none
	 *         or an unknown one is stored
	 */
	public static ColorScheme getColorScheme() {
		// Read on every print, so a template chosen in the dialog applies to the next print.
		String template = Preferences.userRoot().node(PREF_NODE).get(PREF_TEMPLATE, "standard");
		// Matched case-sensitively, so "Pink" falls to STANDARD with a warning.
		switch (template) {
		case "pink": return ColorScheme.PINK;
		case "grey": return ColorScheme.GREY;
		case "standard": return ColorScheme.STANDARD;
		default:
			logger.warn("Unknown print template '"+template+"' - using standard");
			return ColorScheme.STANDARD;
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Prints the character as PDF to a file.
	 */
	public static void print(SpliMoCharacter character, File file) throws IOException, DocumentException {
		// The file is created or truncated first; if printing fails, what was written so far stays
		// in it.
		try (OutputStream out = new FileOutputStream(file)) {
			print(character, out);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Prints the character as PDF: the advancements in slices of ADVANCEMENTS_PER_PAGE, one
	 * AdvancementPage each, numbered "i of n" (one empty page when there are none), then the
	 * RewardsPage. The stream is left open.
	 */
	public static void print(SpliMoCharacter character, OutputStream out) throws DocumentException {
		ColorScheme scheme = getColorScheme();
		List<Modification> advancements = character.getAdvancements();
		// Ceiling division: 75 advancements give (75 + 34) / 35 = 3 pages and 70 give 2. None
		// still give one page with an empty table.
		int pages = Math.max(1, (advancements.size() + ADVANCEMENTS_PER_PAGE - 1) / ADVANCEMENTS_PER_PAGE);
		logger.info("Print '"+character.getName()+"' in scheme "+scheme+": "+advancements.size()
			+" advancements on "+pages+" pages, "+character.getRewards().size()+" rewards");

		Document document = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		// Closing the document must not close the caller's stream
		writer.setCloseStream(false);
		document.open();
		for (int i = 0; i < pages; i++) {
			int from = i * ADVANCEMENTS_PER_PAGE;
			// The last slice may be short: with 75 advancements, page 3 gets indices 70 to 74.
			int to = Math.min(advancements.size(), from + ADVANCEMENTS_PER_PAGE);
			addPage(document, new AdvancementPage(scheme, character, advancements.subList(from, to), i + 1, pages));
		}
		// Always added, even without rewards, so the PDF has at least two pages.
		addPage(document, new RewardsPage(scheme, character));
		// Finishes the PDF; the output is incomplete until this runs.
		document.close();
	}

	//-------------------------------------------------------------------
	private static void addPage(Document document, BasicPage page) throws DocumentException {
		// iText ignores newPage on the still-empty first page, so no blank page comes first. Every
		// later page starts fresh.
		document.newPage();
		document.add(page.getPage());
	}

}
