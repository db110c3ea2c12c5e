/*
 * Drives the genesis dialogs on the JavaFX thread. Each test builds a dialog through fx, shows it
 * in its own stage, finds controls by style class and text with the small lookup helpers, fires
 * buttons or mouse events, and then checks the window state, the stored preferences or the model.
 * The toolkit is started once for the class and kept alive between tests. Modal message dialogs
 * are opened with runLater so that the test thread can still answer them while they block.
 */
package org.cymeren.genesis;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.cymeren.splimo.Resource;
import org.cymeren.splimo.Skill;
import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.levelling.CharacterLeveller;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ModificationChoice;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each dialog and the character pane through the real classes on the JavaFX thread. The
 * preferences live in the folder that the build names in java.util.prefs.userRoot.
 */
class GenesisDialogsTest {

	//-------------------------------------------------------------------
	@BeforeAll
	static void startFx() {
		// startup throws IllegalStateException once the toolkit runs, e.g. when another test class
		// in the same JVM started it first.
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {
		}
		// Without this, hiding the last test window would end the toolkit, and later fx jobs would
		// never run.
		Platform.setImplicitExit(false);
	}

	//-------------------------------------------------------------------
	/** Runs the job on the JavaFX thread and waits for its result. */
	static <T> T fx(Callable<T> job) throws Exception {
		// Failures inside the job reach the caller wrapped in an ExecutionException from get, and
		// a job that does not finish within 20 seconds gives a TimeoutException; calling fx on the
		// JavaFX thread itself would wait for a job queued behind it.
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	//-------------------------------------------------------------------
	static Stage show(Parent root) {
		Scene scene = new Scene(root);
		scene.getStylesheets().add("css/default.css");
		Stage stage = new Stage();
		stage.setScene(scene);
		stage.show();
		return stage;
	}

	//-------------------------------------------------------------------
	static <T extends Node> List<T> all(Node root, String selector, Class<T> type) {
		// lookupAll also matches the root itself, and the filter drops nodes of other classes that
		// carry the same style class.
		return root.lookupAll(selector).stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	//-------------------------------------------------------------------
	static Button button(Node root, String text) {
		// Takes the first button whose text matches exactly; if none matches,
		// NoSuchElementException is thrown.
		return all(root, ".button", Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	//-------------------------------------------------------------------
	static List<String> texts(Node root, String selector) {
		// Null and empty texts are left out, so only visible wording is compared.
		return all(root, selector, Labeled.class).stream().map(Labeled::getText).filter(t -> t!=null && !t.isEmpty()).collect(Collectors.toList());
	}

	//-------------------------------------------------------------------
	/** The shown window with that title. */
	static Stage window(String title) {
		// Searches every open window for a Stage with exactly that title.
		return Window.getWindows().stream().filter(w -> w instanceof Stage && title.equals(((Stage)w).getTitle()))
				.map(w -> (Stage)w).findFirst().orElseThrow();
	}

	//-------------------------------------------------------------------
	@Test
	void aboutShowsPageAndOkHides() throws Exception {
		Stage stage = fx(() -> show(new AboutDialog()));
		WebView web = fx(() -> (WebView)stage.getScene().getRoot().lookup(".web-view"));
		// Polls the load state up to 100 times, 100 ms apart, so the page gets about ten seconds;
		// a page that never loads fails at the assertion below.
		for (int i=0; i<100 && fx(() -> web.getEngine().getLoadWorker().getState())!=Worker.State.SUCCEEDED; i++)
			Thread.sleep(100);
		assertTrue(fx(() -> (String)web.getEngine().executeScript("document.body.textContent")).contains("Charaktergenerator"));
		fx(() -> { button(stage.getScene().getRoot(), "OK").fire(); return null; });
		assertFalse(fx(stage::isShowing));
	}

	//-------------------------------------------------------------------
	@Test
	void cloudSettingsShowAndApply() throws Exception {
		// The test writes the values first, so the dialog reads known ones whatever earlier runs
		// left in the store.
		Preferences pref = Preferences.userRoot().node("/org/cymeren/rpgframework/online/social/cospace");
		pref.put(CloudSettingsDialog.KEY_USER, "anna");
		pref.put(CloudSettingsDialog.KEY_PASS, "geheim");
		Stage stage = fx(() -> show(new CloudSettingsDialog()));
		List<TextField> fields = fx(() -> all(stage.getScene().getRoot(), ".text-field", TextField.class));
		// The fields come in lookup order, user before password.
		assertEquals(List.of("anna", "geheim"), fx(() -> fields.stream().map(TextField::getText).collect(Collectors.toList())));
		fx(() -> {
			fields.get(0).setText("bert");
			// An empty password is stored as an empty string, not removed.
			fields.get(1).setText("");
			button(stage.getScene().getRoot(), "Übernehmen").fire();
			return null;
		});
		assertEquals("bert", pref.get(CloudSettingsDialog.KEY_USER, null));
		assertEquals("", pref.get(CloudSettingsDialog.KEY_PASS, null));
		assertFalse(fx(stage::isShowing));
	}

	//-------------------------------------------------------------------
	@Test
	@SuppressWarnings("unchecked")
	void printOptionShowsAndStoresTemplate() throws Exception {
		Preferences pref = Preferences.userRoot().node("/org/cymeren/splimo/print");
		pref.put("template", "pink");
		Stage stage = fx(() -> show(new PrintOptionDialog()));
		ChoiceBox<String> box = fx(() -> (ChoiceBox<String>)stage.getScene().getRoot().lookup(".choice-box"));
		assertEquals("pink", fx(box::getValue));
		// Selecting a template already stores it, before Übernehmen is pressed.
		fx(() -> { box.getSelectionModel().select("grey"); return null; });
		assertEquals("grey", pref.get("template", null));
		fx(() -> { button(stage.getScene().getRoot(), "Übernehmen").fire(); return null; });
		assertFalse(fx(stage::isShowing));
	}

	//-------------------------------------------------------------------
	@Test
	void messagesReturnAfterTheirButtons() throws Exception {
		CompletableFuture<Boolean> shown = new CompletableFuture<>();
		// showMessage blocks inside this runLater until its OK is pressed, while the fx job below
		// still runs on the JavaFX thread, so shown completes only after that click.
		Platform.runLater(() -> { MessageDialog.showMessage("Gespeichert"); shown.complete(true); });
		fx(() -> { button(window("Hinweis").getScene().getRoot(), "OK").fire(); return null; });
		assertTrue(shown.get(20, TimeUnit.SECONDS));

		// OK, Cancel, closing the window
		String[] answers = {"OK", "Abbrechen", null};
		boolean[] expected = {true, false, false};
		for (int i=0; i<answers.length; i++) {
			String answer = answers[i];
			CompletableFuture<Boolean> result = new CompletableFuture<>();
			Platform.runLater(() -> result.complete(MessageDialog.showOkCancelMessage("Verwerfen?")));
			fx(() -> {
				Stage stage = window("Frage");
				assertTrue(texts(stage.getScene().getRoot(), ".label").contains("Verwerfen?"));
				if (answer==null)
					stage.hide();
				else
					button(stage.getScene().getRoot(), answer).fire();
				return null;
			});
			// A dialog that never returns its answer fails here after 20 seconds.
			assertEquals(expected[i], result.get(20, TimeUnit.SECONDS), "answer "+answer);
		}
	}

	//-------------------------------------------------------------------
	@Test
	void buttonBarIconsShadowAndCall() throws Exception {
		AtomicReference<ImageView> clicked = new AtomicReference<>();
		ButtonBar bar = fx(() -> {
			ButtonBar b = new ButtonBar(5);
			b.addIcon(new Image(ClassLoader.getSystemResourceAsStream("images/cospace.png")), view -> { clicked.set(view); return null; });
			show(b);
			return b;
		});
		// The bar wraps each icon in a pane that takes the mouse events; the image view inside it
		// carries the effect.
		Pane pane = (Pane)bar.getChildren().get(0);
		ImageView view = (ImageView)pane.getChildren().get(0);
		// Entering adds a drop shadow and leaving removes it; only a click calls the handler with
		// the view.
		fx(() -> { mouse(pane, MouseEvent.MOUSE_ENTERED); return null; });
		assertTrue(view.getEffect() instanceof DropShadow);
		fx(() -> { mouse(pane, MouseEvent.MOUSE_EXITED); return null; });
		assertNull(view.getEffect());
		assertNull(clicked.get());
		fx(() -> { mouse(pane, MouseEvent.MOUSE_CLICKED); return null; });
		assertSame(view, clicked.get());
	}

	//-------------------------------------------------------------------
	static void mouse(Node node, EventType<MouseEvent> type) {
		// A primary-button event at (1,1) with click count 1 and no modifier keys; only its type
		// changes between calls.
		node.fireEvent(new MouseEvent(type, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
				false, false, false, false, true, false, false, false, false, false, null));
	}

	//-------------------------------------------------------------------
	@Test
	void characterPaneTabsLevelAndReport() throws Exception {
		SpliMoCharacter model = new SpliMoCharacter();
		model.setName("Alrike");
		model.setSkillValue(new Skill("Athletik"), 3);
		model.setSkillValue(new Skill("Schwimmen"), 1);
		model.addReward(new ResourceModification(new Resource("Ansehen"), 2));
		model.addEquipment("Seil");
		CharacterPane pane = fx(() -> new CharacterPane(new CharacterLeveller(model)));
		Stage stage = fx(() -> { pane.setData(model); return show(pane); });
		List<Tab> tabs = pane.getTabs();
		assertEquals(List.of("Werte", "Ausrüstung", "Verlauf"), tabs.stream().map(Tab::getText).collect(Collectors.toList()));

		// Values: raise Athletik through the leveller
		Node values = tabs.get(0).getContent();
		// Only labels match .label, not the + buttons, so the list runs name, value for each row
		// in grid order.
		assertEquals(List.of("Athletik", "3", "Schwimmen", "1"), fx(() -> texts(values, ".label")));
		// The first + button belongs to the first row, Athletik.
		fx(() -> { button(values, "+").fire(); return null; });
		assertEquals(List.of("Athletik", "4", "Schwimmen", "1"), fx(() -> texts(values, ".label")));
		assertEquals(4, model.getSkillValue(new Skill("Athletik")));
		// Index 0 works because the model had no advancements before the raise.
		SkillModification raise = (SkillModification)model.getAdvancements().get(0);
		assertEquals("Athletik", raise.getSkill().getName());
		assertEquals(1, raise.getValue());

		// Equipment, and the history with the new advancement
		assertEquals(List.of("Seil"), fx(() -> tabs.get(1).getContent().lookup(".list-view") instanceof ListView<?> l ? List.copyOf(l.getItems()) : null));
		// Selecting the tab makes the history visible, which triggers its refresh and brings in
		// the raise made after setData.
		fx(() -> { pane.getSelectionModel().select(2); return null; });
		List<ListView<?>> history = fx(() -> all(tabs.get(2).getContent(), ".list-view", ListView.class).stream().map(l -> (ListView<?>)l).collect(Collectors.toList()));
		assertEquals(List.of("Athletik +1"), fx(() -> List.copyOf(history.get(0).getItems())));
		assertEquals(List.of("Ansehen +2"), fx(() -> List.copyOf(history.get(1).getItems())));

		// OK in one pane, Cancel in another
		assertTrue(pane.wasCancelled());
		fx(() -> { button(tabs.get(2).getContent(), "OK").fire(); return null; });
		assertFalse(pane.wasCancelled());
		assertFalse(fx(stage::isShowing));
		// OK hid the stage, so it is shown again before Cancel is tried in the equipment tab.
		fx(() -> { stage.show(); button(tabs.get(1).getContent(), "Abbrechen").fire(); return null; });
		assertTrue(pane.wasCancelled());
		assertFalse(fx(stage::isShowing));
	}

	//-------------------------------------------------------------------
	@Test
	void choiceDialogListsModificationsWithCells() throws Exception {
		SkillModification skill = new SkillModification(new Skill("Akrobatik"), 2);
		ResourceModification resource = new ResourceModification(new Resource("Ansehen"), 1);
		AtomicReference<Modification[]> chosen = new AtomicReference<>();
		ModificationChoiceDialog dialog = fx(() -> {
			ModificationChoiceDialog d = new ModificationChoiceDialog(new ModificationChoice(skill, resource));
			d.setOnAction(event -> chosen.set(d.getChoice()));
			show(d);
			return d;
		});
		List<ListView<?>> lists = fx(() -> all(dialog, ".list-view", ListView.class).stream().map(l -> (ListView<?>)l).collect(Collectors.toList()));
		assertEquals(List.of("Akrobatik", "Ansehen"), fx(() -> texts(lists.get(0), ".list-cell")));
		assertTrue(fx(() -> button(dialog, "OK").isDisabled()));

		// layout creates the cells for the new item before texts looks them up.
		fx(() -> { lists.get(0).getSelectionModel().select(1); dialog.layout(); return null; });
		// The right list shows the pick together with its value.
		assertEquals(List.of("Ansehen +1"), fx(() -> texts(lists.get(1), ".list-cell")));
		fx(() -> { button(dialog, "OK").fire(); return null; });
		// Only the selected option reaches the handler; the skill modification is left out.
		assertArrayEquals(new Modification[]{resource}, chosen.get());
	}

}
