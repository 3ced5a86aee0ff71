/*
 * Shows a form for editing the server's alarm, bell and e-mail notification settings. The choices
 * are preselected from the CONFIGURATION object held by ObjectsVectorClass. Saving sends each
 * selected index to the server as a separate command through BoSe's DataTransfer thread, then
 * shows a confirmation alert. Back clears the form and returns to the item that opened it.
 */
package bsc;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

public class Konfiguration extends Form implements CommandListener {

	/**
	 * Read once when the class loads, so BoSe.language must already be set before this class is
	 * first used.
	 */
	private static Properties language = BoSe.language;
	
	/** Konfigurationsobjekt des Servers **/
	private CONFIGURATION conf = ObjectsVectorClass.getConfiguration();
	/** Command um Konfigurationsmenü zu verlassen **/
	private Command back = new Command(language.getProperty("Zurück"), Command.BACK, 0);
	/** Command um Konfigurationsmenü zu speichern **/
	private Command save = new Command(language.getProperty("Speichern"), Command.OK, 2);
	
	/** Optionen der Emailbenachrichtigung **/
	private final String[] opt = { 
			language.getProperty("bsc_main.Konfiguration.EMailOptionen.Deaktiviert"), 
					language.getProperty("bsc_main.Konfiguration.EMailOptionen.Ausgehend"), 
					language.getProperty("bsc_main.Konfiguration.EMailOptionen.Eingehend"), 
					language.getProperty("bsc_main.Konfiguration.EMailOptionen.Beides")};

	/** Aus/An-Optionen für Klingel und Alarm **/
	private final String[] exclu = {
			language.getProperty("bsc_main.Konfiguration.AutoConnectOptionen.Aus"),
			language.getProperty("bsc_main.Konfiguration.AutoConnectOptionen.An")};

	/** ChoiceGroup für die Optionen der Emailbenachrichtigung **/
	private ChoiceGroup mail = new ChoiceGroup(
			language.getProperty("bsc_main.Konfiguration.ChoiceGroup.EMail") ,
			Choice.POPUP, opt, null);
	
	/** ChoiceGroup für die Klingel **/
	private ChoiceGroup klingel = new ChoiceGroup(
			language.getProperty("bsc_main.Konfiguration.ChoiceGroup.Klingel"),
			Choice.EXCLUSIVE, exclu, null);
	
	/** ChoiceGroup für den Alarm **/
	private ChoiceGroup alarm = new ChoiceGroup(
			language.getProperty("bsc_main.Konfiguration.ChoiceGroup.Alarm"), 
			Choice.EXCLUSIVE, exclu, null);

	/**
	 * parent nimmt das Item auf, von dem aus das Menü geöffnet wurde.
	 */
	private Item parent = null;
	
	
	/**
	 * The given item is the one focused again when Back is chosen; conf is read from
	 * ObjectsVectorClass when each instance is created.
	 */
	public Konfiguration(Item object){
		super(language.getProperty("bsc_main.Konfiguration.Titel"));
		
		mail.setLayout(ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_NEWLINE_AFTER);
		klingel.setLayout(ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_NEWLINE_AFTER);
		alarm.setLayout(ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_NEWLINE_AFTER);
		this.parent = object;
		
		this.append(alarm);
		this.append(klingel);
		this.append(mail);
		
		this.addCommand(back);
		this.addCommand(save);
		this.setCommandListener(this);
		
		//Standard Einstellungen
		switch(conf.mail){
		// Mail values 0 to 3 map straight to the four option indices; any other value leaves the
		// popup on its default first entry.
		case 0: mail.setSelectedIndex(0, true); break;
		case 1: mail.setSelectedIndex(1, true); break;
		case 2: mail.setSelectedIndex(2, true); break;
		case 3: mail.setSelectedIndex(3, true); break;
		default: break;
		}
		
		if(conf.alarm){
			// Index 1 is the "on" entry and index 0 the "off" entry, matching the order of exclu;
			// the same mapping is used for the bell below.
			alarm.setSelectedIndex(1, true);
		} else {
			alarm.setSelectedIndex(0, true);
		}
		
		if(conf.bell){
			klingel.setSelectedIndex(1, true);
		} else {
			klingel.setSelectedIndex(0, true);
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == back){
			// Clearing frees the choice groups, since an LCDUI Form can own an item only while no
			// other form does.
			this.deleteAll();
			BoSe.getDisplay().setCurrentItem(parent);
		}else if(c == save){
			// Each setting is sent as a letter, a hash sign and the selected index; for example,
			// mail set to "both" at index 3 sends E#3, and alarm on sends A#1.
			BoSe.dataTransfer.sendCommand("E#"+String.valueOf(mail.getSelectedIndex()));
			BoSe.dataTransfer.sendCommand("A#"+String.valueOf(alarm.getSelectedIndex()));
			BoSe.dataTransfer.sendCommand("K#"+String.valueOf(klingel.getSelectedIndex()));
			try {
				// The confirmation follows a fixed one-second pause rather than any reply from the
				// server, and the pause blocks the thread that is running commandAction.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Alert alert = new Alert("");
			alert.setTitle(language.getProperty("bsc_main.Konfiguration.MSG_Gespeichert.Titel"));
			alert.setString(language.getProperty("bsc_main.Konfiguration.MSG_Gespeichert.Text"));
			alert.setTimeout(Alert.FOREVER);
			alert.setImage(ImageLoader.getImage("/images/ok.png"));
	    	// After the alert is dismissed, the display returns to this form.
	    	BoSe.getDisplay().setCurrent(alert, this);
		}
	}
}
