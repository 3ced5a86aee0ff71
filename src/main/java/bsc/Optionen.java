/*
 * Shows a settings form for the device name, four stored connection profiles (name, address, key)
 * and the start, camera and language options. The constructor loads everything from
 * RecordStoreAccess positions and fills the items. The profile popup's OK item command swaps which
 * profile is being edited, in memory only. Save and Activate both write all four profiles and the
 * other settings through saveSettings, and Activate then starts a DataTransfer with the selected
 * profile while a connection screen is shown. The selected Profile is the same object held in the
 * profiles vector, so edits to it reach what gets written.
 */
package bsc;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class Optionen extends Form implements CommandListener, ItemCommandListener{
	private ChoiceGroup choiceGroupStart=null, choiceGroupKamera=null, choiceGroupLanguage=null, choiceGroupProfile=null;
	private StringItem imeiItem=null;
	private TextField inputIP, inputKey, inputName, profileName;
	private Command back, save, activate=null;
	private Display display;
	private Form parent;
	/**
	 * Assigned only from profiles.elementAt, so it is one of the vector's own objects and setting
	 * its fields changes the entry that saveSettings serializes.
	 */
	private Profile selectedProfile=null;
	
	/**
	 * The reference is copied once, when this class is initialized, so a later reassignment of
	 * BoSe.language is not seen here. The label arrays below read from it at each construction.
	 */
	private static Properties language = BoSe.language;
	
	private Vector profiles = new Vector();
	
	/**
	 * Popup labels for the four profiles, kept at the same index as profiles;
	 * commandAction(Command, Item) refreshes an entry when its profile is renamed.
	 */
	private String[] profileOptions = new String[4];
	
    /**
     * Index 0 is manual start and index 1 is automatic; the constructor and saveSettings map the
     * stored boolean onto this order.
     */
    private final String[] options = {
        language.getProperty("bsc_main.Optionen.Options.Manuell"),
        language.getProperty("bsc_main.Optionen.Options.Auto")
    };
    
    private final String[] kameraOptions = {
        language.getProperty("bsc_main.Optionen.KameraOptions.Bild"),
        language.getProperty("bsc_main.Optionen.KameraOptions.Stream")
    };

    private final String[] languageOptions = {
        language.getProperty("bsc_main.Optionen.LanguageOptions.Deutsch"),
        language.getProperty("bsc_main.Optionen.LanguageOptions.Englisch")
    };

	public Optionen(Display display, Form parent) {			
		super(language.getProperty("bsc_main.Optionen.Titel"));
        
        //imeiItem
        imeiItem = new StringItem((language.getProperty("bsc_main.Optionen.ImeiItem.Titel")) + "\n", null, Item.PLAIN);
        imeiItem.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);
        
        //inputName
        inputName = new TextField((language.getProperty("bsc_main.Optionen.InputName.Titel")) + " ", null, 254, TextField.ANY);
        inputName.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);
        
        //profile name
        profileName = new TextField((language.getProperty("bsc_main.Optionen.LabelFieldProfile.Titel", "Profilname:")) + " ", null, 254, TextField.ANY);
        profileName.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);

        //inputIP
        inputIP = new TextField((language.getProperty("bsc_main.Optionen.InputIP.Titel")) + " ", "", 254, TextField.ANY);
        inputIP.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);
        
        //inputKey, label depends on the OEM variant
        switch(BoSe.oemVersion){
			case BoSe.OEM_BOSE:
				inputKey = new TextField((language.getProperty("bsc_main.Optionen.InputKey.Titel")) + " ", "", 6, TextField.PASSWORD);
				break;
			case BoSe.OEM_JAEGER:
				inputKey = new TextField((language.getProperty("bsc_main.Optionen.InputKey.Titel.Vitoo")) + " ", "", 6, TextField.PASSWORD);
				break;
			case BoSe.OEM_THERMOKON:
				inputKey = new TextField((language.getProperty("bsc_main.Optionen.InputKey.Titel.EasySens")) + " ", "", 6, TextField.PASSWORD);
				break;
			case BoSe.OEM_PEHA:
				inputKey = new TextField((language.getProperty("bsc_main.Optionen.InputKey.Titel.EasyClick")) + " ", "", 6, TextField.PASSWORD);
				break;
			case BoSe.OEM_BIOTEC:
				inputKey = new TextField((language.getProperty("bsc_main.Optionen.InputKey.Titel.IFacility")) + " ", "", 6, TextField.PASSWORD);
				break;
			case BoSe.OEM_ELTAKO:
				inputKey = new TextField((language.getProperty("bsc_main.Optionen.InputKey.Titel.Eltako")) + " ", "", 6, TextField.PASSWORD);
				break;
		}

		inputKey.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);
        
        //choicegroup autostart
        choiceGroupStart = new ChoiceGroup((language.getProperty("bsc_main.Optionen.ChoiceGroupStart.Titel")) + "\n", ChoiceGroup.POPUP, options, null);
        choiceGroupStart.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);

        //choicegroup kamera
        choiceGroupKamera = new ChoiceGroup((language.getProperty("bsc_main.Optionen.ChoiceGroupKamera.Titel")) + "\n", ChoiceGroup.POPUP, kameraOptions, null);
        choiceGroupKamera.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);
		
		//choicegroup language
        choiceGroupLanguage = new ChoiceGroup((language.getProperty("bsc_main.Optionen.ChoiceGroupLanguage.Titel")) + "\n", ChoiceGroup.POPUP, languageOptions, null);
        choiceGroupLanguage.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);
		
		//Profile 1-4, stored in records 10-13
		for(int i=0;i<4;i++){
			// A null record marks an empty slot, which gets a default profile numbered from one;
			// for example slot i=2 becomes "Profil 3" with id STORE_POSITION_PROFILE0+2.
			String profileString = RecordStoreAccess.readString(BoSe.STORE_POSITION_PROFILE0+i);
			if(profileString == null){
				Profile profile = new Profile();
				profile.setName(language.getProperty("Profil", "Profil") + " " + (i+1));
				profile.setId(BoSe.STORE_POSITION_PROFILE0+i);
				profiles.addElement(profile);
			} else {
				Profile profile = new Profile(profileString);
				profiles.addElement(profile);
			}
			profileOptions[i] = ((Profile)profiles.elementAt(i)).getName();
		}

		// The stored value is used directly as an index into profiles and the popup, so it must
		// lie in 0..3; saveSettings writes it from the popup's selected index.
		int selectedProfileID = RecordStoreAccess.readInteger(BoSe.STORE_POSITION_SELECTED_PROFILE);
		selectedProfile = (Profile)profiles.elementAt(selectedProfileID);
		
		//Choicegroup Profile
		choiceGroupProfile = new ChoiceGroup((language.getProperty("bsc_main.Optionen.ChoiceGroupProfile.Titel", "Profil:")) + "\n", ChoiceGroup.POPUP, profileOptions, null);
        choiceGroupProfile.setLayout(Item.LAYOUT_EXPAND|Item.LAYOUT_NEWLINE_AFTER);		
		choiceGroupProfile.setSelectedIndex(selectedProfileID, true);
		// Only this OK item command, handled by commandAction(Command, Item), reloads the fields
		// for another profile; moving the popup selection alone leaves the fields showing the
		// previous profile.
		choiceGroupProfile.addCommand(new Command("OK", Command.OK, 0));
		choiceGroupProfile.setItemCommandListener(this);
		
		profileName.setString(selectedProfile.getName());

		//append all
		append(imeiItem);
		append(inputName);
		append(choiceGroupProfile);
		append(profileName);
		append(inputIP);
		append(inputKey);
		append(choiceGroupStart);
		append(choiceGroupKamera);
		append(choiceGroupLanguage);
		
		back = new Command(language.getProperty("Zurück"), Command.BACK, 1);	
		save = new Command(language.getProperty("Speichern"), Command.SCREEN, 2);
		activate = new Command(language.getProperty("Aktivieren"), Command.SCREEN, 2);
		
        addCommand(back);
        addCommand(save);	        
		addCommand(activate);
		
		setCommandListener(this);
		this.display = display;
		this.parent = parent;
		
		// A stored IMEI wins. Otherwise the vendor system properties are tried in turn, and if
		// none is set a random 15-character string is used. The value found here is persisted only
		// when saveSettings runs.
		String imei = RecordStoreAccess.readString(BoSe.STORE_POSITION_IMEI);
		if(imei == null){
			imei = System.getProperty("phone.imei");
			if(imei == null){
				System.out.println("not phone.imei");
				imei = System.getProperty("com.nokia.IMEI");
			}
			if(imei == null){
				System.out.println("not com.nokia.IMEI");
				imei = System.getProperty("com.sonyericsson.imei");
			}
			if(imei == null){
				System.out.println("not com.sonyericsson.imei");
				imei = System.getProperty("IMEI");
			}
			if(imei == null){
				System.out.println("not IMEI");
				imei = System.getProperty("com.motorola.IMEI");
			}
			if(imei == null){
				System.out.println("not com.motorola.IMEI");
				imei = System.getProperty("com.samsung.imei");
			}
			if(imei == null){
				System.out.println("not com.samsung.imei");
				imei = System.getProperty("com.siemens.imei");
			}
			if(imei == null){
				System.out.println("not com.siemens.imei");
				imei = BoSe.generateRandomNumberString(15);
			}
		}		
		// Keeps only ASCII digits, so a property value such as "12-34 56" is shown and later saved
		// as "123456".
		StringBuffer stringBuffer = new StringBuffer();
		for(int i=0;i<imei.length();i++){
			if(imei.charAt(i)>='0' && imei.charAt(i)<='9'){
				stringBuffer.append(imei.charAt(i));
			}
		}
		imei = stringBuffer.toString();
		imeiItem.setText(imei);
		inputName.setString(RecordStoreAccess.readString(BoSe.STORE_POSITION_MOBILENAME)==null ? "Mobile" : RecordStoreAccess.readString(BoSe.STORE_POSITION_MOBILENAME));
		inputIP.setString(selectedProfile.getIp());
		// The real key is never shown: a non-empty key becomes the placeholder "secret", which
		// saveSettings treats as "unchanged". The placeholder is six characters, the field's
		// maximum length.
		String key = selectedProfile.getKey();
		if(!key.equals("")){
			inputKey.setString("secret");
		}
		else{
			inputKey.setString("");
		}

		// True selects index 1 (stream) and false index 0 (picture); both indices are set
		// explicitly so exactly one is chosen.
		if(RecordStoreAccess.readBoolean(BoSe.STORE_POSITION_SHOWSTREAM)){			
			choiceGroupKamera.setSelectedIndex(0, false);			
			choiceGroupKamera.setSelectedIndex(1, true);
		} else {			
			choiceGroupKamera.setSelectedIndex(0, true);			
			choiceGroupKamera.setSelectedIndex(1, false);
		}		

		// Only stored bytes 0 and 1 change the selection; any other value leaves the popup as
		// constructed.
		switch(RecordStoreAccess.readByte(BoSe.STORE_POSITION_LANGUAGE)){
			case 0:
				choiceGroupLanguage.setSelectedIndex(0, true);
				break;
			case 1:
				choiceGroupLanguage.setSelectedIndex(1, true);
				break;
		}
		
		// AUTOCONNECT maps onto choiceGroupStart the same way: true selects automatic at index 1.
		if(RecordStoreAccess.readBoolean(BoSe.STORE_POSITION_AUTOCONNECT)){			
			choiceGroupStart.setSelectedIndex(0, false);			
			choiceGroupStart.setSelectedIndex(1, true);
		} else {			
			choiceGroupStart.setSelectedIndex(0, true);			
			choiceGroupStart.setSelectedIndex(1, false);
		}
		
	}

	/**
	 * Handles the form's own commands: Back returns to parent without saving, Save stores and
	 * reports, and Activate stores and then connects.
	 */
	public void commandAction(Command c, Displayable displayable) {		
		if(c == back) {
			display.setCurrent(parent);
		} else if(c == save) {
			// Either alert waits for the user because of Alert.FOREVER, then shows parent.
			if(saveSettings()){
				Alert done = new Alert(language.getProperty("bsc_main.Optionen.MSG_Saved.Titel"));
				done.setString(language.getProperty("bsc_main.Optionen.MSG_Saved.Text"));
				done.setImage(ImageLoader.getImage("/images/ok.png"));
				done.setTimeout(Alert.FOREVER);
				done.setType(AlertType.INFO);
				display.setCurrent(done, parent);
			}
			else{				
				Alert done = new Alert(language.getProperty("bsc_main.Optionen.MSG_SaveError.Titel"));
				done.setString(language.getProperty("bsc_main.Optionen.MSG_SaveError.Text"));
				done.setImage(ImageLoader.getImage("/images/error.png"));
				done.setTimeout(Alert.FOREVER);
				done.setType(AlertType.ERROR);
				display.setCurrent(done, parent);
				return;
			}
		} else if(c == activate) {
			if(saveSettings()){
				// IMEI and name are read back from the store rather than from the form, so the
				// connection uses exactly what saveSettings just wrote.
				String imei = RecordStoreAccess.readString(BoSe.STORE_POSITION_IMEI);
				String name = RecordStoreAccess.readString(BoSe.STORE_POSITION_MOBILENAME);

				if (selectedProfile.getIp()==null || selectedProfile.getKey()==null || imei==null || name==null){
					Alert alert = new Alert(language.getProperty("Fehler"));
					alert.setString(language.getProperty("bsc_main.BoSe.MSG_KeineEinstellungen.Text"));
					alert.setType(AlertType.ERROR);
					// This alert returns to this form rather than the parent,
					// so the user can complete the missing settings.
					alert.setTimeout(Alert.FOREVER);
					alert.setImage(ImageLoader.getImage("/images/error.png"));
					display.setCurrent(alert, this);
					return;
				}
				else{
					// DataTransfer gets the in-memory selected profile. start() runs the transfer
					// apart from this handler, and the connection screen is shown at once through
					// BoSe.getDisplay() rather than the display passed to the constructor.
					DataTransfer dataTransfer = new DataTransfer(selectedProfile, imei, name, true);
					dataTransfer.start();
					VerbindungsBildschirm verbindungsBildschirm = new VerbindungsBildschirm();
					BoSe.getDisplay().setCurrent(verbindungsBildschirm);
				}
			}
			else{
				Alert done = new Alert(language.getProperty("bsc_main.Optionen.MSG_SaveError.Titel"));
				done.setString(language.getProperty("bsc_main.Optionen.MSG_SaveError.Text"));
				done.setImage(ImageLoader.getImage("/images/error.png"));
				done.setTimeout(Alert.FOREVER);
				done.setType(AlertType.ERROR);
				display.setCurrent(done, parent);
				return;
			}
		}
	}
	
	/**
	 * Copies the form fields into selectedProfile, then writes the selected index, all four
	 * profiles and the global settings. Because || short-circuits, the first failed write stops
	 * the rest and returns false, while earlier writes stay stored.
	 */
	private boolean saveSettings(){
		selectedProfile.setName(profileName.getString());
		selectedProfile.setIp(inputIP.getString());
		String key = inputKey.getString();
		// Text equal to the placeholder means the key was not edited, so typing exactly "secret"
		// also keeps the old key.
		if(!key.equals("secret")){
			selectedProfile.setKey(key);
		}
					
		String imei = imeiItem.getText();
		String name = inputName.getString();
		// Index 1 is "auto" in choiceGroupStart and "stream" in choiceGroupKamera, matching the
		// order of options and kameraOptions.
		boolean autoconnect = (choiceGroupStart.getSelectedIndex()==1);
		boolean stream = (choiceGroupKamera.getSelectedIndex()==1);
			
		// Profiles are stored in their id#name#ip#key form. The saved selection is the popup's
		// current index, which matches selectedProfile only once the popup's OK command has run
		// for that choice.
		if(! RecordStoreAccess.writeInteger(BoSe.STORE_POSITION_SELECTED_PROFILE, choiceGroupProfile.getSelectedIndex())
			|| !RecordStoreAccess.writeString(BoSe.STORE_POSITION_PROFILE0, profiles.elementAt(0).toString())
			|| !RecordStoreAccess.writeString(BoSe.STORE_POSITION_PROFILE1, profiles.elementAt(1).toString())
			|| !RecordStoreAccess.writeString(BoSe.STORE_POSITION_PROFILE2, profiles.elementAt(2).toString())
			|| !RecordStoreAccess.writeString(BoSe.STORE_POSITION_PROFILE3, profiles.elementAt(3).toString())
			|| !RecordStoreAccess.writeString(BoSe.STORE_POSITION_IMEI, imei)
			|| !RecordStoreAccess.writeBoolean(BoSe.STORE_POSITION_AUTOCONNECT, autoconnect)
			|| !RecordStoreAccess.writeString(BoSe.STORE_POSITION_MOBILENAME, name)
			|| !RecordStoreAccess.writeBoolean(BoSe.STORE_POSITION_SHOWSTREAM, stream)
			|| !RecordStoreAccess.writeByte(BoSe.STORE_POSITION_LANGUAGE, (byte)choiceGroupLanguage.getSelectedIndex())){
			return false;
		}
		return true;
	}

	/**
	 * Runs when OK is pressed on the profile popup. It saves the form fields into the profile
	 * being left, then loads the newly chosen one. Nothing is persisted until Save or Activate.
	 */
	public void commandAction(Command c, Item item) {
		if(item == choiceGroupProfile){
			//store old profile
			selectedProfile.setName(profileName.getString());
			selectedProfile.setIp(inputIP.getString());
			String key = inputKey.getString();
			if(!key.equals("secret")){
				selectedProfile.setKey(key);
			}
			
			// selectedIndex is the newly chosen entry and index the position of the profile being
			// left. For example, leaving profile 0 renamed to "Home" for entry 2 relabels entry 0
			// as "Home", then fills the fields from profile 2. If both are equal, the same profile
			// is reloaded.
			int selectedIndex = choiceGroupProfile.getSelectedIndex();
			int index = profiles.indexOf(selectedProfile);
			profileOptions[index] = selectedProfile.getName();
			choiceGroupProfile.set(index, selectedProfile.getName(), null);
			
			// Removing and reinserting the same object at the same index leaves the vector's
			// contents and order as they were.
			profiles.removeElementAt(index);
			profiles.insertElementAt(selectedProfile, index);
			
			//get new profile
			selectedProfile = (Profile)profiles.elementAt(selectedIndex);
			profileName.setString(selectedProfile.getName());
			inputIP.setString(selectedProfile.getIp());
			key = selectedProfile.getKey();
			// Same placeholder rule as in the constructor: a non-empty key shows "secret" and an
			// empty one leaves the field blank.
			if(!key.equals("")){
				inputKey.setString("secret");
			}
			else{
				inputKey.setString("");
			}
		}
	}

}
