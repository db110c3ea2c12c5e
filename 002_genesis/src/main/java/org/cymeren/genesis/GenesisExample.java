/*
 * Opens a JavaFX window with a column of buttons and a status label under them. Each button builds
 * its dialog fresh and shows it modally through show, which blocks until the dialog's window
 * hides, and the character and choice buttons then write the outcome to the status label. One
 * sample character from createCharacter is shared by all of them: the character pane raises its
 * skills and the choice dialog adds rewards, so changes pile up across clicks.
 */
package org.cymeren.genesis;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.cymeren.splimo.Resource;
import org.cymeren.splimo.Skill;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.levelling.CharacterLeveller;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ModificationChoice;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;

/**
 * Example: one button per dialog of this part, and a line telling the last answer. Run it with the
 * resources on the class path, since the dialogs load them through the system class loader.
 */
public class GenesisExample extends Application {

	private SpliMoCharacter character;
	private Label status;

	//-------------------------------------------------------------------
	public static void main(String[] args) {
		launch(args);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.application.Application#start(javafx.stage.Stage)
	 */
	@Override
	public void start(Stage stage) {
		character = createCharacter();
		status = new Label();

		// The Frage button writes the boolean answer of the OK/Cancel message as OK or Abbrechen;
		// the Hinweis button only shows its message.
		VBox root = new VBox(8,
				button("Über Genesis", () -> show(new AboutDialog(), "Über")),
				button("CoSpace-Zugang", () -> show(narrow(new CloudSettingsDialog()), "CoSpace")),
				button("Druckoptionen", () -> show(new PrintOptionDialog(), "Drucken")),
				button("Hinweis", () -> MessageDialog.showMessage("Die Werte wurden gespeichert.")),
				button("Frage", () -> status.setText("Frage: "+(MessageDialog.showOkCancelMessage("Charakter verwerfen?") ? "OK" : "Abbrechen"))),
				button("Charakter", this::showCharacter),
				button("Auswahl", this::showChoice),
				status);
		root.setPadding(new Insets(10));

		stage.setTitle("Genesis");
		stage.setScene(new Scene(root, 300, 330));
		stage.show();
	}

	//-------------------------------------------------------------------
	private void showCharacter() {
		// The leveller and the pane get the same character, so raises made in the pane land in it
		// and show up in later dialogs.
		CharacterPane pane = new CharacterPane(new CharacterLeveller(character));
		pane.setData(character);
		pane.setPrefSize(600, 500);
		show(pane, character.getName());
		// Read only after show returns, that is once the pane's window has hidden.
		status.setText("Charakter: "+(pane.wasCancelled() ? "abgebrochen" : "OK"));
	}

	//-------------------------------------------------------------------
	private void showChoice() {
		ModificationChoiceDialog dialog = new ModificationChoiceDialog(new ModificationChoice(
				new SkillModification(new Skill("Heimlichkeit"), 2),
				new SkillModification(new Skill("Wahrnehmung"), 2),
				new ResourceModification(new Resource("Kontakte"), 1)));
		// Runs on OK; every picked modification becomes a reward of the shared character, and the
		// count is 1 because the dialog keeps only the selected option, so the line reads
		// "Auswahl: 1 Belohnung".
		dialog.setOnAction(event -> {
			for (Modification mod : dialog.getChoice())
				character.addReward(mod);
			status.setText("Auswahl: "+dialog.getChoice().length+" Belohnung");
			// Hiding the window lets show return from showAndWait.
			dialog.getScene().getWindow().hide();
		});
		show(dialog, "Auswahl");
	}

	//-------------------------------------------------------------------
	private static Button button(String text, Runnable action) {
		Button button = new Button(text);
		// Double.MAX_VALUE lets the VBox stretch each button to the column's full width.
		button.setMaxWidth(Double.MAX_VALUE);
		button.setOnAction(event -> action.run());
		return button;
	}

	//-------------------------------------------------------------------
	/**
	 * Gives the dialog a width, so that its long texts wrap.
	 */
	private static Region narrow(Region dialog) {
		dialog.setPrefWidth(420);
		return dialog;
	}

	//-------------------------------------------------------------------
	/**
	 * Shows the dialog in its own window and waits until it hides.
	 */
	private static void show(Region dialog, String title) {
		dialog.setPadding(new Insets(5));
		Scene scene = new Scene(dialog);
		scene.getStylesheets().add("css/default.css");
		Stage stage = new Stage();
		stage.setTitle(title);
		stage.setScene(scene);
		stage.showAndWait();
	}

	//-------------------------------------------------------------------
	private static SpliMoCharacter createCharacter() {
		SpliMoCharacter model = new SpliMoCharacter();
		model.setName("Alrike");
		String[] skills = {"Akrobatik", "Athletik", "Heimlichkeit", "Schwimmen", "Wahrnehmung"};
		// Values run from 2 upward in array order: Akrobatik 2, Athletik 3, and so on to
		// Wahrnehmung 6.
		for (int i=0; i<skills.length; i++)
			model.setSkillValue(new Skill(skills[i]), 2+i);
		// One advancement and one reward are there from the start, so the history tab is not empty
		// when first shown.
		model.addAdvancement(new SkillModification(new Skill("Athletik"), 1));
		model.addReward(new ResourceModification(new Resource("Ansehen"), 1));
		model.addEquipment("Kurzschwert");
		model.addEquipment("Rucksack");
		model.addEquipment("Seil (10 m)");
		return model;
	}

}
