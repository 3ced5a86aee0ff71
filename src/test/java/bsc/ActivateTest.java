package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Activate. */
public class ActivateTest {

	@Test
	public void activationReplacesTheKeyWithTheServersNewOne() {
		start();
		startServer();
		command("Optionen");
		screen("Optionen");
		((TextField) item("IP:")).setString("127.0.0.1");
		((TextField) item("Schlüssel:")).setString(KEY);
		command("Aktivieren");
		waitFor("connection screen", d -> d.getTitle() == null);
		alert("Das Telefon wurde aktiviert.");
		screen("Haussteuerung");

		command("Optionen");
		screen("Optionen");
		assertEquals("secret", ((TextField) item("Schlüssel:")).getString());
		command("Zurück");
		screen("Haussteuerung");
		stopServer();
		startServer();
		connect();
		command("Ausloggen");
		sent("COMMAND#quit");
		screen("Haussteuerung");
		sleep(500);

		// A null IP keeps the saved address. The old key now fails because activation replaced it
		// on both sides.
		saveOptions(null, KEY, 0);
		command("Verbinden");
		alert("Falscher Schlüssel.");
	}
}
