/*
 * Shows the details of one home-automation object on a form and, for the kinds that can be
 * controlled, builds buttons and input fields whose actions send text commands through
 * BoSe.dataTransfer. The constructor stores the object and the caller's item, adds a back command
 * and calls updateVisual, which picks a branch by the object's runtime type and fills the fields
 * button1 to button4, dimmTextField, sollwertTextField and dimmButtons. commandAction(Command,
 * Item) then works out which control was used by comparing the item against those same fields, so
 * updateVisual must have run first. Commands are '#'-separated strings such as
 * "F#id#typ#bapid#value", "M#id", "PC#id#ACTION" and "PCGRUPPE#id#ACTION". After an action the
 * form is usually cleared and focus returns to the caller's item, except that PC groups get a
 * newly built GroupView.
 */
package bsc;

import bsc.funktion.FUNKTIONEN;
import bsc.griffe.GRIFFE;
import bsc.gruppen.GRUPPE;
import bsc.mfunction.MFUNKTIONEN;
import bsc.multichannelsensor.MultiChannelSensor;
import bsc.pc_object.PC_GROUP;
import bsc.pc_object.PC_OBJEKT;
import bsc.reedcontact.RKONTAKT;
import bsc.schalter.SCHALTER;
import bsc.schalter.SCHALTER_FUNKTION;
import bsc.sensor.SENSOR;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Die Klasse <code>ObjektAnsicht</code> stellt einen Formular-basierten
 * Benutzeroberflächen-Screen zur Verfügung, der Details zu den übergebenen
 * Objekten anzeigt und zum Versenden von Steuerungs-Kommandos an die Hardware
 * verwendet wird.
 *
 */
public class ObjektAnsicht extends Form implements CommandListener, ItemCommandListener {
	
	/**
	 * Every label on the form is looked up as a key in this shared property table. Because the
	 * field is static, the table is taken from BoSe once, when the class is initialised.
	 */
	private static Properties language = BoSe.language;
	  
    /**
     * Each instance creates the label items once and keeps them. updateVisual only changes their
     * text and appends them again after deleteAll. Appending them again without clearing first
     * would fail, because MIDP Form.append throws IllegalStateException for an item that a form
     * already owns.
     */
    private StringItem id = new StringItem(language.getProperty("ID") + ": ", "");
	private StringItem gruppe = new StringItem(language.getProperty("Gruppe") + ": ", "");
    private StringItem raum = new StringItem(language.getProperty("Raum") + ": ", "");
    private StringItem etage = new StringItem(language.getProperty("Etage") + ": ", "");
    private StringItem sInfo = new StringItem(language.getProperty("Kurzinfo") + ": ", "");
    private StringItem dInfo = new StringItem(language.getProperty("Detail") + ": ", "");
    
    // bei Funktionen: An/Auf/Hoch bzw. Ausführen/startup
	private StringItem button1 = null;
	// bei Funktionen: Aus/Ab/Runter bzw. shutdown
	private StringItem button2 = null;
	// Auf_RV bzw. An
	private StringItem button3 = null;
	// Ab_RV bzw. Aus
	private StringItem button4 = null;
    
	/**
	 * The runtime type of this object picks the branch both in updateVisual and in the item
	 * command handler.
	 */
	private Object object = null;
	/**
	 * Focus target used when leaving. Display.setCurrentItem shows the screen that contains this
	 * item and moves focus to it, which is how the view returns to the list it was opened from.
	 */
	private Item item = null;
	
	// Vector für StringItems, in die gedimmt werden kann (0, 50 %, 100 % etc.)
	private Vector dimmButtons = new Vector();
	
	//für die Dimm-Funktionen und funkspots
	private TextField dimmTextField = null;

	//für die Werte von Temperatursensoren
	private TextField sollwertTextField = null;
	
	/**
	 * Konstruktor für die Klasse <code>ObjektAnsicht</code>
	 * 
	 * @param object ein beliebiges Objekt (FUNKTIONEN, SENSOR, SCHALTER oder
	 *        Container), dessen Details angezeigt und für das Kommandos verwendet
	 *        werden sollen
	 * @param item das Items des aufrufenden Screens (verwendet für Navigation)
	 */
	public ObjektAnsicht(Object object, Item item){      
		// The form title comes from the language table, just like all the other visible texts.
		super(language.getProperty("bsc_main.ObjektAnsicht.Titel"));
        this.object = object;
        this.item = item;
        // Back is the only screen command added here. The screen handler does not check which
        // command fired, so any screen command leaves the view.
        this.addCommand(new Command(language.getProperty("Zurück"), Command.BACK, 1));
        this.setCommandListener(this);   
        // Runs last, because the branch it takes depends on object, which must already be set.
        updateVisual();
	}
	
	/**
	 * Behandelt eine Benutzereingaben. Wird asynchron aufgerufen.
	 * Implementiert <code>CommandListener</code>
	 * 
	 * @param cmd Das Kommando
	 * @param disp Die Displayable
	 */
	public void commandAction(Command cmd, Displayable disp)
	{
		// The form is emptied before leaving so that a later updateVisual starts from an empty
		// form.
		this.deleteAll();

		// A PC group returns to a newly built view of its owning group instead of to the caller's
		// item.
		if (object instanceof PC_GROUP) {
			//Zurueck zur Gruppenansicht
			int gruppenid = ((PC_GROUP) object).getGruppenid();
			// The group is looked up by the id stored on the PC group object.
			GRUPPE g = ObjectsVectorClass.getGruppe(gruppenid);
			
			final GroupView gsicht = new GroupView(g);
			// callSerially queues the screen change so that it runs on the event thread after this
			// callback returns. gsicht is final so that the anonymous Runnable can capture it.
			BoSe.getDisplay().callSerially (new Runnable(){public void run(){BoSe.getDisplay().setCurrent(gsicht);}});		
		} 
		else {
			// sonst zum Item des aufrufenden Screens zurueckspringen
			BoSe.getDisplay().setCurrentItem(item);
		}	

	}
	
	/**
	 * Behandelt eine Eingabe eines Command-Buttons (z.B. An/Aus/Aufgehen/Dimmen).
	 * Wird asynchron aufgerufen.
	 * Implementiert <code>ItemCommandListener</code>
	 * 
	 * @param c Das Kommando
	 * @param i Das Item, von dem der Button stammt
	 */
	public void commandAction(Command c, Item i)
	{
		// Controls are matched by reference (==) against the items that updateVisual stored in the
		// fields, and only items registered with this listener arrive here.
		if (object instanceof FUNKTIONEN)
		{
			// Console trace only; it does not affect behaviour.
			System.out.println("ae instanceoOf FUNKTIONEN");

			FUNKTIONEN f = (FUNKTIONEN) object;
			// The value sent for On/Up depends on the device. A plain device sends 1, or for type
			// 7 sends 100 followed by two false flags. An absolute dimmer sends 255. A relative
			// dimmer or FUD12 sends 100. Example: function 12, type 3, bapid 2 on a plain switch
			// gives "F#12#3#2#1".
			if (i == button1) {
				if (f.getSwitch_device() != BoSe.ABSOLUT_DIMMER && f.getSwitch_device() != BoSe.RELATIV_DIMMER && f.getSwitch_device() != BoSe.FUD12) {
					if (f.getTyp() == 7) { // Typ für dimmen über R/V
						// The two booleans are turned into the text "false" by string
						// concatenation, so type-7 commands carry six '#'-separated fields instead
						// of five.
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+100+"#"+false+"#"+false);
					} 
					else {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#1");
					}
				} 
				else if (f.getSwitch_device() == BoSe.ABSOLUT_DIMMER) {
					BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#255");
				} 
				else {
					BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#100");
				}
				// Once the command has been handed to dataTransfer, the form is cleared and focus
				// goes back to the caller's item, the same as in the other action branches.
				this.deleteAll();
		        BoSe.getDisplay().setCurrentItem(item);
			} 
			else if (i == button2) {
				// Off/Down sends 0 for every device kind. Only type 7 adds the two false flags, so
				// no dimmer case is needed here.
				if (f.getTyp() == 7) { 
					BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+0+"#"+false+"#"+false);
				} 
				else { // bei FNPs u. Funktionen 
					BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#0");
				}
				this.deleteAll();
		        BoSe.getDisplay().setCurrentItem(item);
			} 
			else if (i == dimmTextField) {
				// -1 marks a failed parse. An empty field or text that is not a number leaves -1,
				// which falls into the same error alert as an out-of-range value.
				int dimmValue = -1;
				try {
					// A DECIMAL field can hold a fraction such as "50.5". parseInt throws on that,
					// so fractional input is rejected through the -1 path.
					dimmValue = Integer.parseInt(dimmTextField.getString());
				} catch (Exception e) {}
				// Inclusive range 0 to 100. For example, "100" is sent and "101" raises the alert.
				if (dimmValue>=0 && dimmValue<=100) {
					// sendeProzentWert on the function builds and sends the command itself, so no
					// command string is built here.
					f.sendeProzentWert(dimmValue);
					this.deleteAll();
			        BoSe.getDisplay().setCurrentItem(item);
				} 
				else {	        
					// An alert with the FOREVER timeout stays until the user dismisses it. Setting
					// it without a next screen returns to this form afterwards, with its items
					// untouched, so the value can be corrected.
					Alert alert = new Alert(language.getProperty("Eingabefehler"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					alert.setString(language.getProperty("bsc_funktion.FUNKTIONEN.MSG_Eingabefehler.Text"));
					BoSe.getDisplay().setCurrent(alert);
				}
			} 	
			else if (i == button3) {
				// button3 and button4 exist for a FUNKTIONEN object only when it has type 7. Both
				// send value 0 with a true first flag, and the second flag is true for button3 and
				// false for button4.
				System.out.println("button3");
				BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+0+"#"+true+"#"+true);
				this.deleteAll();
		        BoSe.getDisplay().setCurrentItem(item);
			}
			else if (i == button4) {
				System.out.println("button4");
				// Same layout as button3. Only the last flag differs.
				BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+0+"#"+true+"#"+false);
				this.deleteAll();
		        BoSe.getDisplay().setCurrentItem(item);
			}
			//Im Vector werden die Button-Items fuer die gespeicherten DimmWerte verwaltet
			else if (dimmButtons.contains(i) && i instanceof StringItem) {
				StringItem stringItem = (StringItem) i;
				// The value is read back from the button label, which updateVisual builds as
				// "<value> %". For example, "75 %" gives substring "75", which is then sent
				// without a range check.
				int dimmValue = Integer.parseInt(stringItem.getText().substring(0, stringItem.getText().indexOf(" %")));
				f.sendeProzentWert(dimmValue);
				this.deleteAll();
		        BoSe.getDisplay().setCurrentItem(item);
			}

		} 
		else if (object instanceof SENSOR) {
			
			// Only the setpoint field is handled. For a sensor without a heating function the
			// field is null, and equals(null) does not match any item.
			if (i.equals(sollwertTextField)) {
				SENSOR sensor = (SENSOR) object ;
				int sollwertValue = -1;
				try {
					// Uses the same -1 convention as the dim field, so text that cannot be parsed
					// is checked against the range as -1.
					sollwertValue = Integer.parseInt(sollwertTextField.getString());
				} catch (Exception e) {}
				
				// The bounds come from the sensor and are inclusive. For example, with 5 and 30,
				// an input of 21 is accepted and 31 is rejected.
				if (sollwertValue >= sensor.getMinSollwert() && sollwertValue <= sensor.getMaxSollwert()) {
					// nur senden, wenn sich der Sollwert geaendert hat
					if (sollwertValue != (int)sensor.getSetPoint()) {
						// The comparison is against the setpoint cut down to an int. For example,
						// with a stored value of 21.5 an input of 21 sends nothing.
						sensor.sendSollwert(sollwertValue);	
					}
					// Unlike the other branches, the form is not cleared before focus returns to
					// the caller.
					BoSe.getDisplay().setCurrentItem(item);
				} 
				else {
					
					Alert alert = new Alert(language.getProperty("Eingabefehler"));
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.ERROR);
					alert.setImage(BoSe.errorImage);
					// The error text includes the permitted range, for example "... 5 - 30".
					alert.setString(language.getProperty("bsc_sensor.SENSOR.MSG_Eingabefehler.Text") + " " + sensor.getMinSollwert() + " - " + sensor.getMaxSollwert() );
					BoSe.getDisplay().setCurrent(alert);
				}
			}
		}					
		else if (object instanceof MFUNKTIONEN) {
			// Any item command sends the macro command, without checking which item was used.
			// updateVisual registers only one button for this type.
			MFUNKTIONEN m = (MFUNKTIONEN) object;
			BoSe.dataTransfer.sendCommand("M#"+m.getMfunktionid());
			this.deleteAll();
	        BoSe.getDisplay().setCurrentItem(item);
		}
		else if (object instanceof SCHALTER) {
			// A switch is controlled through the function linked to it. The branch looks up that
			// link and then sends the same command forms as the FUNKTIONEN branch to the linked
			// function.
			System.out.println("ae instanceoOf SCHALTER");
		{
			SCHALTER schalter = (SCHALTER) object;
			// TODO: für mehr als 1 F, wenn notwendig diesen sf-Ansatz überdenken
			SCHALTER_FUNKTION sf;
			try {	
				// If the switch has no linked function, or the function cannot be found, the next
				// dereference throws NullPointerException. The catch below absorbs it and nothing
				// is sent.
				sf = ObjectsVectorClass.getSchalterFunktion(schalter.getSchalterid());	
				FUNKTIONEN f = ObjectsVectorClass.getFunktion(sf.getFunktionsid(), sf.getBapid());

				// Same value rules as button1 for a function: 1, or 100 with flags for type 7, or
				// 255 for an absolute dimmer, or 100 for other dimmers.
				if (i == button1) {					
					System.out.println(": "+f.getSwitch_device());
					if (f.getSwitch_device() != BoSe.ABSOLUT_DIMMER && f.getSwitch_device() != BoSe.RELATIV_DIMMER && f.getSwitch_device() != BoSe.FUD12) {
						if (f.getTyp() == 7) {
							BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+100+"#"+false+"#"+false);
						} else {
							BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#1");
						}
					} 
					else if (f.getSwitch_device() == BoSe.ABSOLUT_DIMMER) {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#255");
					} else {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#100");
					}
					this.deleteAll();
					BoSe.getDisplay().setCurrentItem(item);
				}
				else if (i == button2) {
					// Off sends 0, with two false flags only for type 7.
					if (f.getTyp() == 7) {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+0+"#"+false+"#"+false);
					} else {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#0");
					}
					this.deleteAll();
					BoSe.getDisplay().setCurrentItem(item);
				}
				else if (i == button3) {
					System.out.println("ae button3");
					// Unlike the FUNKTIONEN branch, button3 and button4 here also cover functions
					// that are not type 7. Those send plain 1 or 0, the same as On/Off.
					if (f.getTyp() == 7) {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+0+"#"+true+"#"+true);
					} else {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#1");
					}
	        				
					this.deleteAll();
					BoSe.getDisplay().setCurrentItem(item);
				}
				else if (i == button4) {
					System.out.println("ae button4");
					if (f.getTyp() == 7) {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#"+0+"#"+true+"#"+false);
					} else {
						BoSe.dataTransfer.sendCommand("F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+f.getBapid()+"#0");
					}
					this.deleteAll();
					BoSe.getDisplay().setCurrentItem(item);
				}
				else if (i == dimmTextField) {
			    
					// The dim input follows the same -1 and 0 to 100 rules as in the FUNKTIONEN
					// branch, but it is applied to the linked function.
					int dimmValue = -1;
					try {
						dimmValue = Integer.parseInt(dimmTextField.getString());
					} catch (Exception e) {}
					if (dimmValue>=0 && dimmValue<=100) {
						f.sendeProzentWert(dimmValue);
						this.deleteAll();
						BoSe.getDisplay().setCurrentItem(item);
					} else {	        
						Alert alert = new Alert(language.getProperty("Eingabefehler"));
						alert.setTimeout(Alert.FOREVER);
						alert.setType(AlertType.ERROR);
						alert.setImage(BoSe.errorImage);
						alert.setString(language.getProperty("bsc_funktion.FUNKTIONEN.MSG_Eingabefehler.Text"));
						BoSe.getDisplay().setCurrent(alert);
					}

				} 	
				
				//Im Vector werden die Button-Items fuer die gespeicherten DimmWerte verwaltet
				else if (dimmButtons.contains(i) && i instanceof StringItem) {
					StringItem stringItem = (StringItem) i;
					// The percentage is parsed from the "<value> %" label, exactly as for direct
					// functions.
					int dimmValue = Integer.parseInt(stringItem.getText().substring(0, stringItem.getText().indexOf(" %")));
					f.sendeProzentWert(dimmValue);
					this.deleteAll();
					BoSe.getDisplay().setCurrentItem(item);
					}	
			} 
			catch (NullPointerException npe) {		
				// wenn die F nicht in der lokalen Liste gefunden wird, passiert nichts
				System.out.println("F nicht gefunden");
			}
		}
		}
		else if (object instanceof PC_OBJEKT) {
			// The PC is controlled by its object id, and each button maps to one action word.
			PC_OBJEKT pc = (PC_OBJEKT) object;

			// For example, object id 4 gives "PC#4#STARTUP". equals is used, so a button3 or
			// button4 that is still null never matches.
			if (i.equals(button1)) { // startup
				BoSe.dataTransfer.sendCommand("PC#"+pc.getObjektid()+"#STARTUP");
			}
			else if (i.equals(button2)) { // shutdown
				BoSe.dataTransfer.sendCommand("PC#"+pc.getObjektid()+"#SHUTDOWN");
			}
			else if (i.equals(button3)) { // on
				BoSe.dataTransfer.sendCommand("PC#"+pc.getObjektid()+"#ON");
			}
			else if (i.equals(button4)) { // off
				BoSe.dataTransfer.sendCommand("PC#"+pc.getObjektid()+"#OFF");
			}	
			// The form is cleared and focus returns whichever item fired, even if no button
			// matched.
			this.deleteAll();
	        BoSe.getDisplay().setCurrentItem(item);
			
		}
		else if (object instanceof PC_GROUP) {
			// The command uses the container id, while navigation back uses the group id. These
			// are two different fields of the PC group.
			PC_GROUP pcGruppe = (PC_GROUP) object;

			if (i.equals(button1)) { // startup
				// For example, container id 9 and the start button give "PCGRUPPE#9#STARTUP".
				BoSe.dataTransfer.sendCommand("PCGRUPPE#"+pcGruppe.getContainerid()+"#STARTUP");
			}
			else if (i.equals(button2)) { // shutdown
				BoSe.dataTransfer.sendCommand("PCGRUPPE#"+pcGruppe.getContainerid()+"#SHUTDOWN");
			}
			else if (i.equals(button3)) { // on
				BoSe.dataTransfer.sendCommand("PCGRUPPE#"+pcGruppe.getContainerid()+"#ON");
			}
			else if (i.equals(button4)) { // off
				BoSe.dataTransfer.sendCommand("PCGRUPPE#"+pcGruppe.getContainerid()+"#OFF");
			}	
			// After sending, the view goes back to a newly built group view, the same path the
			// back command takes for a PC group.
			this.deleteAll();
			// zurueck zur Gruppenansicht
			int gruppenid = pcGruppe.getGruppenid();
			GRUPPE g = ObjectsVectorClass.getGruppe(gruppenid);
			
			final GroupView gsicht = new GroupView(g);
			BoSe.getDisplay().callSerially (new Runnable(){public void run(){BoSe.getDisplay().setCurrent(gsicht);}});
			
		}
	}
	
	/**
	 * Rebuilds the form for the current object. Besides appending items, it sets the control
	 * fields that the item handler compares against. The button fields are overwritten only in the
	 * branches that create them, and dimmButtons is never emptied, so a second call adds new
	 * preset buttons after the earlier ones.
	 */
	public void updateVisual() {
		
		// Clearing first is required because the reused label items would otherwise still belong
		// to this form when they are appended again.
		this.deleteAll();
		
		// Handles, contacts and multi-channel sensors are shown read-only. None of these branches
		// registers an item listener, so they produce no item commands.
		if (object instanceof GRIFFE) {
			id.setText(String.valueOf(((GRIFFE) object).getGriffid()));
			// The group is shown by name, resolved from the object's group id.
			gruppe.setText(String.valueOf(ObjectsVectorClass.getGruppenName(((GRIFFE) object).getGruppenid())));
			raum.setText(((GRIFFE) object).getRaum());
	        etage.setText(((GRIFFE) object).getEtage());
	        sInfo.setText(((GRIFFE) object).getKurzinfo());
	        dInfo.setText(((GRIFFE) object).getDetailinfo());
	        // The order is short info, id, room, floor, group, detail, and the other detail
	        // branches use it too.
	        this.append(sInfo);
	        this.append(id);
	        this.append(raum);
	        this.append(etage);
	        this.append(gruppe);
	        this.append(dInfo);
		}
		else if (object instanceof RKONTAKT) {
			id.setText(String.valueOf(((RKONTAKT) object).getKontaktid()));
			gruppe.setText(String.valueOf(ObjectsVectorClass.getGruppenName(((RKONTAKT) object).getGruppenid())));
			raum.setText(((RKONTAKT) object).getRaum());
	        etage.setText(((RKONTAKT) object).getEtage());
	        sInfo.setText(((RKONTAKT) object).getKurzinfo());
	        dInfo.setText(((RKONTAKT) object).getDetailinfo());
	        this.append(sInfo);
	        this.append(id);
	        this.append(raum);
	        this.append(etage);
	        this.append(gruppe);
	        this.append(dInfo);
		}
		else if (object instanceof SENSOR) {
			// A sensor shows the common details and gets a setpoint field only when its function
			// is a heating device.
			SENSOR sensor = (SENSOR) object;
			id.setText(String.valueOf(sensor.getSensorid()));
			gruppe.setText(String.valueOf(ObjectsVectorClass.getGruppenName(sensor.getGruppenid())));
			raum.setText(sensor.getRaum());
	        etage.setText(sensor.getEtage());
	        sInfo.setText(sensor.getKurzinfo());
	        dInfo.setText(sensor.getDetailinfo());
	        this.append(sInfo);
	        this.append(id);
	        this.append(raum);
	        this.append(etage);
	        this.append(gruppe);
	        this.append(dInfo);
	        
	        // TextField für die Sollwert-Eingabe
	        FUNKTIONEN funktion = sensor.getFunktion();
	        // The null check comes first, so a sensor without a function skips the device
	        // comparison.
	        if (funktion != null && (funktion.getSwitch_device()==BoSe.HEIZUNG || funktion.getSwitch_device()==BoSe.HEIZUNG_BSC)) 
	        {
				// The cast to int drops the fraction, so a setpoint of 21.7 is shown as "21".
				int setpoint = (int) sensor.getSetPoint();
				// The label shows the permitted range. The field holds up to 254 characters under
				// the DECIMAL input constraint.
				sollwertTextField = new TextField(language.getProperty("Sollwert") + " (" + sensor.getMinSollwert() + " - " + sensor.getMaxSollwert() + ")", String.valueOf(setpoint), 254, TextField.DECIMAL);
				sollwertTextField.setLayout(Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_EXPAND);
				// The default command makes selecting the field call commandAction(Command, Item)
				// with this field as the item.
				sollwertTextField.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
				sollwertTextField.setItemCommandListener(this);
				
		    	this.append(sollwertTextField);
	        }
		}
		else if (object instanceof MultiChannelSensor) {
			MultiChannelSensor mcs = (MultiChannelSensor) object;
			id.setText(String.valueOf(mcs.getObjektid()));
			gruppe.setText(String.valueOf(ObjectsVectorClass.getGruppenName(mcs.getGruppenid())));
			raum.setText(mcs.getRaum());
	        etage.setText(mcs.getEtage());
	        sInfo.setText(mcs.getKurzinfo());
	        dInfo.setText(mcs.getDetailinfo());
	        this.append(sInfo);
	        this.append(id);
	        this.append(raum);
	        this.append(etage);
	        this.append(gruppe);
	        this.append(dInfo);
		}
		
		else if (object instanceof SCHALTER) {
			// A switch shows its details and then gets controls that depend on its link to a
			// function and on its device kind.
			SCHALTER schalter = (SCHALTER) object;
			id.setText(String.valueOf(schalter.getSchalterid()));
			gruppe.setText(String.valueOf(ObjectsVectorClass.getGruppenName(schalter.getGruppenid())));
			raum.setText(schalter.getRaum());
	        etage.setText(schalter.getEtage());
	        sInfo.setText(schalter.getKurzinfo());
	        // The trailing line break ends the detail text before any buttons follow.
	        dInfo.setText(schalter.getDetailinfo() + "\n");
	        this.append(sInfo);
	        this.append(id);
	        this.append(raum);
	        this.append(etage);
	        this.append(gruppe);
	        this.append(dInfo);
	        
	        // On/Off buttons appear only when a link to a function exists. Without one, the form
	        // has only the details and whatever the device branches below add.
	        if (ObjectsVectorClass.getSchalterFunktion(schalter.getSchalterid()) != null)
	        {
	        	// Both fields are reset so that buttons from an earlier build cannot stay matched.
	        	button1 = null;
	        	button2 = null;
	        	
	            // Only the labels depend on the switch's device kind. The values sent are chosen
	            // later from the linked function's device.
	            if ( schalter.getSwitch_device() == BoSe.JALOUSIE) { 
            		button1 = new StringItem(null, language.getProperty("Auf"), Item.BUTTON);
            		button2 = new StringItem(null, language.getProperty("Ab"), Item.BUTTON);
            	}
            	else {
                	button1 = new StringItem(null, language.getProperty("An"), Item.BUTTON);
                	button2 = new StringItem(null, language.getProperty("Aus"), Item.BUTTON);
            	}
	        	button1.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
	        	button1.setItemCommandListener(this);
	        	button2.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
	        	button2.setItemCommandListener(this);
	        	this.append(button1);
	        	this.append(button2);
	        }
	        
	        System.out.println("schalter " + schalter.getSwitch_device());
	        
	        // setze die Funktionen am Aktor:
	        if (schalter.getSwitch_device() == BoSe.FSB12) {
	        	// If there is no link or no function, the NullPointerException is caught below,
	        	// and the form keeps only the items appended before the failure.
	        	SCHALTER_FUNKTION sf = ObjectsVectorClass.getSchalterFunktion(schalter.getSchalterid());
	        	FUNKTIONEN f = null;
	        	try {
	        		f = ObjectsVectorClass.getFunktion(sf.getFunktionsid(), sf.getBapid());
	        		// One button is created for each stored dim value, labelled "<value> %" so
	        		// that the handler can parse it back. For example, stored values 0, 50 and 100
	        		// give three buttons.
	        		for (int x = 0; x < f.getRealDimmSpeicher().length; x++) {
	        			StringItem stringItem = new StringItem(null, f.getRealDimmSpeicher()[x] + " %", Item.BUTTON);
	    	        	stringItem.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
	    	        	stringItem.setItemCommandListener(this);
	    	        	dimmButtons.addElement(stringItem);
	    	        	this.append(stringItem);
	    	        }
		        	
		        	// A null initial text leaves the field empty, so the user must type a value
		        	// before sending.
		        	dimmTextField = new TextField(language.getProperty("Dimmwert"), null, 254, TextField.DECIMAL);
			        dimmTextField.setLayout(Item.LAYOUT_NEWLINE_AFTER|Item.LAYOUT_EXPAND);
			        dimmTextField.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
			        dimmTextField.setItemCommandListener(this);
			        this.append(dimmTextField);
			        
	        		// These R/V buttons go through the switch branch of the handler, which sends
	        		// the flagged form for type 7 and plain 1 or 0 otherwise.
	        		button3 = new StringItem(null, language.getProperty("Auf_RV"), Item.BUTTON);
	        		button4 = new StringItem(null, language.getProperty("Ab_RV"), Item.BUTTON);
		        	button3.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		        	button3.setItemCommandListener(this);
		        	button4.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		        	button4.setItemCommandListener(this);
		        	this.append(button3);
		        	this.append(button4);
		        	// Ends the build here, since the FSB12 branch is complete.
		        	return;
				} 
				catch (NullPointerException npe) {}
	        }
	        
	        else if (schalter.getSwitch_device() == BoSe.ABSOLUT_DIMMER || 
	        		schalter.getSwitch_device() == BoSe.RELATIV_DIMMER || 
	        		schalter.getSwitch_device() == BoSe.FUD12) {
	        	// The dimmer kinds use explicit null checks instead of catching an exception.
	        	SCHALTER_FUNKTION sf = ObjectsVectorClass.getSchalterFunktion(schalter.getSchalterid());	        	
	        	FUNKTIONEN f = null;
	        	if (sf != null){
	        		f = ObjectsVectorClass.getFunktion(sf.getFunktionsid(), sf.getBapid());
	        	}
	        	
	        	// With f present, both outcomes of this flag append the same preset buttons and
	        	// dim field. With f null, no dim controls are added.
	        	if (schalter.isLetzterZustandVonSchalter()) {
	        		if (f != null) {
		        		for (int x = 0; x < f.getRealDimmSpeicher().length; x++) {
		        			StringItem stringItem = new StringItem(null, f.getRealDimmSpeicher()[x] + " %", Item.BUTTON);
		    	        	stringItem.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		    	        	stringItem.setItemCommandListener(this);
		    	        	dimmButtons.addElement(stringItem);
		    	        	this.append(stringItem);
		    	        }
			        	
			        // The field is recreated on every build, and the handler compares against the
			        // newest instance.
			        dimmTextField = new TextField(language.getProperty("Dimmwert"), null, 254, TextField.DECIMAL);
			        dimmTextField.setLayout(Item.LAYOUT_NEWLINE_AFTER|Item.LAYOUT_EXPAND);
			        dimmTextField.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
			        dimmTextField.setItemCommandListener(this);
			        this.append(dimmTextField);
	        		}
	        	}
	        	else if (f != null) {
	        		for (int x = 0; x < f.getRealDimmSpeicher().length; x++) {
	        			StringItem stringItem = new StringItem(null, f.getRealDimmSpeicher()[x] + " %", Item.BUTTON);
	    	        	stringItem.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
	    	        	stringItem.setItemCommandListener(this);
	    	        	dimmButtons.addElement(stringItem);
	    	        	this.append(stringItem);
	    	        }
		        	
		        dimmTextField = new TextField(language.getProperty("Dimmwert"), null, 254, TextField.DECIMAL);
		        dimmTextField.setLayout(Item.LAYOUT_NEWLINE_AFTER|Item.LAYOUT_EXPAND);
		        dimmTextField.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		        dimmTextField.setItemCommandListener(this);
		        this.append(dimmTextField);
	        	}
	        }
	        
		}
		
		else if (object instanceof MFUNKTIONEN) {
			// A macro shows only its id, its short info and one execute button.
			id.setText(String.valueOf(((MFUNKTIONEN) object).getMfunktionid()));
	        sInfo.setText(((MFUNKTIONEN) object).getKurzinfo() + "\n");
	        
	        // This is the only item registered for a macro, and it leads to the "M#id" command.
	        button1 = new StringItem(null, language.getProperty("Ausführen"), Item.BUTTON);
	        button1.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
	        button1.setItemCommandListener(this);
	        
	        this.append(id);
	        this.append(sInfo);
	        this.append(button1);
		}
		
		else if (object instanceof FUNKTIONEN) {
			// Button labels follow the device: JALOUSIE gets Auf/Ab, TIMED_FUNCTION gets
			// Hoch/Runter, and everything else gets An/Aus.
			FUNKTIONEN function = (FUNKTIONEN) object;
        	if (function.getSwitch_device() == BoSe.JALOUSIE) { 
        		button1 = new StringItem(null, language.getProperty("Auf"), Item.BUTTON);
        		button2 = new StringItem(null, language.getProperty("Ab"), Item.BUTTON);
        	}
        	else if (function.getSwitch_device() == BoSe.TIMED_FUNCTION) { 
        		button1 = new StringItem(null, language.getProperty("Hoch"), Item.BUTTON);
        		button2 = new StringItem(null, language.getProperty("Runter"), Item.BUTTON);
        	}
        	else {
		        button1 = new StringItem(null, language.getProperty("An"), Item.BUTTON);
		        button2 = new StringItem(null, language.getProperty("Aus"), Item.BUTTON);
        	}
	        button1.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
	        button1.setItemCommandListener(this);
	        button2.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
	        button2.setItemCommandListener(this);
	        
	        // For functions, only the id and short info are shown, with no room, floor or group.
	        id.setText(String.valueOf(function.getFunktionsid()));
	        sInfo.setText(function.getKurzinfo() + "\n");

	        this.append(id);
	        this.append(sInfo);
        	this.append(button1);
	        this.append(button2);
	        
	        // Dimming controls are added for absolute or relative dimmers, FUD12 and type 7. Other
	        // functions get only the two buttons.
	        if (function.getSwitch_device() == BoSe.ABSOLUT_DIMMER || 
	        		function.getSwitch_device() == BoSe.RELATIV_DIMMER || 
	        		function.getTyp() == 7 || 
	        		function.getSwitch_device() == BoSe.FUD12) {
	        	// Preset buttons are added to dimmButtons, which the handler checks by membership.
	        	for (int i = 0; i < function.getRealDimmSpeicher().length; i++) {
	    			StringItem stringItem = new StringItem(null, function.getRealDimmSpeicher()[i] + " %", Item.BUTTON);
		        	stringItem.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		        	stringItem.setItemCommandListener(this);
		        	dimmButtons.addElement(stringItem);
		        	this.append(stringItem);
		        }

	        	// Type 7 adds the R/V buttons and labels the shared field "Beschattung". The
	        	// handler applies the same 0 to 100 check to it either way.
	        	if (function.getTyp() == 7) {
		        	button3 = new StringItem(null, language.getProperty("Auf_RV"), Item.BUTTON);
		        	button3.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		        	button3.setItemCommandListener(this);
		        	this.append(button3);
		
		        	button4 = new StringItem(null, language.getProperty("Ab_RV"), Item.BUTTON);
		        	button4.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		        	button4.setItemCommandListener(this);
		        	this.append(button4);
		
				    dimmTextField = new TextField(language.getProperty("Beschattung"), null, 254, TextField.DECIMAL);
				}
				else {
					dimmTextField = new TextField(language.getProperty("Dimmwert"), null, 254, TextField.DECIMAL);
				}
	    		dimmTextField.setLayout(Item.LAYOUT_NEWLINE_AFTER|Item.LAYOUT_EXPAND); 
		        dimmTextField.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
		        dimmTextField.setItemCommandListener(this);
		        this.append(dimmTextField);
	        }
		}
		else if (object instanceof PC_OBJEKT) {
			PC_OBJEKT pc = (PC_OBJEKT) object;
			id.setText(String.valueOf(pc.getObjektid()));
			// The IP item is created locally on each build because it is only displayed and never
			// matched in the handler.
			StringItem ip = new StringItem(language.getProperty("IP") + ": ", "");
        	ip.setText(pc.getIpAdresse());
			gruppe.setText(String.valueOf(ObjectsVectorClass.getGruppenName(pc.getGruppenid())));
			raum.setText(pc.getRaum());
	        etage.setText(pc.getEtage());
	        sInfo.setText(pc.getKurzinfo());
	        // The line break separates the details from the buttons that follow.
	        dInfo.setText(pc.getDetailinfo() + "\n");
	        this.append(sInfo);
	        this.append(id);
			this.append(ip);
	        this.append(raum);
	        this.append(etage);
	        this.append(gruppe);
	        this.append(dInfo);

        	// startup- und shutdown-Button werden immer angezeigt, auch ohne Funktion
        		button1 = new StringItem(null, language.getProperty("startup"), Item.BUTTON);
        		button2 = new StringItem(null, language.getProperty("shutdown"), Item.BUTTON);
	        
        	// The start and stop buttons are always registered, so a PC can be started or shut
        	// down without a linked function.
        	button1.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
        	button1.setItemCommandListener(this);
        	button2.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
        	button2.setItemCommandListener(this);
        	this.append(button1);
	        this.append(button2);
	        
			// On/Off are added only when the PC has a function. Otherwise button3 and button4 keep
			// their earlier value, null on the first build, and the handler's equals checks do not
			// match them.
			FUNKTIONEN f = pc.getFunktion();
        	if (f != null ) {
        		button3 = new StringItem(null, language.getProperty("An"), Item.BUTTON);
        		button4 = new StringItem(null, language.getProperty("Aus"), Item.BUTTON);
            	button3.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
            	button3.setItemCommandListener(this);
            	button4.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
            	button4.setItemCommandListener(this);
            	this.append(button3);
    	        this.append(button4);
        	}
    	}
		
		else if (object instanceof PC_GROUP) {
			// A PC group is displayed by its container id but is resolved to a group name through
			// its group id.
			PC_GROUP pcGruppe = (PC_GROUP) object;
			id.setText(String.valueOf(pcGruppe.getContainerid()));
			gruppe.setText(String.valueOf(ObjectsVectorClass.getGruppenName(pcGruppe.getGruppenid())));
			raum.setText(pcGruppe.getRaum());
	        etage.setText(pcGruppe.getEtage());
	        sInfo.setText(pcGruppe.getKurzinfo());
	        dInfo.setText(pcGruppe.getDetailinfo() + "\n");
	        this.append(sInfo);
	        this.append(id);
	        this.append(raum);
	        this.append(etage);
	        this.append(gruppe);
	        this.append(dInfo);

        	// startup- und shutdown-Button werden immer angezeigt
        		button1 = new StringItem(null, language.getProperty("startup"), Item.BUTTON);
        		button2 = new StringItem(null, language.getProperty("shutdown"), Item.BUTTON);
	        
        	// Start and stop commands for the whole group go out as PCGRUPPE commands using the
        	// container id.
        	button1.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
        	button1.setItemCommandListener(this);
        	button2.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
        	button2.setItemCommandListener(this);
        	this.append(button1);
	        this.append(button2);
	        
        		// Unlike a single PC, a group always gets On/Off, without checking for a function.
        		button3 = new StringItem(null, language.getProperty("An"), Item.BUTTON);
        		button4 = new StringItem(null, language.getProperty("Aus"), Item.BUTTON);
            	button3.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
            	button3.setItemCommandListener(this);
            	button4.setDefaultCommand(new Command(language.getProperty("Ausführen"), Command.OK, 2));
            	button4.setItemCommandListener(this);
            	this.append(button3);
    	        this.append(button4);
    	
        	// add focusable elements
        	this.addItems(ObjectsVectorClass.getZugewiesenePCs(pcGruppe.getObjektid()));     	
    	}
		
	}
	
	// adds all Visible objects of a vector of focusable elements
	private void addItems(Vector items){
		// Appends the item of each Visible element in the vector and skips the other elements. An
		// empty vector adds nothing.
		for (int i = 0; i < items.size(); i++){
			// The instanceof test also passes over null elements, since null is not an instance of
			// any type.
			if (items.elementAt(i) instanceof Visible){
				// hole vom Element ein Item und lasse es anzeigen
				this.append(((Visible)items.elementAt(i)).getItem());
			}
		}
	}
}
