/*
 * Walks through the three connect failures in turn: no saved settings, no server listening, and a
 * key the server rejects.
 */
package bsc;

import static bsc.Phone.*;

import org.junit.Test;

/** Connection errors: each alert returns to the start screen. */
public class ConnectErrorTest {

	@Test
	public void noSettingsNoServerAndWrongKeyEachGiveTheirAlert() {
		start();
		command("Verbinden");
		alert("Bitte zuerst IP und Schlüssel in den Optionen speichern.");
		screen("Haussteuerung");

		saveOptions("127.0.0.1", KEY, 0);
		command("Verbinden");
		alert("Die Verbindung zum Server ist fehlgeschlagen.");
		screen("Haussteuerung");

		startServer();
		// A null IP keeps the saved address, so only the key changes to one the server doesn't
		// know.
		saveOptions(null, "999999", 0);
		command("Verbinden");
		alert("Falscher Schlüssel.");
		screen("Haussteuerung");
	}
}
