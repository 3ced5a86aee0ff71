/*
 * Sends function, dim, awning and multi-function commands from the Living room view and its
 * details, and checks each protocol line. Also checks that invalid dim input is rejected and that
 * server updates redraw the existing item.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Functions, multi-functions and live updates. */
public class FunctionTest {

	private static Form view;

	@BeforeClass
	public static void connect() {
		start();
		connected();
		view = openGroup("Living room");
	}

	/** The dim form of a function: types the value and picks Ok. */
	private static void dimTo(String function, String value) {
		command(item(function), "Wert eingeben");
		screen("Wert eingeben");
		((TextField) ((Form) current()).get(0)).setString(value);
		command("Ok");
	}

	@Test
	public void commandsSendTheFunctionsValues() {
		command(item("Floor lamp"), "An");
		sent("COMMAND#F#15#2#1#1");
		command(item("Floor lamp"), "Aus");
		sent("COMMAND#F#15#2#1#0");
		// The expected values are the percentage scaled to 0..255 and rounded: 30 gives 77, 50
		// gives 128.
		command(item("Wall dimmer"), "30 %");
		sent("COMMAND#F#16#2#1#77");
		dimTo("Wall dimmer", "50");
		sent("COMMAND#F#16#2#1#128");
		// Confirming the value form returns to the same group view instance.
		assertSame(view, screen("Gruppenansicht"));
		command(item("Awning"), "Auf");
		sent("COMMAND#F#20#7#1#100#false#false");
		command(item("Awning"), "Auf (R/V)");
		sent("COMMAND#F#20#7#1#0#true#true");
		command(item("Awning"), "Ab (R/V)");
		sent("COMMAND#F#20#7#1#0#true#false");
	}

	@Test
	public void aDimValueOutsideZeroToHundredOrNoNumberSendsNothing() {
		// 150 lies outside 0..100, so the alert appears and the value form stays open.
		dimTo("Wall dimmer", "150");
		alert("Bitte eine ganze Zahl von 0 bis 100 eingeben.");
		screen("Wert eingeben");
		command("Cancel");
		screen("Gruppenansicht");

		command(item("Wall dimmer"), "Öffnen");
		screen("Details");
		TextField value = (TextField) item("Dimmwert");
		// A decimal fails the whole-number rule just as an out-of-range value does.
		value.setString("12.5");
		command(value, "Ausführen");
		alert("Bitte eine ganze Zahl von 0 bis 100 eingeben.");
		value.setString("40");
		command(value, "Ausführen");
		sent("COMMAND#F#16#2#1#102");
		// After the 102 line has been removed, the received list must be empty. This proves
		// neither rejected value reached the server.
		sentNothing();
		screen("Gruppenansicht");
	}

	@Test
	public void detailsButtonsSendTheFunctionsValues() {
		command(item("Awning"), "Öffnen");
		screen("Details");
		command(item("Ab (R/V)"), "Ausführen");
		sent("COMMAND#F#20#7#1#0#true#false");
		assertSame(view, screen("Gruppenansicht"));
		command(item("Floor lamp"), "Öffnen");
		screen("Details");
		command(item("Aus"), "Ausführen");
		sent("COMMAND#F#15#2#1#0");
		screen("Gruppenansicht");
	}

	@Test
	public void runSendsTheMultiFunction() {
		command(item("All off"), "Öffnen");
		screen("Details");
		command(item("Ausführen"), "Ausführen");
		sent("COMMAND#M#4");
		screen("Gruppenansicht");
	}

	@Test
	public void theChangedObjectFromTheServerShowsInTheSameItem() {
		Item dimmer = item("Wall dimmer");
		assertShows(dimmer, "0 %");
		int items = view.size();
		command(dimmer, "An");
		sent("COMMAND#F#16#2#1#255");
		// The server's answer arrives asynchronously; eventually() only waits, and the next line
		// asserts.
		eventually(() -> drawn(dimmer).contains("100 %"));
		assertShows(dimmer, "100 %");
		// The same Item object is updated in place and the view keeps its size, so the update adds
		// or swaps nothing.
		assertSame(dimmer, item("Wall dimmer"));
		assertEquals(items, view.size());
	}
}
