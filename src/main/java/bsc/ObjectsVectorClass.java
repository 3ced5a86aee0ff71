/*
 * Keeps one list per kind of object received from the server, and finds each element by a string
 * key made of a type letter and the object's ids. The add methods take incoming objects: an object
 * with a new key is appended, while one with a known key has its values copied into the stored
 * instance, which is then redrawn after LOCK is released. Mappings from switches, PCs, PC groups
 * and heating sensors to functions live in lists of their own. They share their object's key, and
 * the link methods join each mapping to its object and function in whichever order these arrive.
 * The readers copy filtered elements into new Vectors under LOCK, and resetVectors empties
 * everything.
 */
package bsc;

import bsc.bap.BAP;
import bsc.funktion.FUNKTIONEN;
import bsc.griffe.GRIFFE;
import bsc.gruppen.GRUPPE;
import bsc.kamera.KAMERAS;
import bsc.mfunction.MFUNKTIONEN;
import bsc.multichannelsensor.MultiChannelSensor;
import bsc.pc_object.PC_GROUP;
import bsc.pc_object.PC_GROUP_FUNKTION;
import bsc.pc_object.PC_OBJEKT;
import bsc.pc_object.PC_OBJEKT_FUNKTION;
import bsc.reedcontact.RKONTAKT;
import bsc.reedcontact.RKONTAKT_GRIFF;
import bsc.schalter.SCHALTER;
import bsc.schalter.SCHALTER_FUNKTION;
import bsc.sensor.SENSOR;
import bsc.sensor.SENSOR_HEIZUNGSFUNKTION;

import java.util.Vector;

/**
 * Holds everything the server sent during one connection. The transfer thread adds while the
 * screens read, so every access holds LOCK and readers get Vectors of their own.
 * 
 * The server sends an object again whenever it changes. An object whose key is already stored
 * takes the new values in place, so its item and its function stay, and is repainted; any other is
 * appended. A mapping replaces the one stored for the same key.
 */
public class ObjectsVectorClass {

	/**
	 * Guards every list and the configuration; the methods that take it call only other methods
	 * that take it again, which Java monitors allow for the same thread.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Raw Vectors whose element kind follows from the add method that fills each one. find and key
	 * rely on it, since key yields "" for a kind it does not list.
	 */
	private static Vector gruppen = new Vector();
	private static Vector baps = new Vector();
	private static Vector kameras = new Vector();
	private static Vector griffe = new Vector();
	private static Vector kontakte = new Vector();
	private static Vector schalter = new Vector();
	private static Vector sensoren = new Vector();
	private static Vector funktionen = new Vector();
	private static Vector multiFunktionen = new Vector();
	private static Vector multiChannelSensoren = new Vector();
	private static Vector pcObjekte = new Vector();
	private static Vector pcGroups = new Vector();
	private static Vector schalterFunktionen = new Vector();
	private static Vector pcObjektFunktionen = new Vector();
	private static Vector pcGroupFunktionen = new Vector();
	private static Vector sensorHeizungsFunktionen = new Vector();
	private static Vector rkontaktGriffe = new Vector();
	/**
	 * Replaced as a whole by addConfiguration, never merged; stays null until the server sends one
	 * and after a reset.
	 */
	private static CONFIGURATION configuration = null;

	/** Empties the store (logout, QUIT). */
	public static void resetVectors() {
		// Clearing in place keeps the same Vector instances, so the static fields never change
		// their identity.
		synchronized (LOCK) {
			// All seventeen lists, mappings included, so no mapping survives to link an object of
			// the next connection.
			Vector[] all = { gruppen, baps, kameras, griffe, kontakte, schalter, sensoren, funktionen,
					multiFunktionen, multiChannelSensoren, pcObjekte, pcGroups, schalterFunktionen,
					pcObjektFunktionen, pcGroupFunktionen, sensorHeizungsFunktionen, rkontaktGriffe };
			for (int i = 0; i < all.length; i++) {
				all[i].removeAllElements();
			}
			// getConfiguration returns null again until a new configuration arrives.
			configuration = null;
		}
	}

	// ---------------------------------------------------------------- keys

	/**
	 * The key under which the server names an object, e.g. "F#12#3" for function 12 of BAP 3. The
	 * type letter keeps keys of different kinds apart.
	 */
	private static String key(Object o) {
		// The checks run in this order and the first match wins, so a subclass of one of these
		// types gets the key of the earliest one listed.
		if (o instanceof GRUPPE) return "G#" + ((GRUPPE) o).getGruppenid();
		if (o instanceof BAP) return "B#" + ((BAP) o).getBapid();
		if (o instanceof KAMERAS) return "K#" + ((KAMERAS) o).getKameraid();
		if (o instanceof GRIFFE) return "H#" + ((GRIFFE) o).getGriffid();
		if (o instanceof RKONTAKT) return "R#" + ((RKONTAKT) o).getKontaktid();
		if (o instanceof SCHALTER) return "S#" + ((SCHALTER) o).getSchalterid();
		if (o instanceof SENSOR) return "N#" + ((SENSOR) o).getSensorid();
		// A function id is only unique within its BAP, so both ids go into the key. Function 12 of
		// BAP 3 gives "F#12#3", and function 12 of BAP 4 gives "F#12#4".
		if (o instanceof FUNKTIONEN) return "F#" + ((FUNKTIONEN) o).getFunktionsid() + "#" + ((FUNKTIONEN) o).getBapid();
		if (o instanceof MFUNKTIONEN) return "M#" + ((MFUNKTIONEN) o).getMfunktionid();
		if (o instanceof MultiChannelSensor) return "C#" + ((MultiChannelSensor) o).getObjektid();
		if (o instanceof PC_OBJEKT) return "P#" + ((PC_OBJEKT) o).getObjektid();
		if (o instanceof PC_GROUP) return "Q#" + ((PC_GROUP) o).getContainerid();
		// A mapping takes the same letter and id as the object it belongs to: switch 7 is "S#7",
		// and so is its SCHALTER_FUNKTION. Lists never mix the two kinds, and mappedTo and the
		// link methods find an object by handing its mapping's key to find.
		if (o instanceof SCHALTER_FUNKTION) return "S#" + ((SCHALTER_FUNKTION) o).getSchalterid();
		if (o instanceof PC_OBJEKT_FUNKTION) return "P#" + ((PC_OBJEKT_FUNKTION) o).getObjektid();
		if (o instanceof PC_GROUP_FUNKTION) return "Q#" + ((PC_GROUP_FUNKTION) o).getContainerid();
		if (o instanceof SENSOR_HEIZUNGSFUNKTION) return "N#" + ((SENSOR_HEIZUNGSFUNKTION) o).getSensorId();
		if (o instanceof RKONTAKT_GRIFF) return "R#" + ((RKONTAKT_GRIFF) o).getKontaktid();
		// Any kind not listed ends here, and all such objects then share the key "".
		return "";
	}

	/** @return the element of v stored under key, or null */
	private static Object find(Vector v, String key) {
		// A linear scan that returns the first match, so each lookup costs time in proportion to
		// the list's length, and a key stored twice would only ever find its first copy.
		for (int i = 0; i < v.size(); i++) {
			if (key(v.elementAt(i)).equals(key)) {
				return v.elementAt(i);
			}
		}
		return null;
	}

	/** Stores o in v in place of the element with its key, or appends it. */
	private static void replace(Vector v, Object o) {
		// Used for BAPs and mappings, whose newer copy replaces the older one. Nothing else points
		// at those instances, so nothing needs to stay in place and nothing is redrawn.
		Object stored = find(v, key(o));
		if (stored == null) {
			v.addElement(o);
		} else {
			// The position comes from indexOf on the element just found, so the new object takes
			// the old one's place and the list keeps its order.
			v.setElementAt(o, v.indexOf(stored));
		}
	}

	/**
	 * Appends o to v unless an element with its key is stored.
	 * 
	 * @return the stored element that takes o's values, or null when o was appended
	 */
	private static Object storedOrAdd(Vector v, Object o) {
		// When the key is already stored, o is not added; the caller copies o's values into the
		// returned element and then drops o.
		Object stored = find(v, key(o));
		if (stored == null) {
			v.addElement(o);
		}
		// A non-null result means o was a repeat. Callers then update that instance, so the item
		// showing it and any function linked to it stay valid.
		return stored;
	}

	/** The function (funktionsid, bapid) that a mapping names: "F#id#bapid". */
	private static FUNKTIONEN findFunktion(int funktionsid, long bapid) {
		// Builds the key in the same order as key() does for FUNKTIONEN: the function id first,
		// then the BAP id.
		return (FUNKTIONEN) find(funktionen, "F#" + funktionsid + "#" + bapid);
	}

	// ---------------------------------------------------------------- objects

	public static void addGruppe(GRUPPE gruppe) {
		GRUPPE stored;
		synchronized (LOCK) {
			// An object arriving for the first time is appended and not redrawn here. Only updates
			// of known objects trigger a repaint.
			stored = (GRUPPE) storedOrAdd(gruppen, gruppe);
			if (stored == null) return;
			stored.setName(gruppe.getName());
		}
		// Redrawing happens after the synchronized block, so painting code that calls the readers
		// here never runs while this thread holds LOCK.
		stored.repaintObject();
	}

	public static void addBap(BAP bap) {
		synchronized (LOCK) {
			// A BAP carries no item to redraw, and getBapStatus reads the newest copy.
			replace(baps, bap);
		}
	}

	public static void addConfiguration(CONFIGURATION conf) {
		synchronized (LOCK) {
			// No null check, so a null argument empties the configuration just as a reset would.
			configuration = conf;
		}
	}

	public static void addKamera(KAMERAS kamera) {
		KAMERAS stored;
		synchronized (LOCK) {
			// Every setter below copies one field, so a field added to KAMERAS stays at its old
			// value on updates unless a line for it is added here.
			stored = (KAMERAS) storedOrAdd(kameras, kamera);
			if (stored == null) return;
			stored.setGruppenid(kamera.getGruppenid());
			stored.setKurzinfo(kamera.getKurzinfo());
			stored.setKameratyp(kamera.getKameratyp());
			stored.setConfiguration(kamera.getConfiguration());
			stored.setAlarm(kamera.isAlarm());
			stored.setMoveable(kamera.isMoveable());
			stored.setRecording(kamera.isRecording());
			stored.setDetectMotion(kamera.isDetectMotion());
		}
		stored.repaintObject();
	}

	public static void addGriff(GRIFFE griff) {
		GRIFFE stored;
		synchronized (LOCK) {
			stored = (GRIFFE) storedOrAdd(griffe, griff);
			if (stored == null) return;
			stored.setBapid(griff.getBapid());
			stored.setGruppenid(griff.getGruppenid());
			stored.setKurzinfo(griff.getKurzinfo());
			stored.setDetailinfo(griff.getDetailinfo());
			stored.setRaum(griff.getRaum());
			stored.setFenstergruppe(griff.getFenstergruppe());
			stored.setAktueller_zustand(griff.getAktueller_zustand());
			stored.setEtage(griff.getEtage());
			stored.setDatum_uhrzeit(griff.getDatum_uhrzeit());
			stored.setTyp(griff.getTyp());
			stored.setLa_zustand(griff.getLa_zustand());
			stored.setLa_zeit(griff.getLa_zeit());
			stored.setAlarm(griff.isAlarm());
			stored.setStatus(griff.getStatus());
			stored.setAktiviert(griff.isAktiviert());
		}
		stored.repaintObject();
	}

	public static void addReedKontakt(RKONTAKT kontakt) {
		RKONTAKT stored;
		synchronized (LOCK) {
			stored = (RKONTAKT) storedOrAdd(kontakte, kontakt);
			if (stored == null) return;
			stored.setBapid(kontakt.getBapid());
			stored.setGruppenid(kontakt.getGruppenid());
			stored.setKurzinfo(kontakt.getKurzinfo());
			stored.setDetailinfo(kontakt.getDetailinfo());
			stored.setRaum(kontakt.getRaum());
			stored.setFenstergruppe(kontakt.getFenstergruppe());
			stored.setAktueller_zustand(kontakt.getAktueller_zustand());
			stored.setEtage(kontakt.getEtage());
			stored.setDatum_uhrzeit(kontakt.getDatum_uhrzeit());
			stored.setTyp(kontakt.getTyp());
			stored.setLa_zustand(kontakt.getLa_zustand());
			stored.setLa_zeit(kontakt.getLa_zeit());
			stored.setAlarm(kontakt.isAlarm());
			stored.setStatus(kontakt.getStatus());
			stored.setAktiviert(kontakt.isAktiviert());
		}
		stored.repaintObject();
	}

	public static void addSchalter(SCHALTER s) {
		SCHALTER stored;
		synchronized (LOCK) {
			stored = (SCHALTER) storedOrAdd(schalter, s);
			if (stored == null) return;
			stored.setBapid(s.getBapid());
			stored.setGruppenid(s.getGruppenid());
			stored.setKurzinfo(s.getKurzinfo());
			stored.setDetailinfo(s.getDetailinfo());
			stored.setRaum(s.getRaum());
			stored.setSchaltergruppe(s.getSchaltergruppe());
			stored.setEtage(s.getEtage());
			stored.setAktueller_zustand_li(s.getAktueller_zustand_li());
			stored.setAktueller_zustand_re(s.getAktueller_zustand_re());
			stored.setLa_zustand_li(s.getLa_zustand_li());
			stored.setLa_zustand_re(s.getLa_zustand_re());
			stored.setLa_zeit(s.getLa_zeit());
			stored.setSwitch_device(s.getSwitch_device());
			stored.setAlarm(s.isAlarm());
			stored.setSchaltet(s.isSchaltet());
			stored.setStatus(s.getStatus());
			stored.setDatum_uhrzeit(s.getDatum_uhrzeit());
			stored.setAktiviert(s.isAktiviert());
			stored.setSzene(s.getSzene());
			stored.setSzeneRed(s.isSzeneRed());
			stored.setMaxSzenen(s.getMaxSzenen());
			stored.setLetzterZustandVonSchalter(s.isLetzterZustandVonSchalter());
			stored.setOnRichtung(s.isOnRichtung());
			stored.setAktuelleZeitspanne(s.getAktuelleZeitspanne());
			stored.setZeitspanneDimmen(s.getZeitspanneDimmen());
			stored.setAusloesung(s.getAusloesung());
			stored.setTyp(s.getTyp());
			stored.setZustandTyp2(s.getZustandTyp2());
			stored.setZustandInProzent(s.getZustandInProzent());
			stored.setRichtung(s.getRichtung());
		}
		stored.repaintObject();
	}

	public static void addSensor(SENSOR sensor) {
		SENSOR stored;
		synchronized (LOCK) {
			stored = (SENSOR) storedOrAdd(sensoren, sensor);
			if (stored == null) {
				// A new sensor may arrive after its heating mapping and function, so it is linked
				// at once. A sensor that is already stored keeps the function linked to it
				// earlier.
				linkSensor(sensor);
				return;
			}
			stored.setBapid(sensor.getBapid());
			stored.setGruppenid(sensor.getGruppenid());
			stored.setKurzinfo(sensor.getKurzinfo());
			stored.setDetailinfo(sensor.getDetailinfo());
			stored.setRaum(sensor.getRaum());
			stored.setSensorgruppe(sensor.getSensorgruppe());
			stored.setEtage(sensor.getEtage());
			stored.setAktuell_byte0(sensor.getAktuell_byte0());
			stored.setAktuell_byte1(sensor.getAktuell_byte1());
			stored.setAktuell_byte2(sensor.getAktuell_byte2());
			stored.setAktuell_byteX(sensor.getAktuell_byteX());
			stored.setStatus(sensor.getStatus());
			stored.setDatum_uhrzeit(sensor.getDatum_uhrzeit());
			stored.setTyp(sensor.getTyp());
			stored.setLa_byte0(sensor.getLa_byte0());
			stored.setLa_byte1(sensor.getLa_byte1());
			stored.setLa_byte2(sensor.getLa_byte2());
			stored.setLa_byteX(sensor.getLa_byteX());
			stored.setLa_zeit(sensor.getLa_zeit());
			stored.setShow_main_page(sensor.isShow_main_page());
			stored.setAlarm(sensor.isAlarm());
			stored.setAktiviert(sensor.isAktiviert());
			stored.setReal_werte(sensor.getReal_werte());
			stored.setMasseinheitFromServer(sensor.getMasseinheit());
			stored.setMinSollwertSkalierung(sensor.getMinSollwert());
			stored.setMaxSollwertSkalierung(sensor.getMaxSollwert());
			stored.setAnweisungBewegung(sensor.getAnweisungBewegung());
			stored.setNok(sensor.getNok());
		}
		stored.repaintObject();
	}

	public static void addFunktion(FUNKTIONEN f) {
		FUNKTIONEN stored;
		Vector switches;
		synchronized (LOCK) {
			// Updating the stored function in place means every sensor, PC or group that was
			// handed it through setFunktion sees the new state without being linked again.
			stored = (FUNKTIONEN) storedOrAdd(funktionen, f);
			if (stored == null) return;
			stored.setGruppenid(f.getGruppenid());
			stored.setKurzinfo(f.getKurzinfo());
			stored.setTyp(f.getTyp());
			stored.setAktueller_zustand(f.getAktueller_zustand());
			stored.setSwitch_device(f.getSwitch_device());
			stored.setShow_id(f.isShow_id());
			stored.setNOK(f.isNOK());
			stored.setRealDimmSpeicher(f.getRealDimmSpeicher());
			stored.setRichtung(f.getRichtung());
			// Collects the switches whose mapping names this function. Switch 7 with a mapping to
			// function 12 of BAP 3 is collected when stored is "F#12#3".
			switches = mappedTo(schalterFunktionen, schalter, stored);
		}
		// Both the function's own item and the switches showing its state are redrawn, and both
		// happen after LOCK is released.
		stored.repaintObject();
		repaint(switches);
	}

	public static void addMultiFunktion(MFUNKTIONEN mf) {
		MFUNKTIONEN stored;
		synchronized (LOCK) {
			stored = (MFUNKTIONEN) storedOrAdd(multiFunktionen, mf);
			if (stored == null) return;
			stored.setGruppenid(mf.getGruppenid());
			stored.setKurzinfo(mf.getKurzinfo());
		}
		stored.repaintObject();
	}

	public static void addMultiChannelSensor(MultiChannelSensor mcs) {
		MultiChannelSensor stored;
		synchronized (LOCK) {
			stored = (MultiChannelSensor) storedOrAdd(multiChannelSensoren, mcs);
			if (stored == null) return;
			stored.setBapid(mcs.getBapid());
			stored.setGruppenid(mcs.getGruppenid());
			stored.setSignalstate(mcs.getSignalstate());
			stored.setKurzinfo(mcs.getKurzinfo());
			stored.setDetailinfo(mcs.getDetailinfo());
			stored.setRaum(mcs.getRaum());
			stored.setSensorgruppe(mcs.getSensorgruppe());
			stored.setEtage(mcs.getEtage());
			stored.setStatus(mcs.getStatus());
			stored.setAktuelleZeit(mcs.getAktuelleZeit());
			stored.setLetzteZeit(mcs.getLetzteZeit());
			stored.setAlarm(mcs.isAlarm());
			stored.setAktiviert(mcs.isAktiviert());
			stored.setShowMainPage(mcs.isShowMainPage());
			stored.setCurrentChannel(mcs.getCurrentChannel());
			stored.setValues(mcs.getValues());
			stored.setChannels(mcs.getChannels());
			stored.setKonf(mcs.getKonf());
		}
		stored.repaintObject();
	}

	public static void addPCObjekt(PC_OBJEKT pc) {
		PC_OBJEKT stored;
		PC_GROUP group;
		synchronized (LOCK) {
			// A PC's key is its object id, "P#" plus objektid, so the server's resend of the same
			// PC lands here.
			stored = (PC_OBJEKT) storedOrAdd(pcObjekte, pc);
			if (stored == null) {
				// Links only when the PC is new; a PC that is already stored keeps its linked
				// function, and addPC_OBJEKT_FUNKTION links again when a mapping arrives.
				linkPc(pc);
				return;
			}
			stored.setIpAdresse(pc.getIpAdresse());
			stored.setSubnetzAdresse(pc.getSubnetzAdresse());
			stored.setBroadcastAdresse(pc.getBroadcastAdresse());
			stored.setMacAdresse(pc.getMacAdresse());
			stored.setPc_name(pc.getPc_name());
			stored.setPc_domain(pc.getPc_domain());
			stored.setKurzinfo(pc.getKurzinfo());
			stored.setAktiviert(pc.isAktiviert());
			stored.setRaum(pc.getRaum());
			stored.setEtage(pc.getEtage());
			stored.setDetailinfo(pc.getDetailinfo());
			stored.setGruppenid(pc.getGruppenid());
			stored.setRunning(pc.isRunning());
			stored.setNOK(pc.isNOK());
			stored.setContainerid(pc.getContainerid());
			// The lookup runs after setContainerid, so the group of the PC's new container is
			// redrawn. A group it has just left gets no redraw here.
			group = (PC_GROUP) find(pcGroups, "Q#" + stored.getContainerid());
		}
		// Each repaint here runs after LOCK is released. group stays null if no PC group with that
		// container id is stored.
		stored.repaintObject();
		if (group != null) {
			group.repaintObject();
		}
	}

	public static void addPCGroup(PC_GROUP group) {
		PC_GROUP stored;
		synchronized (LOCK) {
			stored = (PC_GROUP) storedOrAdd(pcGroups, group);
			if (stored == null) {
				// Like linkPc for a PC, this links a new group to a function whose mapping arrived
				// before it.
				linkGroup(group);
				return;
			}
			stored.setObjektid(group.getObjektid());
			stored.setZustandPCs(group.getZustandPCs());
			stored.setRaum(group.getRaum());
			stored.setEtage(group.getEtage());
			stored.setKurzinfo(group.getKurzinfo());
			stored.setDetailinfo(group.getDetailinfo());
			stored.setGruppenid(group.getGruppenid());
			stored.setNotOK(group.isNotOK());
		}
		stored.repaintObject();
	}

	// ---------------------------------------------------------------- mappings

	public static void addSchalterFunktion(SCHALTER_FUNKTION mapping) {
		synchronized (LOCK) {
			// No repaint and no link; switches are matched to functions only when read, through
			// getSchalterFunktion or mappedTo.
			replace(schalterFunktionen, mapping);
		}
	}

	public static void addRKontaktGriff(RKONTAKT_GRIFF mapping) {
		synchronized (LOCK) {
			replace(rkontaktGriffe, mapping);
		}
	}

	public static void addPC_OBJEKT_FUNKTION(PC_OBJEKT_FUNKTION mapping) {
		synchronized (LOCK) {
			// After the newer mapping replaces the older one, the PC it belongs to is linked
			// again, so a changed function id takes effect.
			replace(pcObjektFunktionen, mapping);
			// The mapping's key is the same as its PC's key, "P#" plus objektid, which is why
			// key(mapping) finds the PC.
			PC_OBJEKT pc = (PC_OBJEKT) find(pcObjekte, key(mapping));
			if (pc != null) {
				linkPc(pc);
			}
		}
	}

	public static void addPC_GROUP_FUNKTION(PC_GROUP_FUNKTION mapping) {
		synchronized (LOCK) {
			replace(pcGroupFunktionen, mapping);
			PC_GROUP group = (PC_GROUP) find(pcGroups, key(mapping));
			if (group != null) {
				linkGroup(group);
			}
		}
	}

	public static void addSensorHeizungsFunktion(SENSOR_HEIZUNGSFUNKTION mapping) {
		synchronized (LOCK) {
			replace(sensorHeizungsFunktionen, mapping);
			// Finds the sensor by the key "N#" plus its id, which it shares with its mapping; a
			// sensor that has not arrived yet is linked later in addSensor.
			SENSOR sensor = (SENSOR) find(sensoren, key(mapping));
			if (sensor != null) {
				linkSensor(sensor);
			}
		}
	}

	/** Gives sensor the heating function its mapping names, if both are stored. */
	private static void linkSensor(SENSOR sensor) {
		// Does nothing when either the mapping or the named function is missing, so a previously
		// linked function is kept rather than cleared.
		SENSOR_HEIZUNGSFUNKTION mapping = (SENSOR_HEIZUNGSFUNKTION) find(sensorHeizungsFunktionen, key(sensor));
		if (mapping != null) {
			// The mapping names its function by BAP and function id, and funktionKey turns them
			// into a key such as "F#12#3".
			FUNKTIONEN f = (FUNKTIONEN) find(funktionen, funktionKey(mapping));
			if (f != null) {
				sensor.setFunktion(f);
			}
		}
	}

	/** Gives pc the function its mapping names, if both are stored. */
	private static void linkPc(PC_OBJEKT pc) {
		PC_OBJEKT_FUNKTION mapping = (PC_OBJEKT_FUNKTION) find(pcObjektFunktionen, key(pc));
		if (mapping != null) {
			FUNKTIONEN f = (FUNKTIONEN) find(funktionen, funktionKey(mapping));
			if (f != null) {
				pc.setFunktion(f);
			}
		}
	}

	/** Gives group the function its mapping names, if both are stored. */
	private static void linkGroup(PC_GROUP group) {
		PC_GROUP_FUNKTION mapping = (PC_GROUP_FUNKTION) find(pcGroupFunktionen, key(group));
		if (mapping != null) {
			FUNKTIONEN f = (FUNKTIONEN) find(funktionen, funktionKey(mapping));
			if (f != null) {
				group.setFunktion(f);
			}
		}
	}

	/**
	 * Gives each PC and PC group the stored function its mapping names, and redraws those that show
	 * f; called when a PC function such as f arrives.
	 */
	public static void updatPC_PCGroup(FUNKTIONEN f) {
		Vector shown;
		synchronized (LOCK) {
			// Links every PC and group again, not only the ones mapped to f, so any function that
			// arrived since their own mapping gets attached.
			for (int i = 0; i < pcObjekte.size(); i++) {
				linkPc((PC_OBJEKT) pcObjekte.elementAt(i));
			}
			for (int i = 0; i < pcGroups.size(); i++) {
				linkGroup((PC_GROUP) pcGroups.elementAt(i));
			}
			// The returned Vector is a new one, so adding the groups to it leaves the lists of the
			// store untouched.
			shown = mappedTo(pcObjektFunktionen, pcObjekte, f);
			Vector groups = mappedTo(pcGroupFunktionen, pcGroups, f);
			for (int i = 0; i < groups.size(); i++) {
				shown.addElement(groups.elementAt(i));
			}
		}
		// Redraws only the objects whose mapping names f; the others were linked again but are not
		// redrawn.
		repaint(shown);
	}

	/**
	 * Gives each sensor the stored heating function its mapping names, and redraws those that show
	 * f; called when a heating function such as f arrives.
	 */
	public static void updateSensorMitHeizung(FUNKTIONEN f) {
		Vector shown;
		synchronized (LOCK) {
			for (int i = 0; i < sensoren.size(); i++) {
				linkSensor((SENSOR) sensoren.elementAt(i));
			}
			// Sensors mapped to other functions are linked again above but left out of this
			// redraw.
			shown = mappedTo(sensorHeizungsFunktionen, sensoren, f);
		}
		repaint(shown);
	}

	/** The key of the function a mapping names, e.g. "F#12#3". */
	private static String funktionKey(Object m) {
		if (m instanceof SCHALTER_FUNKTION) return "F#" + ((SCHALTER_FUNKTION) m).getFunktionsid() + "#" + ((SCHALTER_FUNKTION) m).getBapid();
		if (m instanceof PC_OBJEKT_FUNKTION) return "F#" + ((PC_OBJEKT_FUNKTION) m).getFunktionsid() + "#" + ((PC_OBJEKT_FUNKTION) m).getBapid();
		if (m instanceof PC_GROUP_FUNKTION) return "F#" + ((PC_GROUP_FUNKTION) m).getFunktionsid() + "#" + ((PC_GROUP_FUNKTION) m).getBapid();
		// Any mapping not matched above is taken as a heating mapping and cast, so only the four
		// mapping kinds may be passed.
		return "F#" + ((SENSOR_HEIZUNGSFUNKTION) m).getFunktionsId() + "#" + ((SENSOR_HEIZUNGSFUNKTION) m).getBapId();
	}

	/**
	 * @return the stored objects of v that a mapping of mappings assigns f to; a mapping has the key
	 *         of its object
	 */
	private static Vector mappedTo(Vector mappings, Vector v, FUNKTIONEN f) {
		Vector result = new Vector();
		for (int i = 0; i < mappings.size(); i++) {
			// key(mapping) equals the key of its object, so this finds the switch, PC, group or
			// sensor the mapping belongs to, or null if it has not arrived.
			Object o = find(v, key(mappings.elementAt(i)));
			// A mapping whose object is not stored is skipped even when it names f, and the result
			// holds at most one entry per mapping.
			if (o != null && funktionKey(mappings.elementAt(i)).equals(key(f))) {
				result.addElement(o);
			}
		}
		return result;
	}

	/** Redraws the items of these objects; called outside LOCK, like every repaint here. */
	private static void repaint(Vector objects) {
		// Every element is cast to Visible, so only lists of objects that draw themselves may be
		// passed; each one is redrawn on the caller's thread.
		for (int i = 0; i < objects.size(); i++) {
			((Visible) objects.elementAt(i)).repaintObject();
		}
	}

	// ---------------------------------------------------------------- readers

	/** @return the status of the BAP, or "ok" for one not received */
	public static String getBapStatus(long bapid) {
		synchronized (LOCK) {
			BAP bap = (BAP) find(baps, "B#" + bapid);
			// An unknown BAP counts as "ok", so an object whose BAP has not arrived yet is not
			// shown as faulty.
			return bap == null ? "ok" : bap.getStatus();
		}
	}

	public static CONFIGURATION getConfiguration() {
		synchronized (LOCK) {
			return configuration;
		}
	}

	public static GRUPPE getGruppe(int gruppenid) {
		synchronized (LOCK) {
			return (GRUPPE) find(gruppen, "G#" + gruppenid);
		}
	}

	/** @return the name of the group, or "" for one not received */
	public static String getGruppenName(int gruppenid) {
		// Takes LOCK only inside getGruppe, so the group could be replaced between lookup and
		// getName; its name is read from whichever instance was found.
		GRUPPE gruppe = getGruppe(gruppenid);
		return gruppe == null ? "" : gruppe.getName();
	}

	public static SCHALTER_FUNKTION getSchalterFunktion(long schalterid) {
		synchronized (LOCK) {
			return (SCHALTER_FUNKTION) find(schalterFunktionen, "S#" + schalterid);
		}
	}

	public static FUNKTIONEN getFunktion(int funktionsid, long bapid) {
		synchronized (LOCK) {
			return findFunktion(funktionsid, bapid);
		}
	}

	public static PC_OBJEKT getPC_Objekt(long objektid) {
		synchronized (LOCK) {
			return (PC_OBJEKT) find(pcObjekte, "P#" + objektid);
		}
	}

	/** @return the stored PCs with these ids, in their order */
	public static Vector getZugewiesenePCs(long[] objektids) {
		Vector result = new Vector();
		// A null array yields an empty Vector, and ids of PCs that are not stored are skipped, so
		// the result may be shorter than the array.
		for (int i = 0; objektids != null && i < objektids.length; i++) {
			// Each id takes LOCK on its own, so the PCs found may come from different moments of
			// the transfer.
			PC_OBJEKT pc = getPC_Objekt(objektids[i]);
			if (pc != null) {
				result.addElement(pc);
			}
		}
		return result;
	}

	/** The group of an object that GroupView lists. */
	private static int gruppenid(Object o) {
		// Only these ten kinds have a group; ofGroup passes it the elements of one list at a time.
		if (o instanceof GRIFFE) return ((GRIFFE) o).getGruppenid();
		if (o instanceof RKONTAKT) return ((RKONTAKT) o).getGruppenid();
		if (o instanceof SCHALTER) return ((SCHALTER) o).getGruppenid();
		if (o instanceof SENSOR) return ((SENSOR) o).getGruppenid();
		if (o instanceof PC_OBJEKT) return ((PC_OBJEKT) o).getGruppenid();
		if (o instanceof FUNKTIONEN) return ((FUNKTIONEN) o).getGruppenid();
		if (o instanceof MFUNKTIONEN) return ((MFUNKTIONEN) o).getGruppenid();
		if (o instanceof KAMERAS) return ((KAMERAS) o).getGruppenid();
		if (o instanceof PC_GROUP) return ((PC_GROUP) o).getGruppenid();
		// Any kind not matched above is cast to MultiChannelSensor, so passing the list of some
		// other kind throws a ClassCastException.
		return ((MultiChannelSensor) o).getGruppenid();
	}

	/** Whether an object of a kind that GroupView lists only when activated is activated. */
	private static boolean aktiviert(Object o) {
		if (o instanceof GRIFFE) return ((GRIFFE) o).isAktiviert();
		if (o instanceof RKONTAKT) return ((RKONTAKT) o).isAktiviert();
		if (o instanceof SCHALTER) return ((SCHALTER) o).isAktiviert();
		if (o instanceof SENSOR) return ((SENSOR) o).isAktiviert();
		// Only handles, contacts, switches, sensors and PCs can be filtered by activation; any
		// other kind is cast to PC_OBJEKT.
		return ((PC_OBJEKT) o).isAktiviert();
	}

	/** @return the elements of v in the group; with onlyActivated, the activated ones of them */
	private static Vector ofGroup(Vector v, int gruppenid, boolean onlyActivated) {
		Vector result = new Vector();
		// The copy is taken under LOCK, so callers may iterate and change the result while the
		// transfer thread keeps adding.
		synchronized (LOCK) {
			for (int i = 0; i < v.size(); i++) {
				Object o = v.elementAt(i);
				// Without onlyActivated, the activation check is skipped and aktiviert is never
				// called, which is how the other kinds can use this method.
				if (gruppenid(o) == gruppenid && (!onlyActivated || aktiviert(o))) result.addElement(o);
			}
		}
		return result;
	}

	public static Vector getAktivierteGriffe(int gruppenid) {
		return ofGroup(griffe, gruppenid, true);
	}

	public static Vector getAktivierteKontakte(int gruppenid) {
		return ofGroup(kontakte, gruppenid, true);
	}

	public static Vector getAktivierteSensoren(int gruppenid) {
		return ofGroup(sensoren, gruppenid, true);
	}

	public static Vector getAktivertePC_Objekt(int gruppenid) {
		return ofGroup(pcObjekte, gruppenid, true);
	}

	/** @return the group's activated switches, less the invisible ones */
	public static Vector getAnzeigbareAktivierteSchalter(int gruppenid) {
		// Filters the copy, not the stored list, so removing elements here does not affect the
		// store.
		Vector result = ofGroup(schalter, gruppenid, true);
		// Walks from the end so that removeElementAt does not shift an element that has not been
		// checked yet.
		for (int i = result.size() - 1; i >= 0; i--) {
			if (((SCHALTER) result.elementAt(i)).getSwitch_device() == BoSe.UNSICHTBAR) result.removeElementAt(i);
		}
		return result;
	}

	/**
	 * @return the group's functions that no switch, PC, PC group or heating sensor mapping assigns
	 */
	public static Vector getFunktionOhneZuweisung(int gruppenid) {
		// The group filter runs under one hold of LOCK and the mapping check under another, so a
		// mapping arriving in between can be taken into account or missed.
		Vector result = ofGroup(funktionen, gruppenid, false);
		synchronized (LOCK) {
			Vector assigned = new Vector();
			// A function counts as assigned when any mapping of these four kinds names it, even if
			// the mapped object itself has not arrived.
			Vector[] mappings = { schalterFunktionen, pcObjektFunktionen, pcGroupFunktionen, sensorHeizungsFunktionen };
			for (int j = 0; j < mappings.length; j++) {
				for (int i = 0; i < mappings[j].size(); i++) {
					assigned.addElement(funktionKey(mappings[j].elementAt(i)));
				}
			}
			// Walks backwards for the same reason as in getAnzeigbareAktivierteSchalter; contains
			// compares keys with equals, so "F#12#3" and "F#12#4" stay apart.
			for (int i = result.size() - 1; i >= 0; i--) {
				if (assigned.contains(key(result.elementAt(i)))) result.removeElementAt(i);
			}
		}
		return result;
	}

	public static Vector getMultiFunktionen(int gruppenid) {
		return ofGroup(multiFunktionen, gruppenid, false);
	}

	public static Vector getKameras(int gruppenid) {
		return ofGroup(kameras, gruppenid, false);
	}

	public static Vector getPC_GROUP(int gruppenid) {
		return ofGroup(pcGroups, gruppenid, false);
	}

	public static Vector getMultiChannelSensor(int gruppenid) {
		return ofGroup(multiChannelSensoren, gruppenid, false);
	}

	/** @return the groups for which GroupView lists at least one item, in the order received */
	public static Vector getGroupsWithVisibleObjects() {
		Vector result = new Vector();
		synchronized (LOCK) {
			// Holding LOCK over the whole loop means the nested readers, which take it again, all
			// see one state of the store for all groups.
			for (int i = 0; i < gruppen.size(); i++) {
				int id = ((GRUPPE) gruppen.elementAt(i)).getGruppenid();
				// Builds every list in full just to count it, and a single item of any kind is
				// enough to keep the group.
				if (getAktivierteGriffe(id).size() + getAnzeigbareAktivierteSchalter(id).size()
						+ getAktivierteKontakte(id).size() + getFunktionOhneZuweisung(id).size()
						+ getMultiFunktionen(id).size() + getKameras(id).size()
						+ getAktivierteSensoren(id).size() + getAktivertePC_Objekt(id).size()
						+ getPC_GROUP(id).size() + getMultiChannelSensor(id).size() > 0) {
					result.addElement(gruppen.elementAt(i));
				}
			}
		}
		return result;
	}

	/** @return the lowest current state of the group's activated handles, -1 when it has none */
	public static int getLowestGriffPosition(int gruppenid) {
		Vector handles = getAktivierteGriffe(gruppenid);
		// -1 stands for "no activated handle"; a group whose handles are in states 2, 0 and 1
		// gives 0.
		int lowest = -1;
		for (int i = 0; i < handles.size(); i++) {
			int zustand = ((GRIFFE) handles.elementAt(i)).getAktueller_zustand();
			// The first handle always sets lowest; after that only a smaller state replaces it.
			if (lowest == -1 || zustand < lowest) {
				lowest = zustand;
			}
		}
		// The handles come from a copy made under LOCK, so their states are read without holding
		// it.
		return lowest;
	}
}
