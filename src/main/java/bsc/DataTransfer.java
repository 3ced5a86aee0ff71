/*
 * Runs one client session with a server over a TCP socket on its own thread. It connects, sends
 * either an activation request or an identity record, then loops: it polls the socket for framed
 * messages and drains a queue of outgoing commands. Each frame is an int type, an int length and a
 * payload. readObject turns payloads into domain objects handed to ObjectsVectorClass, or reacts
 * to text status messages with alerts. sendObject frames outgoing data and, once the encrypt flag
 * is set, wraps each frame with AES-256 keyed by a digest of the IMEI, profile key and name. The
 * runner flag is shared by the loop, exit, terminate and the quit paths, and clearing it lets run
 * close the socket and streams.
 */
package bsc;

import bsc.bap.BAP;
import bsc.funktion.FUNKTIONEN;
import bsc.griffe.GRIFFE;
import bsc.gruppen.GRUPPE;
import bsc.kamera.KAMERAS;
import bsc.mfunction.MFUNKTIONEN;
import bsc.multichannelsensor.AMR.AMR_Channel;
import bsc.multichannelsensor.AMR.Collection.SensorCollection;
import bsc.multichannelsensor.AMR.Sensoren.AMR_Electricity;
import bsc.multichannelsensor.AMR.Sensoren.AMR_Gas;
import bsc.multichannelsensor.AMR.Sensoren.AMR_Thermal;
import bsc.multichannelsensor.AMR.Sensoren.AMR_UCV;
import bsc.multichannelsensor.AMR.Sensoren.AMR_Water;
import bsc.multichannelsensor.Channel;
import bsc.multichannelsensor.MultiChannelSensor;
import bsc.multichannelsensor.Value;
import bsc.multichannelsensor.weatherstation.WeatherStationSensor;
import bsc.pc_object.PC_GROUP;
import bsc.pc_object.PC_GROUP_FUNKTION;
import bsc.pc_object.PC_OBJEKT;
import bsc.pc_object.PC_OBJEKT_FUNKTION;
import bsc.reedcontact.RKONTAKT;
import bsc.reedcontact.RKONTAKT_GRIFF;
import bsc.schalter.SCHALTER;
import bsc.schalter.SCHALTER_FUNKTION;
import bsc.security.BSCCrypt;
import bsc.sensor.SENSOR;
import bsc.sensor.SENSOR_HEIZUNGSFUNKTION;
import bsc.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * run performs the whole session, so a session is started by starting this thread. Other threads
 * may call sendCommand, terminate and exit while it runs.
 */
public class DataTransfer extends Thread {
	
	/**
	 * Type codes written as the first int of every frame and dispatched on in readObject.
	 * sendObject only ever writes MESSAGE, BERECHTIGUNGMOBILE and ENCRYPTED. KAMERAFRAME,
	 * PCFUNKTION and BERECHTIGUNGMOBILE have no case in readObject, so incoming frames with those
	 * codes reach its default branch.
	 */
	public final static int MESSAGE = 1;
	public final static int KAMERA = 2;
	public final static int GRIFF = 3;
	public final static int SCHALTER = 4;
	public final static int SENSOR = 5;
	public final static int FUNKTION = 6;
	public final static int MULTIFUNKTION = 7;
	public final static int REEDKONTAKT = 8;
	public final static int GRUPPE = 9;
	public final static int BERECHTIGUNGMOBILE = 10;
	public final static int CONFIGURATION = 11;
	public final static int SCHALTERFUNKTION = 12;
	public final static int SENSORHEIZUNGSFUNKTION = 13;
	public final static int RKONTAKTGRIFF = 14;
	public final static int PCFUNKTION = 15;
	public final static int KAMERAFRAME = 16;
	public final static int VERBINDUNGSSCHLUESSEL = 17;
	public final static int BAP = 18;
	public final static int MULTICHANNELSENSOR = 19;
	/**
	 * The payload of this frame is an AES-256 encoded inner frame with its own type, length and
	 * payload. Both sendObject and readObject use this layout.
	 */
	public final static int ENCRYPTED = 20;
	public final static int PC_OBJEKT = 21;
	public final static int PC_OBJEKT_FUNKTION = 22;
	public final static int PC_GROUP = 23;
	public final static int PC_GROUP_FUNKTION = 24;
	
	/**
	 * Read once when the class is initialised. It supplies every alert title and text shown by
	 * this class.
	 */
	private static Properties language = BoSe.language;
	
	/**
	 * run checks this once per loop pass. It is cleared by exit, terminate, a QUIT message and
	 * sending exactly "COMMAND#quit".
	 */
	private boolean runner = true;
	private SocketConnection connection = null;
	private DataInputStream dataInputStream = null;
	private DataOutputStream dataOutputStream = null;
	private String name = null;
	private String imei = null;
	private int port = BoSe.PORT_SERVER;
	private Profile profile = null;
	private boolean activate = false;
	/**
	 * Outgoing command strings. sendCommand appends at the end and run sends one per loop pass
	 * from the front, so commands go out in the order they were queued.
	 */
	private Vector commands = new Vector();
	/**
	 * exit shows an exception alert only when this is true, and nothing in this class sets it.
	 */
	private boolean debug = false;
	/**
	 * SHA-256 of the IMEI followed by the profile key. Its hex form goes into the identity record
	 * and into digest.
	 */
	private byte[] identifyDigest = null;
	/**
	 * Key material for BSCCrypt in both directions. It is computed once in the constructor, so a
	 * key later stored by VERBINDUNGSSCHLUESSEL does not change it for this instance.
	 */
	private byte[] digest = null;
	/**
	 * Stays false until the identity record has been sent. From then on sendObject wraps every
	 * frame as ENCRYPTED.
	 */
	private boolean encrypt = false;
	

	/**
	 * activate selects the handshake run uses. When true, run first sends a plain "ACTIVATE" and
	 * waits for the server's ACTIVATE reply before sending the identity record. When false, the
	 * identity record is sent at once.
	 */
	public DataTransfer(Profile profile, String imei, String name, boolean activate) {
		this.profile = profile;
		this.imei = imei;
		this.name = name;
		this.activate = activate;
		// This must come before the next line, because digest hashes the hex text of this value.
		this.identifyDigest = BSCCrypt.getSHA256Checksum((imei+profile.getKey()).getBytes());
		this.digest = BSCCrypt.getSHA256Checksum((name+Tools.toHexString(identifyDigest)).getBytes());
	}
	
	
	/**
	 * Builds the identity record the server uses to recognise this client. The code field is the
	 * literal "encrypted" followed by the hex of identifyDigest, so the record carries a hash of
	 * the profile key instead of the key itself.
	 */
	private BerechtigungMobile getBerechtigungsMobile() {
		BerechtigungMobile berechtigung_mobile = new BerechtigungMobile();
		berechtigung_mobile.setName(this.name);
		berechtigung_mobile.setImei(this.imei);
		berechtigung_mobile.setCode("encrypted"+Tools.toHexString(this.identifyDigest));
		return berechtigung_mobile;
	}

	/**
	 * Opens the socket to the profile's IP on the server port and opens both data streams. On any
	 * exception it shows an error alert and returns false, and the stream fields may stay null.
	 * SecurityException gets the no-TCP text, while ConnectionNotFoundException and every other
	 * exception get the same connection-failed text.
	 */
	public boolean connectToServer() {
		try {
			connection = (SocketConnection)Connector.open("socket://"+profile.getIp()+":"+String.valueOf(port));
			dataInputStream = connection.openDataInputStream();
			dataOutputStream = connection.openDataOutputStream();
		} catch (Exception e) {
			Alert alert = new Alert("");
			if (e instanceof SecurityException) {
				alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_NO_TCP.Text"));
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.ERROR);
				alert.setTitle(language.getProperty("Verbindungsfehler"));
				alert.setImage(BoSe.errorImage);
			} else if (e instanceof ConnectionNotFoundException) {
				alert = new Alert("");
				alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_ConnectionFailed.Text"));
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.ERROR);
				alert.setTitle(language.getProperty("Verbindungsfehler"));
				alert.setImage(BoSe.errorImage);
			} else {
				alert = new Alert("");
				alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_ConnectionFailed.Text"));
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.ERROR);
				alert.setTitle(language.getProperty("Verbindungsfehler"));
				alert.setImage(BoSe.errorImage);
			}
			// The alert is shown only when a display exists. After the alert is dismissed, the
			// main form returns.
			if (BoSe.getDisplay() != null) BoSe.getDisplay().setCurrent(alert, BoSe.getForm());
			return false;
		}
		return true;
	}

	/**
	 * Runs the session: it connects, performs the handshake, then loops until runner is cleared,
	 * and finally closes everything and marks the client disconnected.
	 */
	public void run() {
		// Commands queued through sendCommand before the thread started are dropped here.
		commands.removeAllElements();

		// On failure the thread ends before the loop and before the cleanup at the end of this
		// method. connectToServer has already shown the alert.
		if (!connectToServer()) return;
		
		// With activate set, the plain "ACTIVATE" leaves encrypt false until the server answers
		// ACTIVATE. Otherwise the identity record goes out in plain and every later frame is
		// encrypted.
		if (activate) sendObject("ACTIVATE");
		else {
			sendObject(this.getBerechtigungsMobile());
			// This must follow the send. If encrypt were set first, the identity record itself
			// would be encrypted.
			encrypt = true;
		}
		
		// available() keeps the loop from blocking while no data is waiting. Once a frame has
		// begun, readInt and readBlock block until the whole frame has arrived. Each pass handles
		// at most one incoming frame and one queued command.
		while (runner) {
			try {
				if (dataInputStream.available() != 0) {

					int messageType = dataInputStream.readInt();

					int length = dataInputStream.readInt();
					// readBlock returns exactly length bytes or throws, so the next readInt always
					// starts at a frame boundary.
					byte[] data = readBlock(dataInputStream, length);
					readObject(messageType, data);
				}
				// The command is removed before it is sent, so a failed send is not retried. The
				// 100 ms sleep happens only on passes that sent nothing.
				if (commands.size() > 0) {
					String command = (String)commands.elementAt(0);
					commands.removeElementAt(0);
					sendObject(command);
				} else
					Thread.sleep(100);

			} catch (Exception e) {
				// Any failure, such as the stream ending in the middle of a frame, ends the loop
				// through exit.
				exit(e);
			}
		}
		// Each close has its own try, so one failure does not skip the rest. Errors are ignored
		// because the session is over.
		try {
			connection.close();
		} catch (Throwable e) {
		}
		try {
			dataInputStream.close();
		} catch (Throwable e) {
		}
		try {
			dataOutputStream.close();
		} catch (Throwable e) {
		}
		// This runs however the loop ended, including the QUIT path, which does not call exit.
		BoSe.setConnected(false);
	}
	
	/**
	 * liest ein Objekt ein
	 * 
	 * @param objekttyp
	 *            Typ des Objekts, welches eingelesen werden soll
	 * @param buffer
	 *            Byte-Buffer mit dem entsprechenden Objekt
	 */
	private void readObject(int objekttyp, byte[] buffer) {
		// Fields are read from a separate stream over this one payload, so a field that fails or
		// is left unread cannot shift the socket stream. Reads must follow the sender's write
		// order exactly. Each string is read as an int followed by Tools.recodeString.
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
		DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		try {
			switch (objekttyp) {
			case MESSAGE:
				// sendObject writes strings as a char count followed by writeChars, and server
				// messages are read the same way here.
				String message = Tools.recodeString(dataInputStream, dataInputStream.readInt());
				
				// Every error reply follows the same pattern: it shows a localised alert, then
				// calls exit with a SecurityException. Because debug is off, exit adds no second
				// alert.
				if (message.equals("PROFILEISNOTACTIVE")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_ClientDeaktivated.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					exit(new SecurityException("Client ist nicht aktiv"));
				} else if (message.equals("KEYTIMEOUT")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_KeyToOld.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					exit(new SecurityException("Schlüssel zu alt"));
				} else if (message.equals("NOTACTIVATED")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_ClientNotActivated.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					exit(new SecurityException("Client noch nicht aktiviert"));
				} else if (message.equals("WRONGKEY")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_WrongKey.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					exit(new SecurityException("Falscher Schlüssel"));
				} else if (message.equals("PING")) {

				} else if (message.equals("ACTIVATE")) {
					// The server accepted the activation request. As in run's non-activation path,
					// the identity record goes out unencrypted and every frame after it is
					// encrypted.
					sendObject(this.getBerechtigungsMobile());
					encrypt=true;
				} else if (message.equals("ACTIVATED")) {
					
					Alert alert = new Alert(language.getProperty("Aktivierung"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_ClientActivated.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.INFO);
					alert.setImage(ImageLoader.getImage("/images/ok.png"));
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					// exit(null) ends the loop without an exception alert, so an activation
					// session does not go on to load objects.
					exit(null);
					
				} else if (message.equals("CONNECTED")) {
					// Answers the server's CONNECTED by asking for every object. The objects then
					// arrive as separate frames handled by the cases below, and COMPLETE sets the
					// connected flag.
					sendObject("SENDALLOBJECTS");
				} else if (message.equals("NOPERMISSION")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_NoPermission.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					exit(new SecurityException("Keine Zugriffsrechte"));
				} else if (message.equals("TOOMANYCLIENTS")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_TooManyClients.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					exit(new SecurityException("Zu viele Clients."));
				} else if (message.equals("ILLIGALACCESS")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_IlligalAccess.Text"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
					exit(new SecurityException("Unerlaubter Zugriff."));
				} else if (message.equals("COMPLETE")) {
					BoSe.setConnected(true);
				} else if (message.equals("QUIT")) {
					Alert alert = new Alert(language.getProperty("Verbindungsfehler"));
					alert.setString(language.getProperty("bsc_main.DataTransfer.MSG_ConnectionClosed.Text"));
					alert.setType(AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					alert.setImage(BoSe.errorImage);
					BoSe.setConnected(false);
					// QUIT does not call exit. It clears runner and the connected flag directly
					// and empties the stored object vectors before showing the alert.
					runner = false;
					ObjectsVectorClass.resetVectors();
					Display display = BoSe.getDisplay();
					if (display != null) display.setCurrent(alert, BoSe.getForm());
				}
				break;
			case KAMERA:
				
				// Fields are read in the server's order: ids, short info, type, a configuration
				// block sized by its own int, then flags.
				KAMERAS kamera = new KAMERAS();
				
				kamera.setKameraid(dataInputStream.readInt());
				kamera.setGruppenid(dataInputStream.readInt());
				kamera.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				kamera.setKameratyp(dataInputStream.readInt());
				byte[] configuration = new byte[dataInputStream.readInt()];
				dataInputStream.read(configuration);
				kamera.setConfiguration(configuration);
				kamera.setAlarm(dataInputStream.readBoolean());
				kamera.setMoveable(dataInputStream.readBoolean());
				// The last two flags are optional. If the payload ends early, readBoolean throws,
				// the exception is ignored, and the camera is still added with the KAMERAS
				// defaults for those fields.
				try {
					kamera.setRecording(dataInputStream.readBoolean());
					kamera.setDetectMotion(dataInputStream.readBoolean());
				} catch (Exception ex) {
					
				}
				ObjectsVectorClass.addKamera(kamera);
	
				break;
				
			case GRIFF:
				
				GRIFFE griff = new GRIFFE();
				
				// Ids are longs but the group id is an int. REEDKONTAKT below uses this same field
				// layout.
				griff.setGriffid(dataInputStream.readLong());
				griff.setBapid(dataInputStream.readLong());
				griff.setGruppenid(dataInputStream.readInt());
				griff.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				griff.setDetailinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				griff.setRaum(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				griff.setFenstergruppe(dataInputStream.readInt());
				griff.setAktueller_zustand(dataInputStream.readInt());
				griff.setEtage(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				griff.setDatum_uhrzeit(dataInputStream.readLong());
				griff.setTyp(dataInputStream.readInt());
				griff.setLa_zustand(dataInputStream.readInt());
				griff.setLa_zeit(dataInputStream.readLong());
				griff.setAlarm(dataInputStream.readBoolean());
				griff.setStatus(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				griff.setAktiviert(dataInputStream.readBoolean());
				ObjectsVectorClass.addGriff(griff);
	
				break;

			case REEDKONTAKT:
				
				RKONTAKT kontakt = new RKONTAKT();
				
				// The field order is identical to GRIFF, and the result goes into the reed contact
				// list.
				kontakt.setKontaktid(dataInputStream.readLong());
				kontakt.setBapid(dataInputStream.readLong());
				kontakt.setGruppenid(dataInputStream.readInt());
				kontakt.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				kontakt.setDetailinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				kontakt.setRaum(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				kontakt.setFenstergruppe(dataInputStream.readInt());
				kontakt.setAktueller_zustand(dataInputStream.readInt());
				kontakt.setEtage(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				kontakt.setDatum_uhrzeit(dataInputStream.readLong());
				kontakt.setTyp(dataInputStream.readInt());
				kontakt.setLa_zustand(dataInputStream.readInt());
				kontakt.setLa_zeit(dataInputStream.readLong());
				kontakt.setAlarm(dataInputStream.readBoolean());
				kontakt.setStatus(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				kontakt.setAktiviert(dataInputStream.readBoolean());

				
				ObjectsVectorClass.addReedKontakt(kontakt);
	
				break;
				
			case SCHALTER:
				
				SCHALTER schalter = new SCHALTER();
				
				// The fixed part of a switch record. The switch device read here later decides
				// whether the FSB12 fields are present.
				schalter.setSchalterid(dataInputStream.readLong());
				schalter.setBapid(dataInputStream.readLong());
				schalter.setGruppenid(dataInputStream.readInt());
				schalter.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				schalter.setDetailinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				schalter.setRaum(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				schalter.setSchaltergruppe(dataInputStream.readInt());
				schalter.setEtage(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				schalter.setAktueller_zustand_li(dataInputStream.readInt());
				schalter.setAktueller_zustand_re(dataInputStream.readInt());
				schalter.setLa_zustand_li(dataInputStream.readInt());
				schalter.setLa_zustand_re(dataInputStream.readInt());
				schalter.setLa_zeit(dataInputStream.readLong());
				schalter.setSwitch_device(dataInputStream.readInt());
				schalter.setAlarm(dataInputStream.readBoolean());
				schalter.setSchaltet(dataInputStream.readBoolean());
				schalter.setStatus(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				schalter.setDatum_uhrzeit(dataInputStream.readLong());
				schalter.setAktiviert(dataInputStream.readBoolean());
				// This optional tail is read in a try block. Any failure, including the end of the
				// payload, is printed, and the switch is still added with whatever was read. The
				// type-2 state string appears only when typ is 2, and the percent int and
				// direction short only for FSB12 devices. For example, typ 2 on an FSB12 is
				// followed by a string, then an int, then a short.
				try {
					schalter.setSzene(dataInputStream.readInt());
					schalter.setSzeneRed(dataInputStream.readBoolean());
					schalter.setMaxSzenen(dataInputStream.readInt());
					schalter.setLetzterZustandVonSchalter(dataInputStream.readBoolean());
					schalter.setOnRichtung(dataInputStream.readBoolean());
					schalter.setAktuelleZeitspanne(dataInputStream.readLong());
					schalter.setZeitspanneDimmen(dataInputStream.readLong());
					schalter.setAusloesung(dataInputStream.readInt());
					schalter.setTyp(dataInputStream.readInt());
					if(schalter.getTyp() == 2){
						schalter.setZustandTyp2(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
					}
					if(schalter.getSwitch_device() == BoSe.FSB12){
						schalter.setZustandInProzent(dataInputStream.readInt());
						schalter.setRichtung(dataInputStream.readShort());
					}
				} catch (Exception e) {
					System.out.println("Exception gefangen");
				}
				
				
				
				ObjectsVectorClass.addSchalter(schalter);
	
				break;
				
			case SENSOR:
				
				SENSOR sensor = new SENSOR();

				// The fixed part of a sensor record. There are always four current values, four
				// last values and four doubles.
				sensor.setSensorid(dataInputStream.readLong());
				sensor.setBapid(dataInputStream.readLong());
				sensor.setGruppenid(dataInputStream.readInt());
				sensor.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				sensor.setDetailinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				sensor.setRaum(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				sensor.setSensorgruppe(dataInputStream.readInt());
				sensor.setEtage(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				sensor.setAktuell_byte0(dataInputStream.readInt());
				sensor.setAktuell_byte1(dataInputStream.readInt());
				sensor.setAktuell_byte2(dataInputStream.readInt());
				sensor.setAktuell_byteX(dataInputStream.readInt());
				sensor.setStatus(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				sensor.setDatum_uhrzeit(dataInputStream.readLong());
				sensor.setTyp(dataInputStream.readInt());
				sensor.setLa_byte0(dataInputStream.readInt());
				sensor.setLa_byte1(dataInputStream.readInt());
				sensor.setLa_byte2(dataInputStream.readInt());
				sensor.setLa_byteX(dataInputStream.readInt());
				sensor.setLa_zeit(dataInputStream.readLong());
				sensor.setShow_main_page(dataInputStream.readBoolean());
				sensor.setAlarm(dataInputStream.readBoolean());
				sensor.setAktiviert(dataInputStream.readBoolean());
				double[] real = new double[4];
				
				real[0] = dataInputStream.readDouble();
				real[1] = dataInputStream.readDouble();
				real[2] = dataInputStream.readDouble();
				real[3] = dataInputStream.readDouble();
				
				sensor.setReal_werte(real);
				
				// Count of unit strings. Zero or a negative count reads nothing and leaves the
				// units unset.
				int anz = dataInputStream.readInt();
				
				
				if (anz > 0) {
					String[] masseinheit = new String[anz];
					
					for (int i = 0; i < anz; i++)
						masseinheit[i] = Tools.recodeString(dataInputStream, dataInputStream.readInt());
					
					sensor.setMasseinheitFromServer(masseinheit);
				}
				
				// The scaling minimum and maximum follow only when this flag is true.
				boolean scale = dataInputStream.readBoolean();
				
				if(scale){
					sensor.setMinSollwertSkalierung(dataInputStream.readInt());
					sensor.setMaxSollwertSkalierung(dataInputStream.readInt());}
				
				// -1 means there is no movement instruction. Any other value is only a marker, and
				// the string that follows is read with its own int length.
				int laengeStr = dataInputStream.readInt();
				if(laengeStr != -1){sensor.setAnweisungBewegung(Tools.recodeString(dataInputStream, dataInputStream.readInt()));}
				sensor.setNok(dataInputStream.readBoolean());
				
				ObjectsVectorClass.addSensor(sensor);
				

				break;
				
			case FUNKTION:
				
				FUNKTIONEN funktion = new FUNKTIONEN();

				// The function id is an int here while bapid is a long.
				funktion.setFunktionsid(dataInputStream.readInt());
				funktion.setBapid(dataInputStream.readLong());
				funktion.setGruppenid(dataInputStream.readInt());
				funktion.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				funktion.setTyp(dataInputStream.readInt());
				funktion.setAktueller_zustand(dataInputStream.readInt());
				funktion.setSwitch_device(dataInputStream.readInt());
				funktion.setShow_id(dataInputStream.readBoolean());
				funktion.setNOK(dataInputStream.readBoolean());
				// Optional stored dim values: a count, then that many ints. A failure here is
				// ignored. The direction read that follows sits outside this try, so if the
				// payload ended inside it, that read throws, the outer IOException handler catches
				// it, and the function is not added.
				try {
					int anzahlGespeicherterWerte = dataInputStream.readInt();
					int[] gespeicherteWerte = new int[anzahlGespeicherterWerte];
					for (int i = 0; i < anzahlGespeicherterWerte; i++) {
						gespeicherteWerte[i] = dataInputStream.readInt();
					}
					funktion.setRealDimmSpeicher(gespeicherteWerte);
				} catch (Exception ex) {
					
				}
				funktion.setRichtung(dataInputStream.readInt());
				
				// The function is stored first and then linked by switch device: PC/PC-group
				// functions to their objects, and both heating device kinds to their sensors
				// through the same update.
				ObjectsVectorClass.addFunktion(funktion);
				//Hinzufügen von Funktionen zu PCs und PC-Gruppen
				if (funktion.getSwitch_device() == BoSe.PC_PCGROUP) ObjectsVectorClass.updatPC_PCGroup(funktion);
				//Hinzufügen von Heizungsfunktionen zu Sensoren
				if (funktion.getSwitch_device() == BoSe.HEIZUNG)  ObjectsVectorClass.updateSensorMitHeizung(funktion);
				if (funktion.getSwitch_device() == BoSe.HEIZUNG_BSC) ObjectsVectorClass.updateSensorMitHeizung(funktion);
	
				break;
				
			case MULTIFUNKTION:
				// A multi-function record has only an id, a group id and a short info.
				MFUNKTIONEN mf = new MFUNKTIONEN();
				mf.setMfunktionid(dataInputStream.readInt());
				mf.setGruppenid(dataInputStream.readInt());
				mf.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				
				ObjectsVectorClass.addMultiFunktion(mf);
				
				break;
				
				
			case GRUPPE:
				
				// A group record has only an id and a name.
				GRUPPE gruppe = new GRUPPE();
				gruppe.setGruppenid(dataInputStream.readInt());
				gruppe.setName(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				
				ObjectsVectorClass.addGruppe(gruppe);

				break;
				
			case CONFIGURATION:
				
				// Fields are set directly on the object. The three flags in the try block are
				// optional, and missing ones keep their defaults.
				CONFIGURATION conf = new CONFIGURATION();
				conf.lfdnr = dataInputStream.readInt();
				conf.mail = dataInputStream.readInt();
				conf.bell = dataInputStream.readBoolean();
				conf.alarm = dataInputStream.readBoolean();
				try {
				conf.alarmierung = dataInputStream.readBoolean();
				conf.showKeycard = dataInputStream.readBoolean();
				conf.keycardPriority = dataInputStream.readBoolean();
				} catch (Exception ex) {
					
				}
				
				ObjectsVectorClass.addConfiguration(conf);
				
				break;
				
			case RKONTAKTGRIFF:
				
				// Links a reed contact to a handle by their two long ids.
				RKONTAKT_GRIFF kontaktGriff = new RKONTAKT_GRIFF();
				kontaktGriff.setKontaktid(dataInputStream.readLong());
				kontaktGriff.setGriffid(dataInputStream.readLong());
			
				ObjectsVectorClass.addRKontaktGriff(kontaktGriff);
				
				break;
				
			case SCHALTERFUNKTION:
				
				// The assignment string is optional, and the mapping is added without it if it is
				// missing.
				SCHALTER_FUNKTION schalterfunktion = new SCHALTER_FUNKTION();

				schalterfunktion.setSchalterid(dataInputStream.readLong());
				schalterfunktion.setSchalter_typ(dataInputStream.readInt());
				schalterfunktion.setFunktionsid(dataInputStream.readInt());
				schalterfunktion.setBapid(dataInputStream.readLong());
				try {
					schalterfunktion.setZuordnung(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				} catch (Exception e) {

				}
				
				ObjectsVectorClass.addSchalterFunktion(schalterfunktion);
				
				break;
				
				
			case SENSORHEIZUNGSFUNKTION:
				
				// Links a sensor to a heating function. The sensor and BAP ids are longs and the
				// function id is an int.
				SENSOR_HEIZUNGSFUNKTION mapping = new SENSOR_HEIZUNGSFUNKTION();
				
				mapping.setSensorId(dataInputStream.readLong());
				mapping.setBapId(dataInputStream.readLong());
				mapping.setFunktionsId(dataInputStream.readInt());
				
				ObjectsVectorClass.addSensorHeizungsFunktion(mapping);
				
				break;
			
			// Stores the new connection key in the profile and writes the whole profile to the
			// record store under its id. digest is not recomputed.
			case VERBINDUNGSSCHLUESSEL:
				String newkey = Tools.recodeString(dataInputStream, dataInputStream.readInt());
				profile.setKey(newkey);
				RecordStoreAccess.writeString(profile.getId(), profile.toString());
				// During activation the key is acknowledged. By this point the identity record has
				// been sent, so encrypt is set and the acknowledgement is encrypted.
				if (activate) sendObject("ACTIVATERECEIVED");
				break;
				
			case BAP:
				// BAP records carry status, IP and detail strings, a long version and an int
				// field.
				BAP bap = new BAP();
				bap.setBapid(dataInputStream.readLong());
				bap.setStatus(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				bap.setIp(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				bap.setDetailInfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				bap.setVersion(dataInputStream.readLong());
				bap.setByebye(dataInputStream.readInt());
				
				ObjectsVectorClass.addBap(bap);
				break;	
				
			case MULTICHANNELSENSOR:
				// The leading class name selects the concrete sensor type, and both
				// weather-station names map to WeatherStationSensor. An unknown name is logged and
				// the rest of the payload is left unread, which is harmless because the payload
				// has its own stream.
				String className = Tools.recodeString(dataInputStream, dataInputStream.readInt());
				MultiChannelSensor multiChannelSensor = null;
				
				if (className.equals("AMR_Electricity")) multiChannelSensor = new AMR_Electricity();
				else if (className.equals("AMR_Gas")) multiChannelSensor = new AMR_Gas();
				else if (className.equals("AMR_Water")) multiChannelSensor = new AMR_Water();
				else if (className.equals("AMR_Thermal")) multiChannelSensor = new AMR_Thermal();
				else if (className.equals("AMR_UCV")) multiChannelSensor = new AMR_UCV();
				else if (className.equals("SensorCollection")) multiChannelSensor = new SensorCollection();
				else if (className.equals("WeatherStationSensor") || className.equals("WeatherStationSensor_Eltako")) multiChannelSensor = new WeatherStationSensor();
				else System.out.println("MultiChannelSensor-Klasse ("+className+") nicht gefunden");
				
				// The common header fields come in fixed order, followed by the values and the
				// channels.
				if (multiChannelSensor != null) {
					multiChannelSensor.setObjektid(dataInputStream.readLong());
					multiChannelSensor.setBapid(dataInputStream.readLong());
					multiChannelSensor.setGruppenid(dataInputStream.readInt());
					multiChannelSensor.setSignalstate(dataInputStream.readInt());
					multiChannelSensor.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
					multiChannelSensor.setDetailinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
					multiChannelSensor.setRaum(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
					multiChannelSensor.setSensorgruppe(dataInputStream.readInt());
					multiChannelSensor.setEtage(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
					multiChannelSensor.setStatus(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
					multiChannelSensor.setAktuelleZeit(dataInputStream.readLong());
					multiChannelSensor.setLetzteZeit(dataInputStream.readLong());
					multiChannelSensor.setAlarm(dataInputStream.readBoolean());
					multiChannelSensor.setAktiviert(dataInputStream.readBoolean());
					multiChannelSensor.setShowMainPage(dataInputStream.readBoolean());
					multiChannelSensor.setCurrentChannel(dataInputStream.readInt());
					
					// Each value is its own size-prefixed block passed whole to the Value
					// constructor. A value that fails is printed and skipped, and the loop goes on
					// to the next one.
					int anzahlVals = dataInputStream.readInt();
					
					for (int i=0; i<anzahlVals; i++) {
						try {
							int size = dataInputStream.readInt();
							byte[] bytebuffer = new byte[size];
							dataInputStream.read(bytebuffer);
							Value value = new Value(bytebuffer);
							multiChannelSensor.addValue(value);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
					int anzahlKnl = dataInputStream.readInt();
					
					
					for (int i=0; i<anzahlKnl; i++) {
						
						// Each channel block is read twice. A small stream first reads only the
						// class name, then the whole block, name included, goes to the channel
						// constructor. EEP_Channel is built as a plain Channel, and unknown names
						// are logged and skipped.
						int size = dataInputStream.readInt();
						byte[] bytebuffer = new byte[size];
						dataInputStream.read(bytebuffer);
						
						DataInputStream valueDataInputStream = new DataInputStream(new ByteArrayInputStream(bytebuffer));
						String channelClassName = Tools.recodeString(valueDataInputStream, valueDataInputStream.readInt());
						Channel channel = null;
						if (channelClassName.equals("Channel")) channel = new Channel(bytebuffer);
						else if (channelClassName.equals("AMR_Channel")) channel = new AMR_Channel(bytebuffer);
						else if (channelClassName.equals("EEP_Channel")) channel = new Channel(bytebuffer);
						else System.out.println("ChannelClassName bei MultiChannelSensor ("+className+") nicht erkannt: "+channelClassName);
						if (channel != null) multiChannelSensor.addChannel(channel);
					}
					
					// The configuration block is optional. If Tools.readData fails, the sensor is
					// added without it.
					try {
					byte[] konfbuffer = Tools.readData(dataInputStream);
					multiChannelSensor.setKonf(konfbuffer);
					} catch (Exception ex) {
						
					}
					
					ObjectsVectorClass.addMultiChannelSensor(multiChannelSensor);
				}
				break;
			// Decodes the whole payload with digest. A null or empty result drops the frame
			// silently.
			case ENCRYPTED: 
				buffer = BSCCrypt.decode(buffer, digest, BSCCrypt.AES256);
				if (buffer == null || buffer.length == 0) break;
				// The outer streams are closed before they are replaced. The finally block then
				// closes the new streams.
				dataInputStream.close();
				byteArrayInputStream.close();
				byteArrayInputStream = new ByteArrayInputStream(buffer);
				dataInputStream = new DataInputStream(byteArrayInputStream);
				
				// The inner frame has the same type, length and payload layout that run reads from
				// the socket.
				int messageType = dataInputStream.readInt();
				int length = dataInputStream.readInt();
				byte[] data = readBlock(dataInputStream, length);
				// A recursive call, so refreshGroupOverview runs once for the inner frame and once
				// for this one. An inner ENCRYPTED frame would be decoded again.
				readObject(messageType, data);
				break;
			case PC_OBJEKT: 
				// A PC record is mostly strings: addresses, names, room, floor and infos. These
				// are followed by group id, flags and a long container id.
				PC_OBJEKT pcObjekt = new PC_OBJEKT();
				pcObjekt.setObjektid(dataInputStream.readLong());
				pcObjekt.setIpAdresse(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setSubnetzAdresse(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setBroadcastAdresse(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setMacAdresse(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setPc_name(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setPc_domain(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setAktiviert(dataInputStream.readBoolean());
				pcObjekt.setRaum(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setEtage(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setDetailinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pcObjekt.setGruppenid(dataInputStream.readInt());
				pcObjekt.setRunning(dataInputStream.readBoolean());
				pcObjekt.setNOK(dataInputStream.readBoolean());
				pcObjekt.setContainerid(dataInputStream.readLong());
				ObjectsVectorClass.addPCObjekt(pcObjekt);
				break;
			case PC_OBJEKT_FUNKTION:
				PC_OBJEKT_FUNKTION pc_funk = new PC_OBJEKT_FUNKTION();
				pc_funk.setObjektid(dataInputStream.readLong());
				pc_funk.setBapid(dataInputStream.readLong());
				pc_funk.setFunktionsid(dataInputStream.readInt());
				ObjectsVectorClass.addPC_OBJEKT_FUNKTION(pc_funk);
				break;
			case PC_GROUP:
				PC_GROUP pc_group = new PC_GROUP();
				pc_group.setContainerid(dataInputStream.readLong());
				// The count of assigned PC ids sizes the group's id store before the ids are added
				// by index.
				int loopLaenge = dataInputStream.readInt();
				pc_group.initZugewiesenePC(loopLaenge);
				for (int i=0; i<loopLaenge; i++) {
					pc_group.addZugewiesenerPC(dataInputStream.readLong(), i);
				}
				// The states have their own count, and each state is added by index without a
				// separate init call.
				loopLaenge = dataInputStream.readInt();
				for (int i=0; i<loopLaenge; i++) {
					pc_group.addZustandPC(dataInputStream.readInt(), i);
				}
				pc_group.setRaum(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pc_group.setEtage(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pc_group.setKurzinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pc_group.setDetailinfo(Tools.recodeString(dataInputStream, dataInputStream.readInt()));
				pc_group.setGruppenid(dataInputStream.readInt());
				pc_group.setNotOK(dataInputStream.readBoolean());
				ObjectsVectorClass.addPCGroup(pc_group);
				break;
			case PC_GROUP_FUNKTION:
				// Links a PC group container to a function, using the same id layout as
				// PC_OBJEKT_FUNKTION.
				PC_GROUP_FUNKTION pcGroupFunktion = new PC_GROUP_FUNKTION();
				pcGroupFunktion.setContainerid(dataInputStream.readLong());
				pcGroupFunktion.setBapid(dataInputStream.readLong());
				pcGroupFunktion.setFunktionsid(dataInputStream.readInt());
				ObjectsVectorClass.addPC_GROUP_FUNKTION(pcGroupFunktion);
				break;
			default:
				// Unknown types are only logged. The frame is dropped and the session continues.
				System.err.println("Unbekannte Message: " + objekttyp);
			}
		} catch (IOException e) {
			System.err.println(e.getMessage());
		} finally {
			// Runs after every frame, including status messages and failed parses, so the group
			// overview always reflects the latest data.
			BoSe.refreshGroupOverview();
			try {
				dataInputStream.close();
				byteArrayInputStream.close();
			} catch (Exception e) {
				// A failure to close the payload streams ends the session.
				exit(e);
			}
		}
	}

	/**
	 * Reads exactly length bytes in chunks of at most 4096. For example, length 10000 reads 4096,
	 * 4096, then 1808 bytes. A negative length throws, zero returns an empty array without
	 * reading, and a stream that ends early makes readFully throw EOFException.
	 */
	private static byte[] readBlock(DataInputStream in, int length) throws IOException {
		if (length < 0) throw new IOException("Ungültige Länge: " + length);
		int chunkSize = Math.min(length, 4096);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Synchronized so that an immediate quit from sendCommand on another thread cannot interleave
	 * its bytes with a frame from the run thread. The local dataOutputStream hides the field and
	 * writes only to the local buffer, which is why the socket writes use this. Any object other
	 * than a String or BerechtigungMobile leaves the buffer empty. Returns false after calling
	 * exit if a write fails.
	 */
	private synchronized boolean sendObject(Object object) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		
		if (object instanceof String) {
			
			ByteArrayOutputStream tmpByteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream tmpDataOutputStream = new DataOutputStream(tmpByteArrayOutputStream);
			
			String message = (String)object;
			try {
				// The payload is the char count followed by two bytes per char from writeChars.
				// For "PING" that is 4 + 8 = 12 bytes, so the whole frame is 4 + 4 + 12 = 20
				// bytes.
				tmpDataOutputStream.writeInt(message.length());
				tmpDataOutputStream.writeChars(message);
				tmpDataOutputStream.flush();
				byte[] b = tmpByteArrayOutputStream.toByteArray();
				
				dataOutputStream.writeInt(MESSAGE);
				dataOutputStream.writeInt(b.length);
				dataOutputStream.write(b);
				dataOutputStream.flush();
			} catch (Exception exception) {
				exit(exception);
				return false;
			}
			
			// Only this exact text stops the loop, which then ends after the current pass.
			if (message.equals("COMMAND#quit")) runner = false;
			
		} else if (object instanceof BerechtigungMobile) {
			
			ByteArrayOutputStream tmpByteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream tmpDataOutputStream = new DataOutputStream(tmpByteArrayOutputStream);
			
			BerechtigungMobile berechtigung_mobile = (BerechtigungMobile)object;
			try {
				// Name, IMEI and code each use the same char-count-plus-writeChars encoding, in
				// this order.
				tmpDataOutputStream.writeInt(berechtigung_mobile.getName().length());
				tmpDataOutputStream.writeChars(berechtigung_mobile.getName());
				tmpDataOutputStream.writeInt(berechtigung_mobile.getImei().length());
				tmpDataOutputStream.writeChars(berechtigung_mobile.getImei());
				
				tmpDataOutputStream.writeInt(berechtigung_mobile.getCode().length());
				tmpDataOutputStream.writeChars(berechtigung_mobile.getCode());
				
				tmpDataOutputStream.flush();
				byte[] b = tmpByteArrayOutputStream.toByteArray();
				
				dataOutputStream.writeInt(BERECHTIGUNGMOBILE);
				dataOutputStream.writeInt(b.length);
				dataOutputStream.write(b);
				dataOutputStream.flush();
			} catch (Exception exception) {
				exit(exception);
				return false;
			}
		}
		byte[] b = byteArrayOutputStream.toByteArray();
		try {
			// The whole plain frame, type and length included, is encoded and sent as an ENCRYPTED
			// frame with the encoded length. The ENCRYPTED case in readObject reverses this.
			if(encrypt){
				b = BSCCrypt.encode(b, digest, BSCCrypt.AES256);
				
				this.dataOutputStream.writeInt(ENCRYPTED);
				this.dataOutputStream.writeInt(b.length);
				this.dataOutputStream.write(b);
				this.dataOutputStream.flush();
			}else{
				this.dataOutputStream.write(b);
				this.dataOutputStream.flush();
			}
		} catch (IOException exception) {
			exit(exception);
			return false;
		}
		// These streams only wrap an in-memory buffer, so close errors are ignored.
		try {
			dataOutputStream.close();
		} catch (IOException e) {
		}
		try {
			byteArrayOutputStream.close();
		} catch (IOException e) {
		}
		return true;
	}
	
	/**
	 * A command containing "quit" in any letter case is sent at once on the caller's thread
	 * instead of waiting in the queue. Only the exact lowercase "quit" yields "COMMAND#quit",
	 * which clears runner in sendObject, so "Quit" is sent at once but the loop keeps running.
	 * Other commands are queued, and true only means they were queued.
	 */
	public boolean sendCommand(String command) {
		if (command.toLowerCase().indexOf("quit") > -1) return sendObject("COMMAND#"+command);
		else {
			commands.addElement("COMMAND#"+command);
			return true;
		}
	}
	
	/**
	 * Stops the loop and marks the client disconnected. It can be called with null or from any
	 * thread, and it shows the exception alert only when debug is set.
	 */
	public void exit(Throwable throwable) {
		runner = false;
		if (throwable != null && debug) {
			Alert alert = new Alert("Exception");
			alert.setImage(ImageLoader.getImage("/images/error.png"));
			alert.setString(throwable.getClass().getName()+(throwable.getMessage() != null && throwable.getMessage() != "" ? "\n"+throwable.getMessage() : "") );
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.ERROR);
			BoSe.getDisplay().setCurrent(alert, BoSe.getForm());
			throwable.printStackTrace();
		}
		BoSe.setConnected(false);
	}
	
	/**
	 * Only clears the flag. run finishes its current pass, then closes the connection and clears
	 * the connected state itself.
	 */
	public void terminate() {
		runner = false;
	}
	
	public Profile getProfile() {
		return profile;
	}
	
	/**
	 * Returns the field's own array, not a copy, so callers share it with this session's
	 * encryption.
	 */
	public byte[] getDigest(){
		return this.digest;
	}
	
}
