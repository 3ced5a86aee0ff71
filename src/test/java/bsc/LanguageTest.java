package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** J4 language. */
public class LanguageTest {

	@Test
	public void englishChosenAndSavedShowsAfterARestart() {
		start();
		command("Optionen");
		screen("Optionen");
		((ChoiceGroup) item("Sprache:")).setSelectedIndex(1, true);
		command("Speichern");
		alert("Die Einstellungen wurden gespeichert.");
		restart();

		Form start = screen("Home control");
		assertEquals("Welcome", start.get(0).getLabel());
		assertTrue(hasCommand(start, "Options") && hasCommand(start, "Connect") && hasCommand(start, "Exit"));
		command("Options");
		screen("Options");
		assertEquals("English", ((ChoiceGroup) item("Language:")).getString(1));
		item("Device name:");
		assertTrue(hasCommand(current(), "Save") && hasCommand(current(), "Back") && hasCommand(current(), "Activate"));
	}
}
