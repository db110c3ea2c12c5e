/*
 * Base for vertical dialogs that let the user pick modifications. Subclasses build the OK button
 * and keep the offered `choice`; callers attach a handler to OK and then read the result from
 * `getChoice`.
 */
package org.cymeren.genesis;

import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ModificationChoice;

public abstract class BaseChoiceDialog extends VBox {

	protected static final ResourceBundle res = ResourceBundle.getBundle("i18n/ui");
	protected ModificationChoice choice;

	protected Button ok;

	//-------------------------------------------------------------------
	public BaseChoiceDialog(double spacing) {
		super(spacing);
	}

	//-------------------------------------------------------------------
	public void setOnAction(EventHandler<ActionEvent> handler) {
		// Subclasses must have created `ok` before this is called, since the base class never
		// creates it.
		ok.setOnAction(handler);
	}

	//-------------------------------------------------------------------
	public abstract Modification[] getChoice();

}
