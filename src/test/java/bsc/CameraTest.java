/*
 * Drives the camera item of a group view: live pictures, panning, an unreachable camera port, and
 * the record and motion toggles.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cameras. */
public class CameraTest {

	private static Form view;

	/**
	 * Selects index 1 of the camera choice and saves it before connecting. Because connected()
	 * saves options without touching that choice, the setting carries into every test of the
	 * class.
	 */
	@BeforeClass
	public static void connect() {
		start();
		command("Optionen");
		screen("Optionen");
		((ChoiceGroup) item("Kamera:")).setSelectedIndex(1, true);
		command("Speichern");
		alert("Die Einstellungen wurden gespeichert.");
		connected();
		view = openGroup("Living room");
	}

	/**
	 * Polls until the camera form holds exactly one ImageItem with an image set, then returns that
	 * image.
	 */
	private static Image frame(Form camera) {
		waitFor("a camera picture", d -> camera.size() == 1 && camera.get(0) instanceof ImageItem
				&& ((ImageItem) camera.get(0)).getImage() != null);
		return ((ImageItem) camera.get(0)).getImage();
	}

	@Test
	public void liveShowsAStreamOfTheServersPicturesAndPans() throws Exception {
		command(item("Entrance camera"), "Live");
		Form camera = screen("Kameraansicht");
		Image first = frame(camera);
		assertTrue(first.getWidth() > 0);
		// Images are compared by identity, so a new Image object is taken as a new picture from
		// the stream.
		eventually(() -> frame(camera) != first);
		assertTrue("a new picture arrives", frame(camera) != first);

		command("Hoch");
		// Each pan command sends its direction followed by STOP; leaving the view sends OFF.
		sent("UP");
		sent("STOP");
		command("Rechts");
		sent("RIGHT");
		sent("STOP");
		command("Zurück");
		sent("OFF");
		screen("Gruppenansicht");

		// With the camera port closed, the phone may show the camera view first and the error
		// alert later. The short sleep lets a late alert appear before deciding which way back to
		// take.
		closeCameraPort();
		command(item("Entrance camera"), "Live");
		waitFor("the camera view or its error", d -> d instanceof Alert || "Kameraansicht".equals(d.getTitle()));
		sleep(300);
		if (current() instanceof Alert) alert("Das Kamerabild konnte nicht geladen werden.");
		else command("Zurück");
		screen("Gruppenansicht");
		// Opening another item's details afterwards checks that the failed camera left the group
		// view usable.
		command(item("Room temperature"), "Öffnen");
		screen("Details");
		command("Zurück");
		screen("Gruppenansicht");
	}

	@Test
	public void recordAndMotionTogglesSendTheirCommands() {
		command(item("Entrance camera"), "Aufnahme starten");
		sent("COMMAND#C#7#0#1");
		// The answer replaces both toggles, one after the other.
		eventually(() -> hasCommand(item("Entrance camera"), "Aufnahme stoppen")
				&& hasCommand(item("Entrance camera"), "Bewegungserkennung starten"));
		assertTrue(hasCommand(item("Entrance camera"), "Aufnahme stoppen"));
		command(item("Entrance camera"), "Bewegungserkennung starten");
		sent("COMMAND#C#7#1#1");
	}
}
