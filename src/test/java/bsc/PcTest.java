/*
 * Sends PC and PC group actions from the Office view and its details, and checks each protocol
 * line. A PC without a function offers no On command.
 */
package bsc;

import static bsc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** PCs and PC groups. */
public class PcTest {

	@BeforeClass
	public static void connect() {
		start();
		connected();
		openGroup("Office");
	}

	@Test
	public void pcCommandsSendThePcsActions() {
		command(item("Office PC"), "Hochfahren");
		sent("COMMAND#PC#401#STARTUP");
		command(item("Office PC"), "Herunterfahren");
		sent("COMMAND#PC#401#SHUTDOWN");
		command(item("Office PC"), "An");
		sent("COMMAND#PC#401#ON");
		// The Laptop has no function, so its item lacks the On command.
		assertFalse("a PC without function has no On", hasCommand(item("Laptop"), "An"));
		command(item("Office PC"), "Öffnen");
		screen("Details");
		command(item("Aus"), "Ausführen");
		sent("COMMAND#PC#401#OFF");
		screen("Gruppenansicht");
	}

	@Test
	public void pcGroupCommandsSendTheGroupsActionsAndItsDetailsListItsPcs() {
		command(item("Office PCs"), "An");
		sent("COMMAND#PCGRUPPE#501#ON");
		command(item("Office PCs"), "Öffnen");
		screen("Details");
		// Positions 10 and 11 of the group's details list its member PCs.
		assertEquals(Arrays.asList("Office PC", "Laptop"), texts(screen("Details")).subList(10, 12));
		command(item("Hochfahren"), "Ausführen");
		sent("COMMAND#PCGRUPPE#501#STARTUP");
		// Running a details action returns to the Office view with its three items unchanged.
		assertEquals(Arrays.asList("Office PC", "Laptop", "Office PCs"), texts(screen("Gruppenansicht")));
	}
}
