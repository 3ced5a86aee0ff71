/*
 * Checks the group overview colours and each group's object list in order. Also checks the details
 * screen of a switch and a contact, that Back restores the view and focus, and what handles and
 * contacts draw.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group view, details, handles and contacts. */
public class GroupViewTest {

	private static Form overview;

	@BeforeClass
	public static void connect() {
		start();
		overview = connected();
	}

	@Test
	public void groupViewListsTheObjectsInOrderAndBackReturnsToTheOverview() {
		// drawn() reports filled areas as colours, so each group button is checked by its fill
		// colour.
		assertTrue(drawn(item("Living room")).contains("#ffff00"));
		assertTrue(drawn(item("Office")).contains("#0000ff"));
		Form view = openGroup("Living room");
		assertEquals(Arrays.asList("Window handle", "Light switch", "Dimmer switch", "Shutter switch", "Scene switch",
				"Door contact", "Floor lamp", "Wall dimmer", "Awning", "All off", "Entrance camera", "Room temperature"),
				texts(view));
		command("Zurück");
		assertSame(overview, screen("Gruppenübersicht"));
		assertEquals(Arrays.asList("Office PC", "Laptop", "Office PCs"), texts(openGroup("Office")));
		command("Zurück");
		assertEquals(Arrays.asList("Blind switch", "Greenhouse", "Power meter", "Water meter", "Weather station", "Gas meter"),
				texts(openGroup("Garden")));
		// assertShows accepts a text cut to the item's width, as the draw of a long name may
		// shorten it.
		assertShows(item("Blind switch"), "Blind switch", "ID: 205");
		command("Zurück");
		screen("Gruppenübersicht");
	}

	@Test
	public void detailsShowTheObjectAndBackReturnsToTheGroupView() {
		Form view = openGroup("Living room");
		Item light = item("Light switch");
		focus(light);
		// The select key on a focused item opens its details without going through a command.
		key(gameKey(Canvas.FIRE));
		Form details = screen("Details");
		assertEquals(Arrays.asList("Kurzinfo: Light switch", "ID: 201", "Raum: Living room", "Etage: Ground floor",
				"Gruppe: Living room", "Detail: By the door\n", "An", "Aus"), texts(details));
		command("Zurück");
		assertSame(view, screen("Gruppenansicht"));
		// Back restores the focus to the item the details came from.
		assertTrue(hasFocus(light));
		// A bracketed colour is a frame, drawn around the focused item.
		assertTrue(drawn(light).contains("[#ff0000]"));
		command("Zurück");
		screen("Gruppenübersicht");
	}

	@Test
	public void handlesAndContactsShowTheirInfoAndDetails() {
		openGroup("Living room");
		Item handle = item("Window handle");
		assertShows(handle, "Window handle", "ID: 101");
		// Reads the state straight off the item's model through reflection, since the model class
		// is the MIDlet's own.
		assertEquals(208, get(model(handle), "getAktueller_zustand"));
		assertShows(item("Door contact"), "Door contact", "ID: 111");
		command(item("Door contact"), "Öffnen");
		assertEquals(Arrays.asList("Kurzinfo: Door contact", "ID: 111", "Raum: Living room", "Etage: Ground floor",
				"Gruppe: Living room", "Detail: Terrace door"), texts(screen("Details")));
		command("Zurück");
		// Two Backs: details to group view, then group view to overview.
		command("Zurück");
		screen("Gruppenübersicht");
	}
}
