/*
 * Logout sends quit and returns to the start screen, and the server keeps the state a command set.
 * When the server goes away, the phone shows an alert and returns to the start screen.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Logout. */
public class LogoutTest {

	@Test
	public void logoutAndTheServersQuitReturnToTheStartScreen() {
		start();
		connected();
		openGroup("Living room");
		command(item("Light switch"), "An");
		sent("COMMAND#F#12#2#1#1");
		command("Zurück");
		command("Ausloggen");
		screen("Haussteuerung");
		sent("COMMAND#quit");
		sleep(500);

		connect();
		// The server kept the light's new state.
		openGroup("Living room");
		// Reconnecting reads the switch's state from the server again, so this value shows that
		// the earlier An command was stored.
		assertEquals(16, get(model(item("Light switch")), "getAktueller_zustand_li"));
		stopServer();
		// Stopping the server is what triggers this alert.
		alert("Der Server hat die Verbindung beendet.");
		screen("Haussteuerung");
		sleep(500);

		// Leaves a running server and a connection behind for later tests in the same run.
		startServer();
		connect();
	}
}
