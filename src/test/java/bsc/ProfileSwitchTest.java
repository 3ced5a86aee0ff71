/*
 * Drives the options screen through the Phone helpers to check that picking another entry in the
 * Profil: choice loads that profile's name, IP and key into the text fields, and that the edits of
 * the profile left stay with it. After Speichern, reopening the options must list the saved names
 * in the choice and bring back each profile's fields.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Profile switch. */
public class ProfileSwitchTest {

	private static void fill(String name, String ip, String key) {
		((TextField) item("Profilname:")).setString(name);
		((TextField) item("IP:")).setString(ip);
		((TextField) item("Schlüssel:")).setString(key);
	}

	/**
	 * Selects the entry and then issues the group's OK command, which the test relies on to load
	 * the chosen profile into the fields.
	 */
	private static void pickProfile(int index) {
		ChoiceGroup profiles = (ChoiceGroup) item("Profil:");
		profiles.setSelectedIndex(index, true);
		command(profiles, "OK");
	}

	private static void assertFields(String name, String ip, String key) {
		assertEquals(name, ((TextField) item("Profilname:")).getString());
		assertEquals(ip, ((TextField) item("IP:")).getString());
		assertEquals(key, ((TextField) item("Schlüssel:")).getString());
	}

	@Test
	public void switchingShowsTheOtherProfileAndKeepsTheEditsOfTheOneLeft() {
		start();
		command("Optionen");
		screen("Optionen");
		fill("Home", "127.0.0.1", "111111");
		pickProfile(1);
		assertFields("Profil 2", "", "");
		fill("Work", "localhost", "");
		pickProfile(0);
		assertFields("Home", "127.0.0.1", "secret");
		command("Speichern");
		alert("Die Einstellungen wurden gespeichert.");

		command("Optionen");
		screen("Optionen");
		ChoiceGroup profiles = (ChoiceGroup) item("Profil:");
		assertEquals("Home", profiles.getString(0));
		assertEquals("Work", profiles.getString(1));
		assertFields("Home", "127.0.0.1", "secret");
		pickProfile(1);
		assertFields("Work", "localhost", "");
	}
}
