package org.cymeren.splimo.chargen.lvl.jfx;

import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.splimo.Skill;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.levelling.CharacterLeveller;

/**
 * Lists the character's skills with their values; the button beside each value raises the skill
 * through the leveller. OK and Cancel report to the callback and hide the window.
 */
public class CharacterLevelingPane extends VBox {

	private static final ResourceBundle res = ResourceBundle.getBundle("i18n/ui");

	private CharacterLeveller leveller;
	private CharacterEditCallback callback;
	private SpliMoCharacter model;

	private GridPane skills;

	//-------------------------------------------------------------------
	public CharacterLevelingPane(CharacterLeveller leveller, CharacterEditCallback callback) {
		super(5);
		this.leveller = leveller;
		this.callback = callback;

		skills = new GridPane();
		skills.setHgap(10);
		skills.setVgap(5);
		skills.getStyleClass().add("wizard-content");

		Button ok = new Button(res.getString("button.ok"));
		Button cancel = new Button(res.getString("button.cancel"));
		ok.setOnAction(event -> close(false));
		cancel.setOnAction(event -> close(true));
		HBox buttons = new HBox(10, ok, cancel);
		buttons.setAlignment(Pos.CENTER);
		buttons.getStyleClass().add("wizard-buttonbar");

		getChildren().addAll(skills, buttons);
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
		skills.getChildren().clear();
		int row = 0;
		for (Skill skill : model.getSkills()) {
			Label value = new Label(String.valueOf(model.getSkillValue(skill)));
			Button raise = new Button("+");
			raise.setOnAction(event -> value.setText(String.valueOf(leveller.increase(skill))));
			skills.addRow(row++, new Label(skill.getName()), value, raise);
		}
	}

	//-------------------------------------------------------------------
	private void close(boolean cancel) {
		callback.dialogClosed(cancel);
		if (getScene()!=null && getScene().getWindow()!=null)
			getScene().getWindow().hide();
	}

}
