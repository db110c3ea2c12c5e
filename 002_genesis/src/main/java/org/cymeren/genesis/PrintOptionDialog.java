/*
 * Provides a panel for choosing the print template from three fixed names and keeping the choice
 * in the user's Java Preferences. The constructor must create the controls (init) before placing
 * them (initLayout), and only then select the stored template (initData). Each selection change is
 * written to the preference at once through setTemplate, so the Apply button only hides the
 * hosting window.
 */
package org.cymeren.genesis;

import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;

//-------------------------------------------------------------------
public class PrintOptionDialog extends VBox implements EventHandler<ActionEvent>{

	private static final Logger logger = Logger.getLogger("genesis");

	private final static ResourceBundle res = ResourceBundle.getBundle("i18n/genesis");
	private static final ResourceBundle genRes = ResourceBundle.getBundle("i18n/ui");

	/**
	 * Holds the chosen template under the key "template" in this user-level preference node.
	 */
	private Preferences pref = Preferences.userRoot().node("/org/cymeren/splimo/print");
	
	private ChoiceBox<String> template_cb;
	
	private Button ok;
	
	//-------------------------------------------------------------------
	public PrintOptionDialog() {
		init();
		initLayout();
		
		initData();
	}
	
	//-------------------------------------------------------------------
	private void init() {
		String[] templates = new String[]{"standard", "pink", "grey"};
		template_cb = new ChoiceBox<String>();
		template_cb.getItems().addAll(templates);
		template_cb.setConverter(new StringConverter<String>() {
			public String fromString(String string) {return null;}
			// Shows the localized label for a template name: for example, "pink" is looked up as
			// print.option.template.pink. fromString is not needed, since the box only displays
			// its items.
			public String toString(String obj) {return res.getString("print.option.template."+obj);}
		});
		template_cb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>(){
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Fires on every selection, including the one made by initData, so the loaded
				// value is written back unchanged.
				setTemplate(newValue);
			}});
		
		ok = new Button(genRes.getString("button.apply"));
		ok.setOnAction(this);
	}
	
	//-------------------------------------------------------------------
	private void initLayout() {
		Label heaTemplate  = new Label(res.getString("print.option.template"));
		
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(5);
		grid.getStyleClass().add("wizard-content");
		grid.add(heaTemplate, 0, 0);
		grid.add(template_cb, 1, 0);
		
    	HBox buttons = new HBox();
    	buttons.setAlignment(Pos.CENTER);
    	buttons.setMaxWidth(Double.MAX_VALUE);
    	buttons.getStyleClass().add("wizard-buttonbar");
    	buttons.getChildren().add(ok);
		
		getChildren().addAll(grid, buttons);
	}
	
	//-------------------------------------------------------------------
	private void initData() {
		// When nothing is stored yet the lookup gives null, so the first run falls back to
		// "standard".
		String current = pref.get("template", null);
		if (current==null)
			current = "standard";
		
		template_cb.getSelectionModel().select(current);
	}
	
	//-------------------------------------------------------------------
	private void setTemplate(String template) {
		logger.info("Set print template to '"+template+"'");
		pref.put("template", template);
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.EventHandler#handle(javafx.event.Event)
	 */
	@Override
	public void handle(ActionEvent event) {
		if (event.getSource()==ok) {
			// Needs the panel to sit in a shown scene. Nothing is saved here, because the listener
			// has already stored the template.
			getScene().getWindow().hide();
		}
	}

}
