/*
 * Tests the static store ObjectsVectorClass directly, without the UI: builders create functions,
 * handles, switches and groups, and each test feeds them in. The @After hook empties the store so
 * that no test sees another's objects. The tests cover updates from re-sent objects, mappings in
 * any arrival order, which groups and objects count as visible, the lowest handle position, and
 * the reset.
 */
package bsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import bsc.funktion.FUNKTIONEN;
import bsc.griffe.GRIFFE;
import bsc.gruppen.GRUPPE;
import bsc.pc_object.PC_OBJEKT;
import bsc.pc_object.PC_OBJEKT_FUNKTION;
import bsc.schalter.SCHALTER;
import bsc.schalter.SCHALTER_FUNKTION;
import bsc.sensor.SENSOR;
import bsc.sensor.SENSOR_HEIZUNGSFUNKTION;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Item;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of ObjectsVectorClass, the store of what the server sends. */
public class StoreTest {

	@BeforeClass
	public static void device() throws Exception {
		Phone.start();
		BoSe.language = new Properties();
		// The language file is read by a path relative to the working directory, so the tests must
		// run from the project's root.
		BoSe.language.load(new FileInputStream("src/main/resources/languages/sprache.properties"));
	}

	@After
	public void reset() {
		ObjectsVectorClass.resetVectors();
	}

	/**
	 * Every function built here belongs to bap 1; a test that needs another bap sets it
	 * afterwards.
	 */
	private static FUNKTIONEN funktion(int id, int group, int state) {
		FUNKTIONEN f = new FUNKTIONEN();
		f.setFunktionsid(id);
		f.setBapid(1);
		f.setGruppenid(group);
		f.setAktueller_zustand(state);
		return f;
	}

	private static GRIFFE griff(long id, int group, int state, boolean activated) {
		GRIFFE g = new GRIFFE();
		g.setGriffid(id);
		g.setGruppenid(group);
		g.setAktueller_zustand(state);
		g.setAktiviert(activated);
		return g;
	}

	private static SCHALTER schalter(long id, int device) {
		SCHALTER s = new SCHALTER();
		s.setSchalterid(id);
		s.setSwitch_device(device);
		s.setAktiviert(true);
		return s;
	}

	private static void group(int id) {
		GRUPPE g = new GRUPPE();
		g.setGruppenid(id);
		g.setName("G" + id);
		ObjectsVectorClass.addGruppe(g);
	}

	@Test
	public void anObjectSentAgainUpdatesTheStoredOneAndKeepsItsItem() {
		FUNKTIONEN first = funktion(12, 1, 0);
		ObjectsVectorClass.addFunktion(first);
		Item item = first.getItem();
		// Sending id 12 of bap 1 again, first with a new state and then with a new group, must
		// update the first object in place and keep its UI item. It must also move the function
		// from group 1's unassigned list to group 2's.
		ObjectsVectorClass.addFunktion(funktion(12, 1, 255));
		ObjectsVectorClass.addFunktion(funktion(12, 2, 0));
		assertSame(first, ObjectsVectorClass.getFunktion(12, 1));
		assertEquals(2, first.getGruppenid());
		assertSame(item, first.getItem());
		assertEquals(0, ObjectsVectorClass.getFunktionOhneZuweisung(1).size());
		assertEquals(1, ObjectsVectorClass.getFunktionOhneZuweisung(2).size());

		ObjectsVectorClass.addFunktion(funktion(12, 2, 7));
		// The same function id under bap 2 is a separate object, so group 2 then holds two
		// unassigned functions.
		FUNKTIONEN otherBap = funktion(12, 2, 0);
		otherBap.setBapid(2);
		ObjectsVectorClass.addFunktion(otherBap);
		assertEquals(7, first.getAktueller_zustand());
		assertEquals(2, ObjectsVectorClass.getFunktionOhneZuweisung(2).size());
	}

	@Test
	public void functionsReachPcsAndSensorsWhicheverArrivesFirst() {
		PC_OBJEKT_FUNKTION pcMapping = new PC_OBJEKT_FUNKTION();
		pcMapping.setObjektid(401);
		pcMapping.setBapid(1);
		pcMapping.setFunktionsid(18);
		// The PC mapping arrives before both the PC and the function; updatPC_PCGroup links them
		// once the function is stored.
		ObjectsVectorClass.addPC_OBJEKT_FUNKTION(pcMapping);
		PC_OBJEKT pc = new PC_OBJEKT();
		pc.setObjektid(401);
		ObjectsVectorClass.addPCObjekt(pc);
		FUNKTIONEN power = funktion(18, 2, 0);
		ObjectsVectorClass.addFunktion(power);
		ObjectsVectorClass.updatPC_PCGroup(power);
		assertSame(power, pc.getFunktion());
		// A re-sent function leaves the PC pointing at the object stored first.
		FUNKTIONEN again = funktion(18, 2, 80);
		ObjectsVectorClass.addFunktion(again);
		ObjectsVectorClass.updatPC_PCGroup(again);
		assertSame(power, pc.getFunktion());

		FUNKTIONEN heating = funktion(17, 1, 0);
		ObjectsVectorClass.addFunktion(heating);
		SENSOR sensor = new SENSOR();
		sensor.setSensorid(301);
		ObjectsVectorClass.addSensor(sensor);
		SENSOR_HEIZUNGSFUNKTION sensorMapping = new SENSOR_HEIZUNGSFUNKTION();
		sensorMapping.setSensorId(301);
		sensorMapping.setBapId(1);
		sensorMapping.setFunktionsId(17);
		// For the sensor, the mapping comes last and still links the stored function. Mapped
		// functions no longer count as unassigned in either group.
		ObjectsVectorClass.addSensorHeizungsFunktion(sensorMapping);
		assertSame(heating, sensor.getFunktion());
		assertEquals(0, ObjectsVectorClass.getFunktionOhneZuweisung(1).size());
		assertEquals(0, ObjectsVectorClass.getFunktionOhneZuweisung(2).size());
	}

	@Test
	public void groupListsHoldTheGroupsActivatedVisibleObjects() {
		group(1);
		group(2);
		group(3);
		ObjectsVectorClass.addGriff(griff(101, 3, 240, true));
		ObjectsVectorClass.addGriff(griff(102, 2, 192, false));
		ObjectsVectorClass.addSchalter(schalter(201, BoSe.LICHT));
		ObjectsVectorClass.addSchalter(schalter(202, BoSe.UNSICHTBAR));
		ObjectsVectorClass.addFunktion(funktion(12, 1, 0));
		SCHALTER_FUNKTION mapping = new SCHALTER_FUNKTION();
		mapping.setSchalterid(201);
		mapping.setFunktionsid(12);
		mapping.setBapid(1);
		ObjectsVectorClass.addSchalterFunktion(mapping);

		// Switch 201 counts in group 1 only through its mapped function 12, whose group is 1.
		// Switch 202 is invisible, and the mapped function is not unassigned.
		assertEquals(1, ObjectsVectorClass.getAnzeigbareAktivierteSchalter(1).size());
		assertEquals(0, ObjectsVectorClass.getFunktionOhneZuweisung(1).size());
		assertEquals(0, ObjectsVectorClass.getAktivierteGriffe(2).size());
		// Group 2 holds only a deactivated handle, so it is left out; G1 and G3 follow in the
		// order they were added.
		Vector groups = ObjectsVectorClass.getGroupsWithVisibleObjects();
		assertEquals(Arrays.asList("G1", "G3"), Arrays.asList(((GRUPPE) groups.elementAt(0)).getName(), ((GRUPPE) groups.elementAt(1)).getName()));
		assertEquals(2, groups.size());
		// Unknown ids give an empty name, the status ok and a null mapping.
		assertEquals("", ObjectsVectorClass.getGruppenName(99));
		assertEquals("ok", ObjectsVectorClass.getBapStatus(99));
		assertNull(ObjectsVectorClass.getSchalterFunktion(99));
	}

	@Test
	public void lowestPositionCountsTheActivatedHandlesOnly() {
		// The result is -1 with no handles, then 208, the lower of the activated 240 and 208. The
		// 192 values are ignored because one belongs to a deactivated handle and the other to
		// group 2.
		assertEquals(-1, ObjectsVectorClass.getLowestGriffPosition(1));
		ObjectsVectorClass.addGriff(griff(101, 1, 240, true));
		ObjectsVectorClass.addGriff(griff(102, 1, 208, true));
		ObjectsVectorClass.addGriff(griff(103, 1, 192, false));
		ObjectsVectorClass.addGriff(griff(104, 2, 192, true));
		assertEquals(208, ObjectsVectorClass.getLowestGriffPosition(1));
	}

	@Test
	public void resetForgetsEverything() {
		group(1);
		ObjectsVectorClass.addFunktion(funktion(12, 1, 0));
		ObjectsVectorClass.addConfiguration(new CONFIGURATION());
		ObjectsVectorClass.resetVectors();
		assertEquals(0, ObjectsVectorClass.getGroupsWithVisibleObjects().size());
		assertNull(ObjectsVectorClass.getFunktion(12, 1));
		assertNull(ObjectsVectorClass.getConfiguration());
		assertEquals("", ObjectsVectorClass.getGruppenName(1));
	}
}
