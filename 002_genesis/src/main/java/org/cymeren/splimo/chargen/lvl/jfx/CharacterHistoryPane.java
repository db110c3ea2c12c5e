/*
 * Builds two text lists, advancements and rewards, from the model each time refresh runs: on
 * setData and whenever the node holding the pane turns visible.
 */
package org.cymeren.splimo.chargen.lvl.jfx;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;

/**
 * Lists the character's advancements and rewards.
 */
public class CharacterHistoryPane extends CharacterEditPane {

	private SpliMoCharacter model;

	private ListView<String> advancements;
	private ListView<String> rewards;

	//-------------------------------------------------------------------
	public CharacterHistoryPane(CharacterEditCallback callback) {
		// The lists are created here and handed to the private constructor, because they must go
		// into the content given to super, which has to be the first statement.
		this(callback, new ListView<String>(), new ListView<String>());
	}

	//-------------------------------------------------------------------
	private CharacterHistoryPane(CharacterEditCallback callback, ListView<String> advancements, ListView<String> rewards) {
		super(new VBox(5, title("label.advancements"), advancements, title("label.rewards"), rewards), callback);
		this.advancements = advancements;
		this.rewards = rewards;

		// A tab pane shows a tab by making the holder of its content visible. Read the lists again
		// then, since raises elsewhere add advancements.
		parentProperty().addListener((obs, oldParent, parent) -> {
			if (parent!=null)
				parent.visibleProperty().addListener((o, was, is) -> { if (is) refresh(); });
		});
	}

	//-------------------------------------------------------------------
	public void setData(SpliMoCharacter model) {
		this.model = model;
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Before setData there is no model and nothing to read.
		if (model==null)
			return;
		// setAll replaces the list contents, so repeated refreshes never duplicate entries.
		advancements.getItems().setAll(toText(model.getAdvancements()));
		rewards.getItems().setAll(toText(model.getRewards()));
	}

	//-------------------------------------------------------------------
	private static List<String> toText(List<Modification> mods) {
		// Keeps the order of the model's list.
		return mods.stream().map(CharacterHistoryPane::toText).collect(Collectors.toList());
	}

	//-------------------------------------------------------------------
	private static String toText(Modification mod) {
		if (mod instanceof SkillModification)
			return ((SkillModification)mod).getSkill().getName()+" +"+((SkillModification)mod).getValue();
		if (mod instanceof ResourceModification)
			return ((ResourceModification)mod).getResource().getName()+" +"+((ResourceModification)mod).getValue();
		return String.valueOf(mod);
	}

}
