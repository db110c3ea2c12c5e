/*
 * Checks the printed PDF end to end. A helper prints into memory and parses the bytes with
 * PdfReader. The tests then extract each page's text and look for the heading, the name, the page
 * counter and each row. The sample character has 2 * 35 + 5 = 75 advancements, split over pages of
 * 35, 35 and 5, with the rewards on a fourth page. The preference test changes the stored template
 * and removes it again.
 */
package org.cymeren.splimo.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.prefs.Preferences;

import org.cymeren.splimo.Resource;
import org.cymeren.splimo.Skill;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;
import org.cymeren.splimo.print.CharacterPrintUtil.ColorScheme;
import org.junit.jupiter.api.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * Prints a character and reads the PDF's text back. Preferences live in target/prefs (pom).
 */
class CharacterPrintUtilTest {

	private static final int PER_PAGE = CharacterPrintUtil.ADVANCEMENTS_PER_PAGE;

	//-------------------------------------------------------------------
	private static PdfReader print(SpliMoCharacter character) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CharacterPrintUtil.print(character, out);
		// print closes the document before it returns, so the byte array already holds the
		// complete PDF.
		return new PdfReader(out.toByteArray());
	}

	//-------------------------------------------------------------------
	/** Two full advancement pages and a part page, then the rewards page */
	private static SpliMoCharacter character() {
		SpliMoCharacter character = new SpliMoCharacter();
		character.setName("Alrik Bärenfels");
		// Distinct names and values, so each row can be found
		for (int i = 0; i < 2 * PER_PAGE + 5; i++)
			character.addAdvancement(new SkillModification(new Skill("Fertigkeit " + i), i % 5 + 1));
		character.addReward(new ResourceModification(new Resource("Kontakte"), 2));
		character.addReward(new SkillModification(new Skill("Wahrnehmung"), 1));
		return character;
	}

	//-------------------------------------------------------------------
	@Test
	void advancementPagesShowNameTitlePageAndEveryAdvancement() throws Exception {
		PdfReader reader = print(character());
		// 75 advancements need (75 + 34) / 35 = 3 pages; the rewards page makes 4.
		assertEquals(4, reader.getNumberOfPages());
		for (int page = 1; page <= 3; page++) {
			String text = PdfTextExtractor.getTextFromPage(reader, page);
			assertTrue(text.contains("Steigerungen"), text);
			assertTrue(text.contains("Alrik Bärenfels"), text);
			assertTrue(text.contains("Seite " + page + " von 3"), text);
			// The min bound ends page 3 at index 74, so that page covers 70 to 74. The trailing
			// "\n" requires the row to end right after its value.
			for (int i = (page - 1) * PER_PAGE; i < Math.min(page * PER_PAGE, 2 * PER_PAGE + 5); i++)
				assertTrue(text.contains("Fertigkeit " + i + " +" + (i % 5 + 1) + "\n"), "row " + i + " in\n" + text);
		}
	}

	//-------------------------------------------------------------------
	@Test
	void rewardsPageShowsEveryReward() throws Exception {
		PdfReader reader = print(character());
		String text = PdfTextExtractor.getTextFromPage(reader, reader.getNumberOfPages());
		assertTrue(text.contains("Belohnungen"), text);
		assertTrue(text.contains("Alrik Bärenfels"), text);
		// Unlike the advancement pages, the rewards page must carry no page counter.
		assertTrue(!text.contains("Seite"), text);
		assertTrue(text.contains("Kontakte +2"), text);
		assertTrue(text.contains("Wahrnehmung +1"), text);
	}

	//-------------------------------------------------------------------
	@Test
	void storedTemplatePicksScheme() throws Exception {
		Preferences pref = Preferences.userRoot().node("/org/cymeren/splimo/print");
		try {
			// Removing the key first makes the default branch run, whatever value the store still
			// holds.
			pref.remove("template");
			assertEquals(ColorScheme.STANDARD, CharacterPrintUtil.getColorScheme());
			pref.put("template", "pink");
			assertEquals(ColorScheme.PINK, CharacterPrintUtil.getColorScheme());
			pref.put("template", "grey");
			assertEquals(ColorScheme.GREY, CharacterPrintUtil.getColorScheme());
		} finally {
			// The finally block clears the key even when an assertion fails, so later prints read
			// STANDARD again.
			pref.remove("template");
		}
	}

}
