/*
 * Builds a sample character in memory and prints it with CharacterPrintUtil.print to the file
 * named on the command line. Its 40 advancements at 35 per page give two advancement pages ("Seite
 * 1 von 2", "Seite 2 von 2"), followed by the rewards page.
 */
package org.cymeren.splimo.print;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.cymeren.splimo.Resource;
import org.cymeren.splimo.Skill;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;

/**
 * Prints an example character, with more advancements than fit on one page and a few
 * rewards, to the PDF file named as the only argument.
 */
public class PrintExample {

	private static final Logger logger = Logger.getLogger("print");

	//-------------------------------------------------------------------
	public static void main(String[] args) throws Exception {
		// Without exactly one argument the program stops with status 1, before logging is
		// configured.
		if (args.length != 1) {
			System.err.println("Usage: PrintExample <file.pdf>");
			System.exit(1);
		}
		BasicConfigurator.configure();

		SpliMoCharacter character = new SpliMoCharacter();
		character.setName("Alrik Bärenfels");
		String[] skills = {"Akrobatik", "Athletik", "Diplomatie", "Empathie", "Heimlichkeit", "Klingenwaffen", "Naturkunde", "Wahrnehmung"};
		// 40 advancements: more than one page holds
		for (int i = 0; i < 40; i++) {
			Skill skill = new Skill(skills[i % skills.length]);
			// The count cycles 1, 2, 3 with i % 3, and each of the eight skills recurs every
			// eighth step. A fresh Skill with the same name finds the earlier value through
			// Skill's equals, so the value becomes the sum of that skill's advancements: Akrobatik
			// gets 1+3+2+1+3 = 10.
			character.setSkillValue(skill, character.getSkillValue(skill) + 1 + i % 3);
			character.addAdvancement(new SkillModification(skill, 1 + i % 3));
		}
		character.addReward(new ResourceModification(new Resource("Kontakte"), 1));
		character.addReward(new ResourceModification(new Resource("Vermögen"), 2));
		character.addReward(new SkillModification(new Skill("Wahrnehmung"), 1));

		File file = new File(args[0]);
		CharacterPrintUtil.print(character, file);
		logger.info("Wrote "+file.getAbsolutePath());
	}

}
