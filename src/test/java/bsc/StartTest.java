/*
 * Starts the app and checks the first screen: its title, the two greeting texts, an image as the
 * third item, and the Optionen, Verbinden and Beenden commands.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

/** Start. */
public class StartTest {

	@Test
	public void startScreenShowsTheEditionAndItsCommands() {
		start();
		Form form = (Form) current();
		assertEquals("Haussteuerung", form.getTitle());
		assertEquals(Arrays.asList("Willkommen", "Ihr Haus mobil steuern"), texts(form).subList(0, 2));
		assertTrue(form.get(2) instanceof ImageItem);
		assertTrue(hasCommand(form, "Optionen") && hasCommand(form, "Verbinden") && hasCommand(form, "Beenden"));
	}
}
