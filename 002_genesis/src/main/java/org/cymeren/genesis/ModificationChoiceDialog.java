/*
 * Keeps the right list as the one source of the answer: the selection listener copies the picked
 * option into it alone, or empties it when the selection is cleared, and getChoice reads it back,
 * so the array holds zero or one modification.
 */
package org.cymeren.genesis;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;

import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ModificationChoice;

/**
 * Lets the user pick one option of a modification choice: the options by name on the left, the
 * picked one with its value on the right. The caller handles OK through setOnAction.
 */
public class ModificationChoiceDialog extends BaseChoiceDialog {

	private ListView<Modification> options;
	private ListView<Modification> result;

	//-------------------------------------------------------------------
	public ModificationChoiceDialog(ModificationChoice choice) {
		super(5);
		this.choice = choice;

		options = new ListView<Modification>();
		options.setCellFactory(list -> new DistributeModificationCell());
		options.getItems().setAll(choice.getOptions());
		result = new ListView<Modification>();
		result.setCellFactory(list -> new ResultModificationCell());
		options.setPrefSize(200, 150);
		result.setPrefSize(200, 150);
		options.getSelectionModel().selectedItemProperty().addListener((obs, was, is) -> {
			if (is==null)
				result.getItems().clear();
			else
				result.getItems().setAll(is);
		});

		ok = new Button(res.getString("button.ok"));
		// The binding keeps OK disabled while nothing is picked, so an OK handler finds exactly
		// one modification in the right list.
		ok.disableProperty().bind(options.getSelectionModel().selectedItemProperty().isNull());

		HBox lists = new HBox(10, options, result);
		lists.getStyleClass().add("wizard-content");
		HBox buttons = new HBox(ok);
		buttons.setAlignment(Pos.CENTER);
		buttons.getStyleClass().add("wizard-buttonbar");
		getChildren().addAll(lists, buttons);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.genesis.BaseChoiceDialog#getChoice()
	 */
	@Override
	public Modification[] getChoice() {
		// With no selection the array is empty, not null.
		return result.getItems().toArray(new Modification[0]);
	}

}
