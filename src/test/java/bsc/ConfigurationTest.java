/*
 * Opens the configuration from the last item of the group overview and changes the three choices.
 * It checks what the server receives, then checks that reopening the menu shows the server's
 * answer.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Configuration. */
public class ConfigurationTest {

	@Test
	public void changedConfigurationIsSentAndSaved() {
		start();
		Form overview = connected();
		// The last item of the overview is the configuration button, which ConnectTest also
		// checks.
		command(overview.get(overview.size() - 1), "Einstellungen");
		screen("Konfiguration");
		ChoiceGroup alarm = (ChoiceGroup) item("Alarm");
		ChoiceGroup bell = (ChoiceGroup) item("Klingel");
		ChoiceGroup mail = (ChoiceGroup) item("E-Mail");
		assertEquals(0, alarm.getSelectedIndex());
		assertEquals(1, bell.getSelectedIndex());
		assertEquals(2, mail.getSelectedIndex());
		alarm.setSelectedIndex(1, true);
		bell.setSelectedIndex(0, true);
		mail.setSelectedIndex(3, true);
		command("Speichern");
		// sent() removes the first matching line wherever it is in the list, so these three checks
		// don't depend on the order the phone sends them.
		sent("COMMAND#E#3");
		sent("COMMAND#A#1");
		sent("COMMAND#K#0");
		alert("Die Konfiguration wurde gespeichert.");
		screen("Konfiguration");
		command("Zurück");
		// Back returns to the very same overview Form instance, not a rebuilt one.
		assertSame(overview, screen("Gruppenübersicht"));

		// The server answers with the changed configuration, which the menu shows next time.
		command(overview.get(overview.size() - 1), "Einstellungen");
		screen("Konfiguration");
		assertEquals(1, ((ChoiceGroup) item("Alarm")).getSelectedIndex());
		assertEquals(0, ((ChoiceGroup) item("Klingel")).getSelectedIndex());
		assertEquals(3, ((ChoiceGroup) item("E-Mail")).getSelectedIndex());
	}
}
