/*
 * Shows blocking pop-up dialogs: showMessage displays a text with an OK button, and
 * showOkCancelMessage asks a question and returns the answer. Both build a VBox, wire button
 * handlers that hide the window, then call showAndWait, which returns only once the window is
 * hidden. The OK/Cancel variant passes the clicked button back through the layout's user data.
 */
package org.cymeren.genesis;

import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MessageDialog {
	
	/**
	 * Dialog titles come from the genesis bundle and button labels from the shared ui bundle; both
	 * are loaded once, when the class is initialised.
	 */
	private static final ResourceBundle res = ResourceBundle.getBundle("i18n/genesis");
	private static final ResourceBundle genRes = ResourceBundle.getBundle("i18n/ui");

	//-------------------------------------------------------------------
	public static void showMessage(String message)
	{
		VBox layout = new VBox(10);
		layout.setPadding(new Insets(3));
		layout.setAlignment(Pos.CENTER);
		
		Label label = new Label(message);
		Button button = new Button(genRes.getString("button.ok"));
		layout.getChildren().addAll(label, button);
		
		button.setOnAction(new EventHandler<ActionEvent>(){
			@Override
			public void handle(ActionEvent event) {
				// Hiding the window ends showAndWait below, so showMessage returns to its caller.
				layout.getScene().getWindow().hide();
			}
			});
		
		Scene scene = new Scene(layout);
		
		Stage stage = new Stage();
		stage.setTitle(res.getString("dialog.title.info"));
		stage.setScene(scene);
		stage.showAndWait();
	}
	
	//-------------------------------------------------------------------
	public static boolean showOkCancelMessage(String message)
	{
		VBox layout = new VBox(10);
		layout.setPadding(new Insets(3));
		layout.setAlignment(Pos.CENTER);
		
		Label label = new Label(message);
		
		Button button = new Button(genRes.getString("button.ok"));
		// Lets OK fill its tile, since TilePane gives every tile the size of its largest child.
		button.setMaxWidth(Double.MAX_VALUE);
		Button button2  = new Button(genRes.getString("button.cancel"));
		TilePane pane = new TilePane();
		pane.setHgap(10);
		pane.setAlignment(Pos.CENTER);
		pane.getChildren().addAll(button, button2);
		pane.getStyleClass().add("wizard-buttonbar");

		layout.getChildren().addAll(label, pane);
		
		button.setOnAction(new EventHandler<ActionEvent>(){
			@Override
			public void handle(ActionEvent event) {
				// The handler cannot return a value, so the answer is parked on the layout and
				// read after showAndWait returns.
				layout.setUserData(true);
				layout.getScene().getWindow().hide();
			}
			});
		button2.setOnAction(new EventHandler<ActionEvent>(){
			@Override
			public void handle(ActionEvent event) {
				layout.setUserData(false);
				layout.getScene().getWindow().hide();
			}
			});
		
		Scene scene = new Scene(layout);
		scene.getStylesheets().add("css/default.css");
		
		Stage stage = new Stage();
		// Modal to the whole application, so no other window of it takes input until the question
		// is answered.
		stage.initModality(Modality.APPLICATION_MODAL);
		stage.setAlwaysOnTop(true);
		stage.setTitle(res.getString("dialog.title.question"));
		stage.setScene(scene);
		stage.showAndWait();
		
		// Closing the window without a button leaves no user data: treat as cancel
		return Boolean.TRUE.equals(layout.getUserData());
	}

}
