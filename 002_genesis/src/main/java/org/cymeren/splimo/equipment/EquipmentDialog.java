package org.cymeren.splimo.equipment;

import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.chargen.lvl.jfx.CharacterEditCallback;
import org.cymeren.splimo.levelling.CharacterLeveller;

/**
 * Lists the character's equipment. OK and Cancel report to the callback and hide the window.
 */
public class EquipmentDialog extends VBox {

	private static final ResourceBundle res = ResourceBundle.getBundle("i18n/ui");

	private CharacterEditCallback callback;

	private ListView<String> items;

	//-------------------------------------------------------------------
	/**
	 * @param leveller taken like the leveling pane takes it; listing the equipment raises nothing
	 */
	public EquipmentDialog(CharacterLeveller leveller, CharacterEditCallback callback) {
		super(5);
		this.callback = callback;

		Label head = new Label(res.getString("label.equipment"));
		head.getStyleClass().add("title");
		items = new ListView<String>();
		VBox content = new VBox(5, head, items);
		content.getStyleClass().add("wizard-content");

		Button ok = new Button(res.getString("button.ok"));
		Button cancel = new Button(res.getString("button.cancel"));
		ok.setOnAction(event -> close(false));
		cancel.setOnAction(event -> close(true));
		HBox buttons = new HBox(10, ok, cancel);
		buttons.setAlignment(Pos.CENTER);
		buttons.getStyleClass().add("wizard-buttonbar");

		getChildren().addAll(content, buttons);
	}

	//-------------------------------------------------------------------
	public void setData(SpliMoCharacter model) {
		items.getItems().setAll(model.getEquipment());
	}

	//-------------------------------------------------------------------
	private void close(boolean cancel) {
		callback.dialogClosed(cancel);
		if (getScene()!=null && getScene().getWindow()!=null)
			getScene().getWindow().hide();
	}

}
