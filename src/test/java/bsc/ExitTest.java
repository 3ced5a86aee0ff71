/*
 * Exit ends the MIDlet into the emulator's launcher. Destroying a connected MIDlet must first send
 * quit to the server.
 */
package bsc;

import static bsc.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit. */
public class ExitTest {

	@Test
	public void exitEndsTheMidletAndEndsAConnectionFirst() throws Exception {
		start();
		command("Beenden");
		waitFor("launcher", d -> "Launcher".equals(d.getTitle()));

		command("Start");
		connected();
		// Destroying from outside, as the platform would, rather than through the Exit command.
		MIDletBridge.getMIDletAccess().destroyApp(true);
		sent("COMMAND#quit");
		waitFor("launcher", d -> "Launcher".equals(d.getTitle()));
	}
}
