package org.cymeren.splimo.chargen.lvl.jfx;

import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;

/**
 * Lists the character's advancements and rewards. OK and Cancel report to the callback and hide
 * the window.
 */
public class CharacterHistoryPane extends VBox {

	private static final ResourceBundle res = ResourceBundle.getBundle("i18n/ui");

	private CharacterEditCallback callback;
	private SpliMoCharacter model;

	private ListView<String> advancements;
	private ListView<String> rewards;

	//-------------------------------------------------------------------
	public CharacterHistoryPane(CharacterEditCallback callback) {
		super(5);
		this.callback = callback;

		advancements = new ListView<String>();
		rewards = new ListView<String>();
		Label headAdv = new Label(res.getString("label.advancements"));
		Label headRew = new Label(res.getString("label.rewards"));
		headAdv.getStyleClass().add("title");
		headRew.getStyleClass().add("title");
		VBox content = new VBox(5, headAdv, advancements, headRew, rewards);
		content.getStyleClass().add("wizard-content");

		Button ok = new Button(res.getString("button.ok"));
		Button cancel = new Button(res.getString("button.cancel"));
		ok.setOnAction(event -> close(false));
		cancel.setOnAction(event -> close(true));
		HBox buttons = new HBox(10, ok, cancel);
		buttons.setAlignment(Pos.CENTER);
		buttons.getStyleClass().add("wizard-buttonbar");

		getChildren().addAll(content, buttons);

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
		if (model==null)
			return;
		advancements.getItems().setAll(toText(model.getAdvancements()));
		rewards.getItems().setAll(toText(model.getRewards()));
	}

	//-------------------------------------------------------------------
	private static List<String> toText(List<Modification> mods) {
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

	//-------------------------------------------------------------------
	private void close(boolean cancel) {
		callback.dialogClosed(cancel);
		if (getScene()!=null && getScene().getWindow()!=null)
			getScene().getWindow().hide();
	}

}
