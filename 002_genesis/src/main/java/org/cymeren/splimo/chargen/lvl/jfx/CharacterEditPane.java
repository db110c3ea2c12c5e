/*
 * Places a subclass's content above a centred OK and Cancel bar; both buttons go through close,
 * and subclasses build their headings with title from the same ui bundle.
 */
package org.cymeren.splimo.chargen.lvl.jfx;

import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Base of the panes that show a character: the content above OK and Cancel, which report to the
 * callback and hide the window.
 */
public abstract class CharacterEditPane extends VBox {

	/**
	 * Loaded once for all panes; a missing i18n/ui bundle fails class initialisation.
	 */
	protected static final ResourceBundle res = ResourceBundle.getBundle("i18n/ui");

	private CharacterEditCallback callback;

	//-------------------------------------------------------------------
	protected CharacterEditPane(Node content, CharacterEditCallback callback) {
		super(5);
		this.callback = callback;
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
	/**
	 * A heading from the ui bundle.
	 */
	protected static Label title(String key) {
		Label label = new Label(res.getString(key));
		label.getStyleClass().add("title");
		return label;
	}

	//-------------------------------------------------------------------
	private void close(boolean cancel) {
		// The callback is told before the window hides, so it runs even when the pane sits in no
		// window; without a scene or a window there is nothing to hide and only the callback runs.
		callback.dialogClosed(cancel);
		if (getScene()!=null && getScene().getWindow()!=null)
			getScene().getWindow().hide();
	}

}
