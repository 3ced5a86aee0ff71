/*
 * Connects once for the class, then works the heating sensor's set-point dialog. A value outside
 * the sensor's range raises an alert and sends nothing, while an accepted value goes out as
 * COMMAND#SH. The second test checks the values and units that the multichannel sensors show.
 */
package bsc;

import static bsc.Phone.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Sensors and multichannel sensors. */
public class SensorTest {

	@BeforeClass
	public static void connect() {
		start();
		connected();
	}

	/** The set-point form of the heating sensor: types the value and picks Ok. */
	private static void setPoint(String sensor, String value) {
		command(item(sensor), "Wert eingeben");
		Form form = screen("Sollwert");
		((TextField) form.get(0)).setString(value);
		command("Ok");
	}

	@Test
	public void heatingSensorShowsItsValuesAndSendsASetPointInsideItsRange() {
		openGroup("Living room");
		assertShows(item("Room temperature"), "Room temperature", "21.46°C", "22°C");
		setPoint("Room temperature", "30");
		alert("Bitte einen Sollwert eingeben zwischen 15 - 28");
		command("Cancel");
		screen("Gruppenansicht");
		sentNothing();

		// 23 lies within 15 - 28, so the command goes out, and half a second later the item shows
		// the new set point.
		setPoint("Room temperature", "23");
		sent("COMMAND#SH#301#1#23");
		screen("Gruppenansicht");
		sleep(500);
		assertShows(item("Room temperature"), "23°C");
		command("Zurück");
		screen("Gruppenübersicht");

		openGroup("Garden");
		// An empty entry for the greenhouse still gets the range alert and sends nothing.
		setPoint("Greenhouse", "");
		alert("Bitte einen Sollwert eingeben zwischen -1 - -1");
		command("Cancel");
		screen("Gruppenansicht");
		sentNothing();
		command("Zurück");
		screen("Gruppenübersicht");
	}

	@Test
	public void multichannelSensorsShowTheirCurrentValues() {
		openGroup("Garden");
		assertShows(item("Power meter"), "1234.57 kWh", "2.5 kW");
		assertShows(item("Water meter"), "42.25 m3", "3.75 l/min");
		assertShows(item("Weather station"), "12.5 °C", "3.25 m/s");
		assertShows(item("Gas meter"), "815.5 m3");
		command("Zurück");
		screen("Gruppenübersicht");
	}
}
