/*
 * A horizontal bar of clickable image icons. Each icon sits half-transparent inside its own pane,
 * and the pane is mapped to the callback that runs when it is clicked. Hovering adds a blue drop
 * shadow, and leaving removes it again.
 */
package org.cymeren.genesis;

import java.util.HashMap;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.util.Callback;

public class ButtonBar extends HBox {

	/**
	 * Keyed by the wrapper pane rather than the image view, because the mouse handlers are
	 * installed on the pane and receive it as the event source.
	 */
	private Map<Pane, Callback<ImageView,String>> mapping;

	//--------------------------------------------------------------------
	public ButtonBar(double spacing) {
		super(spacing);
		mapping = new HashMap<Pane, Callback<ImageView,String>>();
		
		this.getStyleClass().add("wizard-buttonbar");
	}

	//--------------------------------------------------------------------
	public void addIcon(Image image, Callback<ImageView,String> callback) {
		ImageView view = new ImageView(image);
		// Icons start dimmed at half opacity. Only the shadow changes on hover; the opacity stays
		// the same.
		view.setOpacity(0.5);
		// The pane's only child is the image view, and the handlers below rely on reading it at
		// index 0.
		Pane pane = new Pane();
		pane.getChildren().add(view);
		this.getChildren().add(pane);
		mapping.put(pane, callback);
		pane.setOnMouseEntered(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				Pane pane = (Pane)event.getSource();
				// Only the image view in the Pane
				pane.getChildren().get(0).setEffect(new DropShadow(0.1, Color.BLUE));
			}});
		pane.setOnMouseExited(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				Pane pane = (Pane)event.getSource();
				// Only the image view in the Pane
				pane.getChildren().get(0).setEffect(null);
			}});
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				Pane pane = (Pane)event.getSource();
				// Only the image view in the Pane
				ImageView view = (ImageView) pane.getChildren().get(0);
				// Passes the clicked icon's image view to its callback, so one callback can change
				// the icon it belongs to. The String the callback returns is ignored.
				mapping.get(event.getSource()).call(view);
			}});
	}

}
