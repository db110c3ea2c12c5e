/*
 * Edits a user name and password stored in the current user's Java preferences. The constructor
 * opens the preference node, builds and lays out the fields, then fills them from the stored
 * values. Pressing apply saves both fields back and hides the window.
 */
package org.cymeren.genesis;

import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class CloudSettingsDialog extends VBox implements EventHandler<ActionEvent> {

	/**
	 * An absolute path, resolved from `Preferences.userRoot()`, so every user account gets its own
	 * copy.
	 */
	private static final String PREF_NODE = "/org/cymeren/rpgframework/online/social/cospace";

	private static final ResourceBundle uiRes = ResourceBundle.getBundle("i18n/ui");
	private static final ResourceBundle genRes = ResourceBundle.getBundle("i18n/genesis");

	public static final String KEY_USER = "user";
	public static final String KEY_PASS = "pass";

	private Preferences pref;

	private TextField user_tf;
	private PasswordField pass_tf;
	private Button ok;

	//-------------------------------------------------------------------
	public CloudSettingsDialog() {
		super(5);
		// `node` creates the path if it does not exist yet, so the reads below simply find no
		// stored values the first time.
		pref = Preferences.userRoot().node(PREF_NODE);
		init();
		initLayout();
		initData();
	}

	//-------------------------------------------------------------------
	private void init() {
		user_tf = new TextField();
		pass_tf = new PasswordField();

		ok = new Button(uiRes.getString("button.apply"));
		ok.setOnAction(this);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		// Children
		Label head = new Label(genRes.getString("cloud.option.cospace.title"));
		Label luser= new Label(genRes.getString("cloud.option.cospace.user"));
		Label lpass= new Label(genRes.getString("cloud.option.cospace.pass"));
		Label explain = new Label(genRes.getString("cloud.option.cospace.explain"));
		explain.setWrapText(true);

		// Style
		head.getStyleClass().add("title");

		// Layout
		Image image = new Image(ClassLoader.getSystemClassLoader().getResource("images/cospace.png").toExternalForm());
		ImageView view = new ImageView(image);
		Region dummy = new Region();
		GridPane.setVgrow(dummy, Priority.ALWAYS);
		GridPane tabPane = new GridPane();
		tabPane.setHgap(10);
		tabPane.setVgap(5);
		tabPane.getStyleClass().add("wizard-content");
		// The icon fills column 0 across rows 0 to 2. The labels go in column 1 and the input
		// fields in column 2.
		tabPane.add(view, 0, 0, 1, 3);
		tabPane.add(luser, 1, 0); tabPane.add(user_tf, 2, 0);
		tabPane.add(lpass, 1, 1); tabPane.add(pass_tf, 2, 1);
		// The empty region in row 2 takes the spare vertical space, which keeps the two field rows
		// at the top.
		tabPane.add(dummy, 1, 2);
		GridPane.setVgrow(dummy, Priority.ALWAYS);

		HBox buttons = new HBox();
		buttons.setAlignment(Pos.CENTER);
		buttons.setMaxWidth(Double.MAX_VALUE);
		buttons.getStyleClass().add("wizard-buttonbar");
		buttons.getChildren().add(ok);

		// Add to self
		this.getChildren().addAll(head, tabPane, explain, buttons);
	}

	//-------------------------------------------------------------------
	private void initData() {
		// A missing key yields null here, and the field is given that null.
		user_tf.setText( pref.get(KEY_USER, null) );
		pass_tf.setText( pref.get(KEY_PASS, null) );
	}

	//-------------------------------------------------------------------
	@Override
	public void handle(ActionEvent event) {
		// A non-null field value overwrites the stored key; a null value deletes it, so the next
		// `initData` finds nothing.
		if (user_tf.getText()!=null)
			pref.put(KEY_USER, user_tf.getText());
		else
			pref.remove(KEY_USER);

		if (pass_tf.getText()!=null)
			pref.put(KEY_PASS, pass_tf.getText());
		else
			pref.remove(KEY_PASS);

		// Hides the window after saving, which assumes the dialog is already shown in a scene.
		getScene().getWindow().hide();
	}

}
