package org.cymeren.splimo.levelling;

import org.apache.log4j.Logger;
import org.cymeren.splimo.Skill;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.SkillModification;

/**
 * Raises the skills of one character and records each raise among its advancements.
 */
public class CharacterLeveller {

	private static final Logger logger = Logger.getLogger("splimo.levelling");

	private SpliMoCharacter model;

	//-------------------------------------------------------------------
	public CharacterLeveller(SpliMoCharacter model) {
		this.model = model;
	}

	//-------------------------------------------------------------------
	/**
	 * Raises the skill by one point and adds that point as an advancement.
	 * @return the new skill value
	 */
	public int increase(Skill skill) {
		// Each call adds one point and one advancement of value 1. Three raises of a skill at 3
		// give 6 and three entries of +1.
		int value = model.getSkillValue(skill)+1;
		model.setSkillValue(skill, value);
		model.addAdvancement(new SkillModification(skill, 1));
		logger.info("Raised "+skill.getName()+" of "+model.getName()+" to "+value);
		return value;
	}

}
