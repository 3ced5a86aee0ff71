package bsc;

import bsc.gruppen.GRUPPE;
import bsc.uiKomponenten.ConfigurationButton;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * language is copied from BoSe.language when the class loads, so startApp must have loaded the
 * language file first.
 */
public class GroupOverview extends Form implements CommandListener
{	
  /** Referenz auf die Sprachdatei **/
  private static Properties language = BoSe.language;
  
  /**
   * Konstruktor der GruppenUbersicht, erzeugt den Bildschirm
   * und die Schaltflächen.
   */
  public GroupOverview()
  {		
	super(language.getProperty("Gruppenübersicht"));  	
    
    this.addCommand(new Command(language.getProperty("Ausloggen"), Command.EXIT, 1));
    this.setCommandListener(this);
 
    // Only groups that have visible objects get a button.
    Vector gruppen = ObjectsVectorClass.getGroupsWithVisibleObjects();
    for(int i = 0; i < gruppen.size(); i++){
    	this.append(((GRUPPE)gruppen.elementAt(i)).getItem());
    }
    
    // The configuration button appears only if the server sent a configuration.
    if((ObjectsVectorClass.getConfiguration()) != null){
    	ConfigurationButton configButton = new ConfigurationButton(language.getProperty("Konfiguration"), this);
    	this.append(configButton);
    }
  }
      
  /**
   * commandAction(Command c, Displayable d) wird beim Ausloggen aufgerufen.
   * Die Verbindung zum Server wird beendet, die Objekte werden zurückgesetzt
   * und der Startbildschirm angezeigt.
   */
  public void commandAction(Command c, Displayable d) 
  {		
    // Logout order: tell the server to quit, end the thread, clear the received objects, then show
    // the start form.
    BoSe.dataTransfer.sendCommand("quit");
    BoSe.dataTransfer.terminate();
    ObjectsVectorClass.resetVectors();
    BoSe.getDisplay().setCurrent(BoSe.getForm());
  }
  
  
  /** 
   * Repaint the Buttons in the Group-Overview
   */
  public void repaintGroupButtons(){
	  Vector gruppen = ObjectsVectorClass.getGroupsWithVisibleObjects();
	  for(int i = 0; i < gruppen.size(); i++){
		  ((GRUPPE)gruppen.elementAt(i)).repaintObject();
	  }
  }
		
}//ENDE: class GroupOverview
