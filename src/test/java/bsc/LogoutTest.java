package bsc;

import static bsc.Phone.*;

import org.junit.Test;

/** J18 logout. */
public class LogoutTest {

	@Test
	public void logoutAndTheServersQuitReturnToTheStartScreen() {
		start();
		connected();
		command("Ausloggen");
		screen("Haussteuerung");
		sent("COMMAND#quit");
		sleep(500);

		connect();
		stopServer();
		alert("Der Server hat die Verbindung beendet.");
		screen("Haussteuerung");
		sleep(500);

		startServer();
		connect();
	}
}
