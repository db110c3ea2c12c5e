/*
 * Shows the character's equipment as a plain list under a heading, with the OK and Cancel bar of
 * its base class.
 */
package org.cymeren.splimo.equipment;

import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.chargen.lvl.jfx.CharacterEditCallback;
import org.cymeren.splimo.chargen.lvl.jfx.CharacterEditPane;
import org.cymeren.splimo.levelling.CharacterLeveller;

/**
 * Lists the character's equipment.
 */
public class EquipmentDialog extends CharacterEditPane {

	private ListView<String> items;

	//-------------------------------------------------------------------
	/**
	 * @param leveller taken like the leveling pane takes it; listing the equipment raises nothing
	 */
	public EquipmentDialog(CharacterLeveller leveller, CharacterEditCallback callback) {
		// The leveller is dropped here; only the callback and a new list are passed on.
		this(callback, new ListView<String>());
	}

	//-------------------------------------------------------------------
	private EquipmentDialog(CharacterEditCallback callback, ListView<String> items) {
		super(new VBox(5, title("label.equipment"), items), callback);
		this.items = items;
	}

	//-------------------------------------------------------------------
	public void setData(SpliMoCharacter model) {
		// Replaces the whole list with the model's equipment, so calling it again adds no
		// duplicates.
		items.getItems().setAll(model.getEquipment());
	}

}
