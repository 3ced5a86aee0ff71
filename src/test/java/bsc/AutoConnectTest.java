/*
 * Saving start mode 1 makes a restarted MIDlet connect by itself and open the group overview
 * without a command.
 */
package bsc;

import static bsc.Phone.*;

import org.junit.Test;

/** Auto-connect. */
public class AutoConnectTest {

	@Test
	public void startModeAutoConnectsAfterARestart() {
		start();
		startServer();
		saveOptions("127.0.0.1", KEY, 1);
		restart();
		screen("Gruppenübersicht");
	}
}
