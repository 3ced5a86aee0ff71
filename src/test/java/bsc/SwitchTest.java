/*
 * Connects once and opens the Living room group, keeping its form in view. It checks the command
 * strings sent by the switches' menu commands, their detail buttons and the scene keys.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import org.junit.BeforeClass;
import org.junit.Test;

/** Switches. */
public class SwitchTest {

	private static Form view;

	@BeforeClass
	public static void connect() {
		start();
		connected();
		view = openGroup("Living room");
	}

	@Test
	public void menuCommandsSendTheFunctionOfTheSwitch() {
		Item light = item("Light switch");
		command(light, "An");
		sent("COMMAND#F#12#2#1#1");
		assertTrue("the menu returns to the same item", hasFocus(light));
		// The light's state changes asynchronously, so the test waits for the model to report 16.
		// It then checks that the item was updated in place, not replaced.
		eventually(() -> Integer.valueOf(16).equals(get(model(light), "getAktueller_zustand_li")));
		assertEquals(16, get(model(light), "getAktueller_zustand_li"));
		assertSame(light, item("Light switch"));
		command(item("Light switch"), "Aus");
		sent("COMMAND#F#12#2#1#0");
		command(item("Dimmer switch"), "An");
		sent("COMMAND#F#13#2#1#255");
		Item dimmer = item("Dimmer switch");
		command(dimmer, "25 %");
		sent("COMMAND#F#13#2#1#64");
		sleep(300);
		// The screen captured before an explicit repaint must equal the one captured after, so the
		// answer is already drawn without it.
		int[] answered = shown();
		display().repaint();
		assertArrayEquals("the answer is not drawn at once", answered, shown());
		assertShows(dimmer, "26%");
		command(item("Shutter switch"), "Auf");
		sent("COMMAND#F#14#7#1#100#false#false");
		command(item("Shutter switch"), "Ab (R/V)");
		sent("COMMAND#F#14#7#1#0#true#false");
	}

	@Test
	public void detailsButtonsSendTheFunctionOfTheSwitch() {
		command(item("Dimmer switch"), "Öffnen");
		screen("Details");
		command(item("Aus"), "Ausführen");
		sent("COMMAND#F#13#2#1#0");
		// After the button, the details screen closes and the view returns to the very form opened
		// in setup.
		assertSame(view, screen("Gruppenansicht"));
		command(item("Shutter switch"), "Öffnen");
		screen("Details");
		command(item("Auf (R/V)"), "Ausführen");
		sent("COMMAND#F#14#7#1#0#true#true");
		screen("Gruppenansicht");
	}

	@Test
	public void sceneKeysSendTheChosenSceneTwoSecondsAfterTheLastKey() {
		focus(item("Scene switch"));
		key(KEY_6);
		key(KEY_6);
		key(KEY_4);
		// Nothing goes out right after the keys; the scene command arrives only later.
		sentNothing();
		sent("COMMAND#S#204#1");
	}
}
