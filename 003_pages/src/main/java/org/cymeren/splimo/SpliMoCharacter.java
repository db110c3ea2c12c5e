package org.cymeren.splimo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cymeren.splimo.modifications.Modification;

/**
 * The character as far as printing and the genesis panes read it: name, advancements,
 * rewards, skill values and equipment.
 */
public class SpliMoCharacter {

	/**
	 * May stay null; the page heading then prints an empty name.
	 */
	private String name;
	private final List<Modification> advancements = new ArrayList<>();
	private final List<Modification> rewards = new ArrayList<>();
	// Insertion order is the order getSkills() reports
	private final Map<Skill, Integer> skillValues = new LinkedHashMap<>();
	private final List<String> equipment = new ArrayList<>();

	//-------------------------------------------------------------------
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	public void setName(String name) {
		this.name = name;
	}

	//-------------------------------------------------------------------
	public List<Modification> getAdvancements() {
		// Returns the live list, not a copy. CharacterPrintUtil prints sublists of it, and callers
		// can add to it without addAdvancement().
		return advancements;
	}

	//-------------------------------------------------------------------
	public void addAdvancement(Modification mod) {
		advancements.add(mod);
	}

	//-------------------------------------------------------------------
	public List<Modification> getRewards() {
		return rewards;
	}

	//-------------------------------------------------------------------
	public void addReward(Modification mod) {
		rewards.add(mod);
	}

	//-------------------------------------------------------------------
	/** @return the skill's value, 0 when the character has none */
	public int getSkillValue(Skill skill) {
		// Also 0 for a skill explicitly set to 0, so the two cases can't be told apart here.
		return skillValues.getOrDefault(skill, 0);
	}

	//-------------------------------------------------------------------
	public void setSkillValue(Skill skill, int value) {
		// Setting a skill again replaces its value but keeps its first position in getSkills().
		skillValues.put(skill, value);
	}

	//-------------------------------------------------------------------
	/** @return the skills that have a value, in the order they were first set */
	public List<Skill> getSkills() {
		// A copy, so changing the returned list leaves the character's skills untouched.
		return new ArrayList<>(skillValues.keySet());
	}

	//-------------------------------------------------------------------
	public List<String> getEquipment() {
		// Returns the live list, like getAdvancements() and getRewards().
		return equipment;
	}

	//-------------------------------------------------------------------
	public void addEquipment(String item) {
		equipment.add(item);
	}

}
