/*
 * Shows an "About" panel: a translated heading, a web view holding the bundled `html/about.html`
 * page, and an OK button that closes the window. The constructor builds the controls first, then
 * lays them out, then wires the button, and each step relies on the fields set by the one before
 * it.
 */
package org.cymeren.genesis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

public class AboutDialog extends VBox {
	
	private static final ResourceBundle genRes = ResourceBundle.getBundle("i18n/genesis");
	private static final ResourceBundle res = ResourceBundle.getBundle("i18n/ui");
	
	private Button ok;
	private WebView webView;
	
	//-------------------------------------------------------------------
	public AboutDialog() {
		initComponents();
		initLayout();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		ok = new Button(res.getString("button.ok"));
		
		webView = new WebView();
		// The page is read through the system class loader, so `html/about.html` must be on that
		// loader's classpath. If it is absent, the web view stays blank and only a message is
		// printed.
		InputStream ins = ClassLoader.getSystemClassLoader().getResourceAsStream("html/about.html");
		if (ins!=null) {
			StringBuffer buf = new StringBuffer();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(ins))) {
				String line;
				// `readLine` strips line endings, so each line gets "\r\n" added back. If reading
				// fails partway, the stack trace is printed and the lines read so far are still
				// loaded.
				while ( (line=reader.readLine()) != null )
					buf.append(line+"\r\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			webView.getEngine().loadContent(buf.toString());
		} else {
			System.err.println("Did not find about.html");
		}
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		Label head = new Label(genRes.getString("dialog.title.about"));
		head.getStyleClass().add("wizard-heading");
		head.setMaxWidth(Double.MAX_VALUE);
		head.setAlignment(Pos.CENTER);
		
		webView.getStyleClass().add("wizard-content");
		
		TilePane buttonBarLeft = new TilePane();
		buttonBarLeft.getChildren().add(ok);
		buttonBarLeft.setMaxWidth(Double.MAX_VALUE);
		buttonBarLeft.setAlignment(Pos.CENTER);
		buttonBarLeft.getStyleClass().add("wizard-buttonbar");
		
		// Children stack top to bottom in this order: heading, page, button bar.
		this.getChildren().addAll(head, webView, buttonBarLeft);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		ok.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// This only works once the dialog is shown in a scene, because `getScene()` is
				// null before that. It hides the whole window that holds the dialog.
				getScene().getWindow().hide();
			}});
	}
	
}
