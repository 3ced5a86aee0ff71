/*
 * Saves every option field and checks that each one comes back when Options is reopened. The key
 * is the exception: it shows as "secret" instead of the typed digits.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Options. */
public class OptionsTest {

	@Test
	public void savedOptionsAreShownAgainWithTheKeyHidden() {
		start();
		command("Optionen");
		screen("Optionen");
		((TextField) item("Gerätename:")).setString("Kitchen phone");
		((TextField) item("Profilname:")).setString("Home");
		((TextField) item("IP:")).setString("127.0.0.1");
		((TextField) item("Schlüssel:")).setString("654321");
		((ChoiceGroup) item("Start:")).setSelectedIndex(1, true);
		((ChoiceGroup) item("Kamera:")).setSelectedIndex(1, true);
		((ChoiceGroup) item("Sprache:")).setSelectedIndex(0, true);
		command("Speichern");
		alert("Die Einstellungen wurden gespeichert.");
		screen("Haussteuerung");

		command("Optionen");
		screen("Optionen");
		assertEquals("Kitchen phone", ((TextField) item("Gerätename:")).getString());
		assertEquals("Home", ((TextField) item("Profilname:")).getString());
		assertEquals("127.0.0.1", ((TextField) item("IP:")).getString());
		// The key field never shows the saved key; it shows "secret" in place of 654321.
		assertEquals("secret", ((TextField) item("Schlüssel:")).getString());
		assertEquals(1, ((ChoiceGroup) item("Start:")).getSelectedIndex());
		assertEquals(1, ((ChoiceGroup) item("Kamera:")).getSelectedIndex());
		assertEquals(0, ((ChoiceGroup) item("Sprache:")).getSelectedIndex());
		// The IMEI is a read-only StringItem and must be exactly 15 digits.
		assertTrue(((StringItem) item("IMEI:")).getText().matches("[0-9]{15}"));
	}
}
