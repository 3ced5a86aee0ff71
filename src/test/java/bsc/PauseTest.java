/*
 * Pausing sends quit to the server, and resuming keeps the last screen. Commands work again
 * afterwards, so the connection has been rebuilt.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Pause/resume. */
public class PauseTest {

	@Test
	public void resumeRebuildsTheConnectionAndConnectShowsTheOverviewAgain() throws Exception {
		start();
		connected();
		openGroup("Office");
		Displayable last = current();

		MIDletBridge.getMIDletAccess().pauseApp();
		sent("COMMAND#quit");
		sleep(500);
		MIDletBridge.getMIDletAccess().startApp();
		settle();
		// Resume shows the same Displayable as before the pause, not a new one.
		assertSame(last, current());
		sleep(500);
		// A PC command reaching the server proves the connection is live again after the resume.
		command(item("Office PC"), "Hochfahren");
		sent("COMMAND#PC#401#STARTUP");
		command("Zurück");
		screen("Gruppenübersicht");
		command("Ausloggen");
		sent("COMMAND#quit");
		screen("Haussteuerung");
		sleep(500);

		connect();
	}
}
