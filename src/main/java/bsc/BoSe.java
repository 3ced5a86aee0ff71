package bsc;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Hauptklasse für das BoseClient-Projekt.
 * 
 */
public class BoSe  extends MIDlet implements CommandListener
{		
	
	// Als festen Port für BoseServer bsc_server verwenden
	public static final int PORT_SERVER   = 2021;
	
	public static final int PORT_VIDEO    = 2023;
	
	/** Objekttypen **/
	public final static int LICHT					= 0;
	public final static int STECKDOSE				= 1;
	public final static int PC_PCGROUP				= 2;
	public final static int MULTI					= 3;
	public final static int PCROOM					= 4;
	public final static int PRINTER					= 5;
	public final static int TV						= 6;
	public final static int RADIO					= 7;
	public final static int RAUM					= 8;
	public final static int KLIMA					= 9;
	public final static int KLINGEL					= 10;
	public final static int BFB						= 11;
	public final static int JALOUSIE				= 12;
	public final static int HEIZUNG					= 13;
	public final static int AKTOR					= 14;
	public final static int STUHL					= 15;	
	public final static int ABSOLUT_DIMMER			= 16;	
	public final static int TIMED_FUNCTION			= 17;
	public final static int HOTEL_SCHALTER			= 18;
	public final static int RELATIV_DIMMER			= 19;
	public final static int SZENE					= 20;
	public final static int HEIZUNG_BSC				= 21;
	public final static int FUD12					= 24;
	public final static int FSB12					= 25;
	
	public final static int UNSICHTBAR				= 100;
	public final static int HOTEL_MULTISCHALTER		= 10000;
		
	/**
	 * Fixed slot indices in the record store. Changing one makes data already stored under the old
	 * index unreachable. IP and KEY hold only old single-profile settings that startApp moves into
	 * PROFILE0.
	 */
	public final static byte STORE_POSITION_IP 				=  0;	
	public final static byte STORE_POSITION_KEY				=  1;
	public final static byte STORE_POSITION_IMEI 				=  2;
	public final static byte STORE_POSITION_AUTOCONNECT 		=  3;
	public final static byte STORE_POSITION_MOBILENAME			=  4;
	public final static byte STORE_POSITION_SHOWSTREAM			=  5;
	public final static byte STORE_POSITION_LANGUAGE			=  6;
	public final static byte STORE_POSITION_SELECTED_PROFILE	=  7;
			
	/**
	 * The four profile slots must stay consecutive, because verbindeMitBose addresses them as
	 * STORE_POSITION_PROFILE0 plus an index from 0 to 3.
	 */
	public final static byte STORE_POSITION_PROFILE0			= 10;
	public final static byte STORE_POSITION_PROFILE1			= 11;
	public final static byte STORE_POSITION_PROFILE2			= 12;
	public final static byte STORE_POSITION_PROFILE3			= 13;
	
	/**
	 * OEM codes compared against oemVersion in startApp. Title and subtitle are only set for these
	 * six values.
	 */
	public final static byte OEM_BOSE		= 0;	
	public final static byte OEM_JAEGER		= 1;
	public final static byte OEM_THERMOKON 	= 2;
	public final static byte OEM_PEHA		= 3;
	public final static byte OEM_BIOTEC		= 4;	
	public final static byte OEM_ELTAKO		= 5;	
		
	/** Ob BoseClient verbunden ist **/
	private static boolean connected = false;
	
	/** Pointer auf Display der App **/
	private static Display display;
	
	/**
	 * The screen shown when pauseApp ran, restored by startApp on resume.
	 */
	private Displayable lastDisplayable = null;
	
	/** Die maximale Breite des Screens **/
	private static int maxWidth 	= 0;
	/** Die maximale Höhe des Screens **/
	private static int maxHeight 	= 0;
	
	/**
	 * Set by pauseApp and cleared by the Connect command. startApp uses it to tell a resume from
	 * the first start, and setConnected does not switch screens while it is set, so the rebuilt
	 * connection of a resume keeps the last screen.
	 */
	private static boolean pause = false;
	
	/** Der Midlet-Screen **/
	private static Form form;
			
	/** Die Midlet-Commands **/	
	private Command verbinden;
	private Command beenden;
	/** Options-Command **/
	private Command optionen;
							
	private StringItem willk 	= null;
	private StringItem subt 	= null;
			
	/** Error-Image **/
	public static Image errorImage;
		
	/** Referenz auf DataTransfer Thread **/	
	public static DataTransfer dataTransfer = null;

	/** Container für Properties **/
	public static Properties language = null;
	
	/** Aktuelle OEM-Version, geliefert von der Klasse Settings **/
	public static final int oemVersion 	= Settings.getOEMVersion();
	
	
	
	
	/**
	 * Die Methode wird vom AMS aufgerufen um die App zu schliessen.
	 */
	protected void destroyApp( boolean unconditional ) throws MIDletStateChangeException {
		// Tell the live transfer thread to quit before the record store is closed.
		if(dataTransfer != null){
			if(dataTransfer.isAlive()){
				dataTransfer.sendCommand("quit");
			}
		}
		RecordStoreAccess.closeRecordStore();
		this.notifyDestroyed();
	}



	
	/**
	 * Remembers the current screen and ends a live connection. startApp reconnects on resume
	 * unless the start form was showing.
	 */
	protected void pauseApp( ) {
		pause = true;
		if(display != null){
			lastDisplayable = display.getCurrent();
		}
		if(dataTransfer != null){
			if(dataTransfer.isAlive()){
				dataTransfer.sendCommand("quit");
			}
		}
		
	}
	
	
	
	
	/**
	 * Copies the file system roots into a Vector. With no roots, the Vector is empty.
	 */
	public static Vector getRootPaths(){
		Vector rootPaths = new Vector();
		Enumeration drives = FileSystemRegistry.listRoots();
		while ( drives.hasMoreElements() ) {
		    String root = (String)drives.nextElement();
		    rootPaths.addElement(root);
		}		
		return rootPaths;
	}
	
	
	
	/**
	 * Diese Methode wird vom AMS aufgerufen und initialisiert die App.
	 */
	protected void startApp() throws MIDletStateChangeException {		
		// On resume, display, form and language are already set up, so initialisation is skipped.
		// The connection closed in pauseApp is rebuilt silently from the stored profile, once its
		// thread has ended, then the previous screen is shown again.
		if(pause){
			//resume
			if(lastDisplayable != form){
				if(dataTransfer != null){
					try {
						dataTransfer.join();
					} catch (InterruptedException e) {
					}
				}
				verbindeMitBose(false, false);
			}
			display.setCurrent(lastDisplayable);
			return;
		}
		display = Display.getDisplay(this);
		// The language file is not loaded yet, so this alert uses fixed English texts. beenden is
		// assigned so that commandAction recognises the Exit command.
		if(!RecordStoreAccess.openRecordStore()){
			System.err.println("Unable to open recordstore");
			beenden	= new Command("Exit", Command.EXIT, 2);
			Alert alert = new Alert("Recordstorefailure");		
			alert.setString("Unable to open the recordstore!");
			alert.setType(AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			alert.setImage(ImageLoader.getImage("/images/error.png"));
			alert.addCommand(beenden);
			alert.setCommandListener(this);
			display.setCurrent(alert);		
			return;
		}	
		// 0 loads German and 1 loads English. Any other stored value loads no file, so every text
		// looked up later is missing.
		byte selectedLanguage = RecordStoreAccess.readByte(STORE_POSITION_LANGUAGE);
		language = new Properties();
		try {						
			switch (selectedLanguage) {
			case 0:
				//de
				language.load(new Object().getClass().getResourceAsStream("/languages/sprache.properties"));
				break;
			case 1:
				//en_GB
				language.load(new Object().getClass().getResourceAsStream("/languages/sprache_en_GB.properties"));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			beenden	= new Command("Exit", Command.EXIT, 2);
			e.printStackTrace();
			Alert alert = new Alert("Languageerror");		
			alert.setString("Unable to open the languageproperties!");
			alert.setType(AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			alert.setImage(ImageLoader.getImage("/images/error.png"));
			alert.addCommand(beenden);
			alert.setCommandListener(this);
			display.setCurrent(alert);
			return;
		}
		//die Profileinstellungen zwischenspeichern
		String ip = RecordStoreAccess.readString(STORE_POSITION_IP);
		String key = RecordStoreAccess.readString(STORE_POSITION_KEY);
		//prüfen ob alte Werte im Speicher sind
		if(ip != null || key != null){
			//erzeuge neues Profile
			Profile profile = new Profile();
			profile.setName("Default");
			profile.setId(STORE_POSITION_PROFILE0);
			profile.setIp(ip);
			profile.setKey(key);
			//lösche ip und key aus recordstore
			RecordStoreAccess.writeString(STORE_POSITION_IP, "");
			RecordStoreAccess.writeString(STORE_POSITION_KEY, "");
			//schreibe default profile in profilfeld 0
			RecordStoreAccess.writeString(STORE_POSITION_PROFILE0, profile.toString());			
		}
		errorImage	= ImageLoader.getImage("/images/error.png");
		// Commands are created only after the language file is loaded, because their labels come
		// from it.
		optionen 	= new Command(language.getProperty("Optionen"), Command.SCREEN, 2);
		verbinden 	= new Command(language.getProperty("Verbinden"), Command.ITEM, 2);
		beenden		= new Command(language.getProperty("Beenden"), Command.EXIT, 2);		
		// oemVersion must be one of the OEM codes 0 to 5. Otherwise form stays null here.
		switch (oemVersion) {
		case OEM_BOSE:
			form = new Form(language.getProperty("bsc_main.BoSe.Titel"));
			break;
		case OEM_JAEGER:
			form = new Form(language.getProperty("bsc_main.BoSe.Titel.Vitoo"));
			break;
		case OEM_THERMOKON:
			form = new Form(language.getProperty("bsc_main.BoSe.Titel.EasySens"));
			break;
		case OEM_PEHA:
			form = new Form(language.getProperty("bsc_main.BoSe.Titel.EasyClick"));
			break;
		case OEM_BIOTEC:
			form = new Form(language.getProperty("bsc_main.BoSe.Titel.IFacility"));
			break;
		case OEM_ELTAKO:
			form = new Form(language.getProperty("bsc_main.BoSe.Titel.Eltako"));
			break;
		
		default:
			break;
		}		
		// The form size is read once and served through getMaxWidht and getMaxHeight.
		maxWidth 	= form.getWidth();
		maxHeight 	= form.getHeight();
		
		willk = new StringItem(language.getProperty("bsc_main.BoSe.Titel.willk.Text"),null, StringItem.PLAIN);
		willk.setLayout(Item.LAYOUT_CENTER);
		
		switch (BoSe.oemVersion) {
		case OEM_BOSE:
			subt = new StringItem(null, language.getProperty("bsc_main.BoSe.Titel.subt.Text"), StringItem.PLAIN);
			break;
		case OEM_JAEGER:
			subt = new StringItem(null, language.getProperty("bsc_main.BoSe.Titel.subt.Text.Vitoo"), StringItem.PLAIN);
			break;
		case OEM_THERMOKON:
			subt = new StringItem(null, language.getProperty("bsc_main.BoSe.Titel.subt.Text.EasySens"), StringItem.PLAIN);
			break;
		case OEM_PEHA:
			subt = new StringItem(null, language.getProperty("bsc_main.BoSe.Titel.subt.Text.EasyClick"), StringItem.PLAIN);
			break;
		case OEM_BIOTEC:
			subt = new StringItem(null, language.getProperty("bsc_main.BoSe.Titel.subt.Text.IFacility"), StringItem.PLAIN);
			break;
		case OEM_ELTAKO:
			subt = new StringItem(null, language.getProperty("bsc_main.BoSe.Titel.subt.Text.Eltako"), StringItem.PLAIN);
			break;
		default:
			break;
		}		
		// Like form, subt is only set for the OEM codes 0 to 5.
		subt.setLayout(Item.LAYOUT_CENTER);
				
		Image sym = null;
		switch (oemVersion) {
		case OEM_BOSE:
			sym = ImageLoader.getImage("/images/handylogo.png");
			break;
		case OEM_JAEGER:
			sym = ImageLoader.getImage("/images/JAEGER.png");
			break;
		case OEM_THERMOKON:
			sym = ImageLoader.getImage("/images/THERMOKON.png");
			break;
		case OEM_PEHA:
			sym = ImageLoader.getImage("/images/PEHA.png");
			break;
		case OEM_BIOTEC:
			sym = ImageLoader.getImage("/images/biotec.png");
			break;
		case OEM_ELTAKO:
			sym = ImageLoader.getImage("/images/eltako.png");
			break;
		// Unlike the texts, the logo falls back to the main logo for an unknown OEM code.
		default:
			//BoSe
			sym = ImageLoader.getImage("/images/handylogo.png");
			break;
		}	
		ImageItem imgItem = new ImageItem(null, sym, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_EXPAND, "Handylogo.png");
						
		form.append(willk);
		form.append(subt);
		form.append(imgItem);
		form.addCommand(optionen);
		form.addCommand(verbinden);
		form.addCommand(beenden);
		form.setCommandListener(this);
		display.setCurrent( form );
		
	
		// Auto-connect shows the connection screen but skips the profile list and uses the stored
		// profile.
		if(RecordStoreAccess.readBoolean(STORE_POSITION_AUTOCONNECT)){
			verbindeMitBose(true, false);
		}		
	}
	
	
	
	
	/** Liefert den Zugriffsgriff auf das Display der Applikation **/
	public static Display getDisplay() {
		  return display;
	}
	
	/** Liefert den Zugriffsgriff auf die maximale Breite der Anzeige **/
	public static int getMaxWidht() {
		return maxWidth;
	}
	/** Liefert den Zugriffsgriff auf die maximale Höhe der Anzeige **/
	public static int getMaxHeight() {
		return maxHeight;
	}
	
	

	/**
	 * Baut mit dem ausgewählten Profil die Verbindung zum Server auf,
	 * indem ein neuer DataTransfer-Thread gestartet wird.
	 */
	private void verbindeMitBose(boolean showConnectionScreen, boolean showProfiles){
		// Reads the selected profile index, which must be between 0 and 3, since it indexes the
		// four profile slots.
		String name = null;
		
		int profil_pos = RecordStoreAccess.readInteger(STORE_POSITION_SELECTED_PROFILE);
		String profile = null; 
		Profile myprofile = null; 
		// Builds all four profiles. Empty slots get a default name such as "Profil 2".
		if(showProfiles){
			Vector profiles = new Vector();
			String[] profil_options = new String[4];
			for (int i = 0; i < 4; i++) {
				profile = RecordStoreAccess.readString(STORE_POSITION_PROFILE0+i);
				if(profile == null){
					//es existert kein profile.
					//erstelle ein leeres profil mit standardnamen
					myprofile = new Profile();
					myprofile.setName(language.getProperty("Profil", "Profil")+ " " + (i+1));
					myprofile.setId(STORE_POSITION_PROFILE0+i);
					profiles.addElement(myprofile);	
				} else {
					//profil existiert. füge es zur liste hinzu
					myprofile = new Profile(profile);
					profiles.addElement(myprofile);	
				}
				//hole den Namen aus dem profil
				profil_options[i] = ((Profile)profiles.elementAt(i)).getName();
			}
			// The stored index chooses the profile, and the same index is written back.
			myprofile = (Profile) profiles.elementAt(profil_pos);
			RecordStoreAccess.writeInteger(STORE_POSITION_SELECTED_PROFILE, profil_pos);
		} else {
			profil_pos = RecordStoreAccess.readInteger(STORE_POSITION_SELECTED_PROFILE);
			// Without the profile list, the stored slot is read directly.
			profile = RecordStoreAccess.readString(STORE_POSITION_PROFILE0+profil_pos);
			myprofile = new Profile(profile);
		}


		String imei = RecordStoreAccess.readString(STORE_POSITION_IMEI);	
		
		//name des mobiltelefons ermitteln
		if(RecordStoreAccess.readString(STORE_POSITION_MOBILENAME) == null){
			name = "Mobile";
		} else {
			name = RecordStoreAccess.readString(STORE_POSITION_MOBILENAME);
		}
		
				
		// Without an IP, a key or an IMEI no thread is started. An error alert is shown, followed
		// by the start form.
		if(myprofile.getIp() == null || myprofile.getKey() == null || imei == null){
		    Alert alert = new Alert(language.getProperty("bsc_main.BoSe.MSG_KeineEinstellungen.Titel"));
			alert.setString(language.getProperty("bsc_main.BoSe.MSG_KeineEinstellungen.Text"));
			alert.setType(AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			alert.setImage(errorImage);
			display.setCurrent( alert, form );
			return; 
		} else {
			if(showConnectionScreen){
				VerbindungsBildschirm cs = new VerbindungsBildschirm();
				display.setCurrent(cs);
			}
			// Only one DataTransfer thread may run at a time. A live thread blocks a new
			// connection.
			if(dataTransfer != null){
				if(dataTransfer.isAlive()){
					System.err.println("DataTransfer is alive !!!");
				    Alert alert = new Alert(language.getProperty("bsc_main.BoSe.MSG_DataTransfer.Titel"));
					alert.setString(language.getProperty("bsc_main.BoSe.MSG_DataTransfer.Text"));
					alert.setType(AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					alert.setImage(errorImage);
					display.setCurrent( alert, form );
					return; 
				}
			}
			dataTransfer = new DataTransfer(myprofile, imei, name, false);
			dataTransfer.start();		
		}
	}





	
	/**
	 * Die Methode commandAction(Command c, Displayable d) wird aufgerufen, wenn ein
	 * Command ausgewählt wurde. Es wird überprüft, welches Command (optionen, verbinden, beenden)
	 * ausgewählt wurde und dann die entsprechende Aktion ausgeführt.
	 */
	public void commandAction(Command c, Displayable d) {		
		// Commands are matched by reference against the instances created in startApp.
		if ( c == optionen ) {
			Optionen opt = new Optionen(display, form);
			display.setCurrent(opt);
		}
		if (c == beenden) {			
			try {				
				if(dataTransfer != null){
					if(dataTransfer.isAlive()){
						dataTransfer.sendCommand("quit");	
					}
				}
				destroyApp(false);
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
		}
		if (c == verbinden) {			
			pause = false;
			verbindeMitBose(true, true);
		}
	}

	
	public static Form getForm() {
		return form;
	}
	
	
	/**
	 * Übergibt, ob BoseClient mit BoseServer verbunden ist (verbindungsaufbau erfolgreich)
	 * @param connected true, wenn die Verbindung zum Server besteht. 
	 */
	public static void setConnected(boolean connected) {
		// Called off the UI thread. callSerially makes the switch to the group overview run on the
		// event thread, and only when not paused.
		BoSe.connected = connected;
		if(connected && !pause)
			display.callSerially(new Runnable() {
					public void run(){
						GroupOverview groupOverview = new GroupOverview();
						display.setCurrent(groupOverview);			
					}});
	}

	/**
	 * Liefert zurück ob die Verbindung zum Server aufgebaut wurde oder nicht.
	 * @return true, wenn die Verbindung zum Server besteht.
	 */
	public static boolean isConnected() {
		return connected;
	}
	
 	/**
	 * refreshGroupOverview muss den GruppenÜbersichtsscreen refreshen (wenn
	 * dieser gerade offen ist) damit er das aktualisierte Objekt vom Datenport
	 * auch verwendet. (Anzeigen Icon wird sonst nie verändert)
	 */
	public static void refreshGroupOverview() {
		// Only the group overview is repainted, and only if it is the current screen.
		if(display != null)
			if((display.getCurrent()) instanceof GroupOverview )			
				((GroupOverview)getDisplay().getCurrent()).repaintGroupButtons();
	}
	
	
	
	/**
	 * Liefert einen String mit length Länge, welcher mit zufälligen Zahlen (ASCII)
	 * gefüllt ist zurück.
	 * @param length Gewünschte Länge des Strings
	 * @return String mit length Länge und gefüllt mit zufälligen Zahlen.
	 */
	public static String generateRandomNumberString(int length) {
		// Seeded with the current time, so two calls in the same millisecond return the same
		// string. A length of 0 or less returns "".
		StringBuffer stringBuffer = new StringBuffer();
		Random random = new Random(System.currentTimeMillis());
		int num;
		for (int i = 0; i < length; i++) {
			/* 
			 * Bei random.nextInt(94) werden Nummern von 0-93 zurückgeliefert.
			 * Mit 33 addiert erhält man den ASCII-Code 33-126, wobei nur ASCII-Code 48-57
			 * für die Nummern stehen (0-9).
			 * Dementsprechend wird bei num 48-57 immer ein Zeichen an den StringBuffer angehängt,
			 * alle anderen werden ignoriert.
			 */
			num = random.nextInt(94) + 33;
			// Only 10 of the 94 possible values are digits. On average about 9.4 draws are needed
			// per digit, so length 4 takes about 38 draws and gives something like "0381".
			if(num > 47 && num < 58){
				stringBuffer.append((char)num);
			} else {
				i--;
			}
		}
		
		return stringBuffer.toString();		
	}
	
	/**
	 * Beendet den DataTransfer-Thread mit der übergebenen Fehlerbeschreibung.
	 * @param e Beschreibung des Fehlers
	 */
	public static void exitDataTransfer(Exception e) {
		// Requires that a DataTransfer has been created.
		dataTransfer.exit(e);
	}
	
}
