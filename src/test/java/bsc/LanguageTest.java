/*
 * Choosing English and saving it switches every screen's title, labels and commands after a
 * restart. The test then connects and browses in English.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Language. */
public class LanguageTest {

	@Test
	public void englishChosenAndSavedShowsAfterARestart() {
		start();
		command("Optionen");
		screen("Optionen");
		((ChoiceGroup) item("Sprache:")).setSelectedIndex(1, true);
		command("Speichern");
		alert("Die Einstellungen wurden gespeichert.");
		// restart() picks Beenden here, because the change only shows after the restart.
		restart();

		Form start = screen("Home control");
		assertEquals("Welcome", start.get(0).getLabel());
		assertTrue(hasCommand(start, "Options") && hasCommand(start, "Connect") && hasCommand(start, "Exit"));
		command("Options");
		screen("Options");
		assertEquals("English", ((ChoiceGroup) item("Language:")).getString(1));
		assertTrue(hasCommand(current(), "Save") && hasCommand(current(), "Back") && hasCommand(current(), "Activate"));
		// The server is needed only from Connect on, so it starts while the options are open.
		startServer();
		((TextField) item("IP:")).setString("127.0.0.1");
		((TextField) item("Key:")).setString(KEY);
		command("Save");
		alert("The settings have been saved.");
		command("Connect");
		screen("Group overview");
		assertTrue(hasCommand(current(), "Logout"));
		command(item("Living room"), "Open");
		screen("Group view");
		assertTrue(hasCommand(item("Floor lamp"), "On"));
		command(item("Floor lamp"), "Open");
		screen("Details");
		// Item 1 of the details is the short info, whose text ends in a newline.
		assertEquals("Short info: Floor lamp\n", text(((Form) current()).get(1)));
		command("Back");
		screen("Group view");
	}
}
