/*
 * Rebuilds a grid from the model on each setData; after that the only change is the value label
 * that a raise button updates.
 */
package org.cymeren.splimo.chargen.lvl.jfx;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.splimo.Skill;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.levelling.CharacterLeveller;

/**
 * Lists the character's skills with their values; the button beside each value raises the skill
 * through the leveller.
 */
public class CharacterLevelingPane extends CharacterEditPane {

	private CharacterLeveller leveller;
	private SpliMoCharacter model;

	private GridPane skills;

	//-------------------------------------------------------------------
	public CharacterLevelingPane(CharacterLeveller leveller, CharacterEditCallback callback) {
		// Same pattern as the other panes: the grid is made before super so that it can be both
		// the content and a field.
		this(leveller, callback, new GridPane());
	}

	//-------------------------------------------------------------------
	private CharacterLevelingPane(CharacterLeveller leveller, CharacterEditCallback callback, GridPane skills) {
		super(skills, callback);
		this.leveller = leveller;
		this.skills = skills;
		skills.setHgap(10);
		skills.setVgap(5);
	}

	//-------------------------------------------------------------------
	public void setData(SpliMoCharacter model) {
		this.model = model;
		refresh();
	}

	//-------------------------------------------------------------------
	/**
	 * One row per skill: name, value and the raise button.
	 */
	private void refresh() {
		// Clearing first lets setData be called again without doubling rows; the model must
		// already be set, and refresh is reached only through setData.
		skills.getChildren().clear();
		int row = 0;
		for (Skill skill : model.getSkills()) {
			Label value = new Label(String.valueOf(model.getSkillValue(skill)));
			Button raise = new Button("+");
			// The label shows what increase returns rather than reading the model again; e.g.
			// Athletik at 3 shows 4 after one click.
			raise.setOnAction(event -> value.setText(String.valueOf(leveller.increase(skill))));
			skills.addRow(row++, new Label(skill.getName()), value, raise);
		}
	}

}
