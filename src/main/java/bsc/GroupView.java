/*
 * Builds a form that lists the visible objects of one group. The constructor asks
 * ObjectsVectorClass for each object category by the group's id. It appends the item of every
 * element that implements Visible, in a fixed category order. The Back command clears the form and
 * moves the display back to the group's own item.
 */
package bsc;

import bsc.gruppen.GRUPPE;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Zeigt die sichtbaren Objekte einer Gruppe an.
 */
public class GroupView extends Form implements CommandListener{
	  /** Die Gruppe, deren Objekte angezeigt werden. **/
	  private GRUPPE gruppe  = null;
	  /** Referenz auf die Sprachdatei **/
	  private static Properties language = BoSe.language;

	
	public GroupView(GRUPPE gruppe) 
	{		
		super(language.getProperty("Gruppenansicht"));
		this.gruppe = gruppe;
		
		this.setCommandListener(this);
		this.addCommand(new Command(language.getProperty("Zurück"), Command.BACK, 1));
		
		// The order of these calls sets the order on screen: handles first, multi-channel sensors
		// last.
		addItems(ObjectsVectorClass.getAktivierteGriffe(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getAnzeigbareAktivierteSchalter(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getAktivierteKontakte(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getFunktionOhneZuweisung(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getMultiFunktionen(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getKameras(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getAktivierteSensoren(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getAktivertePC_Objekt(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getPC_GROUP(gruppe.getGruppenid()));
		addItems(ObjectsVectorClass.getMultiChannelSensor(gruppe.getGruppenid()));
	}
	
	
	/**
	 * Elements that do not implement Visible are skipped, so a category vector may hold mixed
	 * types; an empty vector adds nothing.
	 */
	private void addItems(Vector items){
		for (int i = 0; i < items.size(); i++) {
			if(items.elementAt(i) instanceof Visible){
				this.append(((Visible)items.elementAt(i)).getItem());
			}
		}
	}
	
	  /**
	   * commandAction(Command c, Displayable d) wird beim Zurück-Command aufgerufen.
	   * Die Ansicht wird geleert und das Item der Gruppe wieder angezeigt.
	   */
	  public void commandAction(Command c, Displayable d) 
	  {		
		  // In LCDUI an Item can belong to only one Form at a time, so clearing the form frees the
		  // items to be appended again by a later view.
		  this.deleteAll();
		  BoSe.getDisplay().setCurrentItem(gruppe.getItem());
	  }
	
}
