/*
 * Pairs a skill with a point count, fixed at construction. BasicElement prints it as the skill's
 * name and signed count, and PrintExample adds the same count to the character's skill value.
 */
package org.cymeren.splimo.modifications;

import org.cymeren.splimo.Skill;

/**
 * Raises a skill by a number of points.
 */
public class SkillModification implements Modification {

	private final Skill skill;
	private final int value;

	//-------------------------------------------------------------------
	public SkillModification(Skill skill, int value) {
		this.skill = skill;
		this.value = value;
	}

	//-------------------------------------------------------------------
	public Skill getSkill() {
		return skill;
	}

	//-------------------------------------------------------------------
	public int getValue() {
		return value;
	}

}
