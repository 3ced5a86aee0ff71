/*
 * After connecting, the overview lists the three groups first. A fourth item is the configuration
 * button, and the screen offers logout.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Connect. */
public class ConnectTest {

	@Test
	public void connectShowsOneButtonPerGroupWithVisibleObjectsAndTheConfiguration() {
		start();
		Form overview = connected();
		assertEquals(Arrays.asList("Living room", "Office", "Garden"), texts(overview).subList(0, 3));
		assertEquals(4, overview.size());
		// The check goes by class name because the MIDlet's classes come from another class
		// loader.
		assertTrue(overview.get(3).getClass().getName().endsWith("ConfigurationButton"));
		assertTrue(hasCommand(overview, "Ausloggen"));
	}
}
