/*
 * Holds the data of one switch object (ids, texts, left/right and last states, dimming times,
 * scene choice, trip marker) and lets other code read and change it through getters and setters.
 * getItem builds a single SchalterItem on first use and reuses it afterwards. That item draws the
 * switch on a form and reads the outer fields directly. It looks up the linked switch function
 * through ObjectsVectorClass and turns menu commands into "F#..." strings sent via
 * BoSe.dataTransfer. Scene keys change szene and restart a two-second timer, which then sends
 * "S#id#szene". A tripped switch is tinted until a helper thread clears the marker.
 */
package bsc.schalter;

import bsc.ActionListener;
import bsc.BoSe;
import bsc.ObjectsVectorClass;
import bsc.ObjektAnsicht;
import bsc.Properties;
import bsc.Timer;
import bsc.Visible;
import bsc.ZustandVisualisierung;
import bsc.funktion.FUNKTIONEN;
import bsc.tools.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

/* Eine Instanz = Ein Schalterobjekt */
public class SCHALTER implements Visible{
	/* Schalterdaten */
	private long schalterid;
	private long bapid;
	private int gruppenid;
	private String kurzinfo;
	private String detailinfo;
	private String raum; 
	private int schaltergruppe;
	private String etage;
	private int aktueller_zustand_li; 
	private int aktueller_zustand_re; 
	private String status; 
	private long datum_uhrzeit;
	private int la_zustand_li; 
	private int la_zustand_re;
	private long la_zeit; 
	private int switch_device; 
	private boolean schaltet;
	private boolean isAlarm; 
	private boolean isAktiviert;
	/**
	 * Created once by getItem and kept; until then repaintObject does nothing.
	 */
	private SchalterItem item;
	/**
	 * Set by getItem, just before the item is built, from whether a switch function exists for
	 * schalterid.
	 */
	private boolean hasFunctionInside;
	/**
	 * Current scene; starts at 1 and is moved by the scene keys within 0 to maxSzenen-1. The timer
	 * sends it to the server.
	 */
	private int szene;
	/**
	 * Becomes true on the first scene key press. paint then draws the scene number red instead of
	 * gray, and later presses step from the current scene instead of jumping to 0 or 1.
	 */
	private boolean szeneRed;
	/**
	 * 0 turns off both scene keys and the timer send; the down key also needs at least 2.
	 */
	private int maxSzenen;
	private boolean onRichtung;
	/**
	 * Elapsed dimming time in millis, set from outside. For FUD12, -1 makes paint show "n/a".
	 */
	private long aktuelleZeitspanne;
	/**
	 * Full dimming time in millis. With the default -1, getDimmwertInProzent returns 100% for any
	 * current time of -1 or more.
	 */
	private long zeitspanneDimmen;
	private boolean letzterZustandVonSchalter;
	/**
	 * ARGB colour with alpha 0x80, drawn over the white background while the switch is tripped.
	 */
	private int notOKColor;
	/**
	 * Thread that clears ausloesung; paint starts a new one only when this is null or no longer
	 * alive.
	 */
	private Thread notOKThread;
	/**
	 * -1 means not tripped. Any value of 0 or more makes paint tint the item and schedule a reset.
	 */
	int ausloesung;
	
	private int typ;
	private String zustandTyp2;
	
	/**
	 * Shown as the percentage text for FSB12 devices.
	 */
	private int zustandInProzent;
	
	private short richtung;
	
	/**
	 * Defaults: group 1, status "sicher", scene 1, no trip (-1), and an unset dimming time (-1).
	 */
	public SCHALTER(){
		schalterid = 0;
		bapid = 0;
		gruppenid = 1;
		kurzinfo = "";
		detailinfo = "";
		raum = "";
		schaltergruppe = 0;
		etage = "";
		aktueller_zustand_li = 0;
		aktueller_zustand_re = 0;
		status = "sicher";
		datum_uhrzeit = 0;
		la_zustand_li = 0;
		la_zustand_re = 0;
		la_zeit = 0;
		switch_device = 0; 
		typ = 0;
		zustandTyp2 = "";
		
		schaltet = false; 
		isAlarm = true; 
		isAktiviert = false;
		item = null;
		hasFunctionInside = false;
		
		szene = 1;
		szeneRed = false;
		maxSzenen = 0;
		onRichtung = true;
		aktuelleZeitspanne = 0;
		zeitspanneDimmen = -1;
		letzterZustandVonSchalter = false;//wird nur beim Dimmen beachtet
		notOKColor = 0x80ffadaf;
		notOKThread = null;
		ausloesung = -1;
		
		zustandInProzent = 0;
		richtung = 0;
	}
	
	public void setMaxSzenen(int szenen){
		maxSzenen = szenen;
	}
	
	public int getMaxSzenen(){
		return maxSzenen;
	}
	public int getSzene(){
		return szene;
	}
	
	public void setSzene(int szene){
		this.szene = szene;
	}
	public boolean isSzeneRed(){
		return szeneRed;
	}
	public void setSzeneRed(boolean szeneRed){
		this.szeneRed = szeneRed;
	}
	
	public boolean isAktiviert() {
		return isAktiviert;
	}

	public void setAktiviert(boolean isAktiviert) {
		this.isAktiviert = isAktiviert;
	}

	public long getSchalterid() {
		return schalterid;
	}

	public void setSchalterid(long schalterid) {
		this.schalterid = schalterid;
	}

	public long getBapid() {
		return bapid;
	}

	public void setBapid(long bapid) {
		this.bapid = bapid;
	}

	public int getGruppenid() {
		return gruppenid;
	}

	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}

	public String getKurzinfo() {
		return kurzinfo;
	}

	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}

	public String getDetailinfo() {
		return detailinfo;
	}

	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}

	public String getRaum() {
		return raum;
	}

	public void setRaum(String raum) {
		this.raum = raum;
	}

	public int getSchaltergruppe() {
		return schaltergruppe;
	}

	public void setSchaltergruppe(int schaltergruppe) {
		this.schaltergruppe = schaltergruppe;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public int getAktueller_zustand_li() {
		return aktueller_zustand_li;
	}

	public void setAktueller_zustand_li(int aktueller_zustand_li) {
		this.aktueller_zustand_li = aktueller_zustand_li;
	}

	public int getAktueller_zustand_re() {
		return aktueller_zustand_re;
	}

	public void setAktueller_zustand_re(int aktueller_zustand_re) {
		this.aktueller_zustand_re = aktueller_zustand_re;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getDatum_uhrzeit() {
		return datum_uhrzeit;
	}

	public void setDatum_uhrzeit(long datum_uhrzeit) {
		this.datum_uhrzeit = datum_uhrzeit;
	}

	public int getLa_zustand_li() {
		return la_zustand_li;
	}

	public void setLa_zustand_li(int la_zustand_li) {
		this.la_zustand_li = la_zustand_li;
	}

	public int getLa_zustand_re() {
		return la_zustand_re;
	}

	public void setLa_zustand_re(int la_zustand_re) {
		this.la_zustand_re = la_zustand_re;
	}

	public long getLa_zeit() {
		return la_zeit;
	}

	public void setLa_zeit(long la_zeit) {
		this.la_zeit = la_zeit;
	}

	public int getSwitch_device() {
		return switch_device;
	}

	public void setSwitch_device(int switch_device) {
		this.switch_device = switch_device;
	}

	
	public boolean isSchaltet() {
		return schaltet;
	}

	public void setSchaltet(boolean schaltet) {
		this.schaltet = schaltet;
	}

	public boolean isAlarm() {
		return isAlarm;
	}

	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}

	/**
	 * On later calls the existing item first has its cursor frame cleared through traverseOut, so
	 * a re-shown form does not keep an old red highlight.
	 */
	public javax.microedition.lcdui.Item getItem() {
		if(item != null){
			item.traverseOut();
			return item;
		}
		// Must run before the item is built, because the SchalterItem constructor decides its
		// commands by the same lookup.
		setFunctionInside(ObjectsVectorClass.getSchalterFunktion(schalterid) != null);
		item = new SchalterItem(this);
		return item;
    }

	public void repaintObject() {
		if(item != null){
			item.repaintObject();
		}
	}

	public void setFunctionInside(boolean b) {
		this.hasFunctionInside = b;
	}
	
	public boolean hasFunctionInside(){
		return hasFunctionInside;
	}
	
	public void setOnRichtung(boolean onRichtung) {
		this.onRichtung = onRichtung;
	}

	public boolean isOnRichtung() {
		return onRichtung;
	}
	
	public void setAktuelleZeitspanne(long aktuelleZeitspanneInMillis) {
		this.aktuelleZeitspanne = aktuelleZeitspanneInMillis;
	}

	public long getAktuelleZeitspanne() {
		return aktuelleZeitspanne;
	}

	public void setZeitspanneDimmen(long zeitspanneDimmenInMillis) {
		this.zeitspanneDimmen = zeitspanneDimmenInMillis;
	}

	public long getZeitspanneDimmen() {
		return zeitspanneDimmen;
	}
	
	public void setLetzterZustandVonSchalter(boolean dimmschalter){
		this.letzterZustandVonSchalter = dimmschalter;
	}
		
	public boolean isLetzterZustandVonSchalter() {
		return letzterZustandVonSchalter;
	}
		
	
	/**
	 * The visible form item for one switch: a fixed-height box with a state image, short info, id,
	 * optional percentage and scene number. Its commands and number keys act on the linked
	 * function or scene.
	 */
	static class SchalterItem extends CustomItem implements ItemCommandListener,ActionListener
	{
		
		Properties language;
		private Command commandOpen;
		private Command commandOn;
		private Command commandOff;
		private Command commandDimm;
		private Vector dimmCommands;
		private boolean drawCursor;
		/**
		 * The outer switch; paint and the key handlers read and write its private fields directly.
		 */
		final SCHALTER schalter;
		/**
		 * Small system font, used for line heights; the drawn text itself uses the Graphics font.
		 */
		private Font f;
		/**
		 * Fires actionPerformed 2000 ms after the last restart, so a burst of scene key presses
		 * sends one scene command.
		 */
		private Timer timer;
		private Command commandOnRV;
		private Command commandOffRV;
		
		
		public SchalterItem(SCHALTER schalter)
		{
			super(null);
			this.schalter = schalter;
			language = BoSe.language;
			// The open command is the default command for every kind of switch.
			commandOpen = new Command(language.getProperty("\u00d6ffnen"),
					Command.SCREEN,1);
			commandOn = null;
			commandOff = null;
			commandDimm = null;
			dimmCommands = new Vector();
			drawCursor = false;
			f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			timer = new Timer();
			commandOnRV = null;
			commandOffRV = null;
			timer.addActionListener(this);
			timer.setDelay(2000);
			
			// Without a linked switch function only the open command is offered: no on, off or dim
			// commands.
			SCHALTER_FUNKTION sf = ObjectsVectorClass.getSchalterFunktion(schalter.schalterid);
			if(sf != null)
			{
				// This local f is the function and shadows the font field inside this block. If it
				// is null, the percentage command list stays empty.
				FUNKTIONEN f = ObjectsVectorClass.getFunktion(sf.getFunktionsid(), sf.getBapid());
				
				// Blinds get up/down labels. These commands are added after the if-chain, like
				// plain on/off switches.
				if(schalter.getSwitch_device() == BoSe.JALOUSIE){
					commandOn = new Command(language.getProperty("Auf"), Command.SCREEN, 2);
					commandOff = new Command(language.getProperty("Ab"), Command.SCREEN, 2);
				}else if(schalter.switch_device == BoSe.ABSOLUT_DIMMER || schalter.switch_device == BoSe.RELATIV_DIMMER || schalter.switch_device == BoSe.FUD12 || schalter.switch_device == BoSe.FSB12){
					this.setDefaultCommand(commandOpen);
					if(f != null) dimmCommands = f.getPercentCommands();
					for(int i = 0; i < dimmCommands.size(); i++){
						this.addCommand((Command)dimmCommands.elementAt(i));
					}
					if(schalter.switch_device == BoSe.FSB12){
						commandOn = new Command(language.getProperty("Auf"), Command.SCREEN, 2);
						commandOff = new Command(language.getProperty("Ab"), Command.SCREEN, 2);
					}else{
						commandOn = new Command(language.getProperty("An"), Command.SCREEN, 2);
						commandOff = new Command(language.getProperty("Aus"), Command.SCREEN, 2);
					}
					this.addCommand(commandOn);
					this.addCommand(commandOff);
					commandDimm = new Command(language.getProperty("bsc_funktion.FUNKTIONEN.CommandDimm.Text"), Command.SCREEN, 2);
					this.addCommand(commandDimm);

					if(schalter.switch_device == BoSe.FSB12){
						// Priority 4 places the RV commands after the priority-2 on/off and dim
						// commands in the menu.
						commandOnRV = new Command(language.getProperty("Auf_RV"), Command.SCREEN, 4);
						commandOffRV = new Command(language.getProperty("Ab_RV"), Command.SCREEN, 4);
						this.addCommand(commandOnRV);
						this.addCommand(commandOffRV);						
					}
					this.setItemCommandListener(this);
					return;
				}else{
					commandOn = new Command(language.getProperty("An"), Command.SCREEN, 2);
					commandOff = new Command(language.getProperty("Aus"), Command.SCREEN, 2);
				}
				
				// commandOn und commandOff sofort hinzufuegen
				this.addCommand(commandOn);
				this.addCommand(commandOff);
			}
			
			// Reached for non-dimmer devices and for switches without a function.
			this.setDefaultCommand(commandOpen);
	        
	        this.setItemCommandListener(this);
		}
		
		protected int getMinContentHeight()
		{
			// At least 42 px, the width of the image column, otherwise two small-font lines plus
			// 12 px padding. Font height 15 gives max(42, 42) = 42; height 20 gives 52.
			return Math.max(42, f.getHeight()*2 + 12);
		}
			
		protected int getMinContentWidth()
		{
			return BoSe.getMaxWidht();
		}
			
		protected int getPrefContentHeight(int width)
		{
			return Math.max(42, f.getHeight()*2 + 12);
		}
			
		protected int getPrefContentWidth(int height)
		{
			return BoSe.getMaxWidht();
		}
		
		public void repaintObject(){
			super.repaint();
		}
		
		/**
		 * Drawing order matters: white fill, optional trip tint, black triple frame, state image
		 * at (5,5), texts, then a red frame over the black one when focused.
		 */
		protected void paint(Graphics g, int w, int h)
		{
			g.setColor(0x00ffffff);
			g.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
			if(schalter.ausloesung >= 0){
				// Repeated paints during the 3 seconds find the thread alive and start no extra
				// one.
				if(schalter.notOKThread == null || !schalter.notOKThread.isAlive()){
					schalter.notOKThread = new Thread(){
						public void run(){
							try{
								// After about 3 s, or on interruption, the marker is reset to -1
								// and a repaint removes the tint.
								sleep(3000);
							}catch (InterruptedException ie) {
								schalter.ausloesung = -1;
							}
							schalter.ausloesung = -1;
							repaintObject();
						}
					};
					schalter.notOKThread.start();
				}
				//schalter hat ausgeloest und wird deshalb farbig hinterlegt
				g.setColor(schalter.notOKColor);
				g.fillRect(0, 0, w, h);
			}
			Font font = g.getFont(); 
			
			g.setColor(0, 0, 0);
			g.drawRect(0, 0, w-1, h-1);
			g.drawRect(1, 1, w-3, h-3);
			g.drawRect(2, 2, w-5, h-5);

			String zusatzinfo = "";
			// Dimmers show a percentage. It comes from the switch's own time span when
			// letzterZustandVonSchalter is set, else from the linked function's state, else from
			// the time span again.
			if(schalter.switch_device == BoSe.ABSOLUT_DIMMER || schalter.switch_device == BoSe.RELATIV_DIMMER || schalter.switch_device == BoSe.FUD12){
				SCHALTER_FUNKTION shf = ObjectsVectorClass.getSchalterFunktion(schalter.schalterid);
				FUNKTIONEN funktion = null;
				if(shf != null)
					funktion = ObjectsVectorClass.getFunktion(shf.getFunktionsid(), shf.getBapid());
				if(schalter.isLetzterZustandVonSchalter()){
					if(schalter.switch_device == BoSe.FUD12 && schalter.getAktuelleZeitspanne() == -1){
						zusatzinfo = "n/a";
					}else
						zusatzinfo = Tools.getRoundedValue(getDimmwertInProzent(), 0) + "%";
					g.drawImage(ZustandVisualisierung.getZustandsBild(schalter), 5, 5, 0);
				}else if(funktion != null){
					int value = funktion.getAktueller_zustand();
					// Absolute dimmers report 0 to 255. For example, 128 / 2.55 = 50.2, rounded up
					// to 51%.
					value = funktion.getSwitch_device() == BoSe.ABSOLUT_DIMMER ? (int)Math.ceil(value/2.55) : value;
					zusatzinfo = value + "%";
					g.drawImage(ZustandVisualisierung.getZustandsBildDimmSchalterMitDimmFunktion(schalter, value), 5, 5, 0);
				}else{
					zusatzinfo = Tools.getRoundedValue(getDimmwertInProzent(), 0) + "%";
					g.drawImage(ZustandVisualisierung.getZustandsBild(schalter), 5, 5, 0);
				}
				
			}else if(schalter.switch_device == BoSe.FSB12){
				int light_percentage = schalter.getZustandInProzent();
				g.drawImage(ZustandVisualisierung.getZustandsBild(schalter), 5, 5, 0);
				zusatzinfo = light_percentage + "%";
			}else
				g.drawImage(ZustandVisualisierung.getZustandsBild(schalter), 5, 5, 0);
			
			// The short info may use 60% of the width minus the 42 px image column. For example,
			// width 240 gives 144 - 42 = 102 px before trimming.
			int maxPixInfoBereich = (int)(getMinContentWidth() / 100. * 60.);
			maxPixInfoBereich -= 42;

			String info = Tools.trimText(font, schalter.kurzinfo, maxPixInfoBereich);
			g.drawString(info , 42, 5, 0);
			
	    	// Second text line: one small-font height plus 2 px below the first.
	    	g.drawString("ID: "+schalter.schalterid, 42, 5 + f.getHeight() + 2, 0);
	    	if(schalter.switch_device == BoSe.SZENE){
	    		g.setColor(schalter.szeneRed ? 0xffff0000 : 0xff808080);
		    	// Scene number right-aligned 8 px from the edge and roughly centred vertically.
		    	g.drawString(String.valueOf(schalter.szene), w - font.stringWidth(String.valueOf(schalter.szene))-8, (h - f.getHeight() - 4) / 2, 0);
	    	}


			if(zusatzinfo != null && !zusatzinfo.equals("")) {
		    	// Percentage right-aligned 5 px from the edge on the first line.
		    	g.drawString(zusatzinfo, w - font.stringWidth(zusatzinfo)-5, 5, 0);
			}
			
			if(drawCursor)
			{
				g.setColor(255, 0, 0); //Farbe des Rahmens wird durch das Einfuegen eines Cursors geaendert
				g.drawRect(0, 0, w-1, h-1);
				g.drawRect(1, 1, w-3, h-3);
				g.drawRect(2, 2, w-5, h-5);
			}
		}
		
		/**
		 * Linear share of elapsed over full dimming time, clamped to 0..100. The upper check comes
		 * first, so 1500 of 3000 ms gives 50, 3500 gives 100, and a full time of 0 with elapsed 0
		 * gives 100 rather than dividing.
		 */
		private double getDimmwertInProzent() {
			double dimmwert;
			if(schalter.aktuelleZeitspanne >= schalter.zeitspanneDimmen){
				dimmwert = 100;
			}else if(schalter.aktuelleZeitspanne <= 0){
				dimmwert = 0;
			}else{
				dimmwert = ((double)schalter.aktuelleZeitspanne / (double)schalter.zeitspanneDimmen) * 100;
			}
			return dimmwert;
		}

		/**
		 * Returning false ends internal traversal at once. The item only records focus to draw the
		 * red frame.
		 */
		protected boolean traverse(int dir, int viewportWidth,
				int viewportHeight, int[] visRect_inout)
		{
			drawCursor = true;
			repaint();
			return false;
		}
		
		/**
		 * Called on focus loss and by getItem, to remove the red frame.
		 */
		protected void traverseOut() {
			drawCursor = false;
			repaint();
		}
		
		/**
		 * The function is looked up again on every command, so it reflects the current object
		 * lists. If none is linked, any use of f throws a NullPointerException, which the outer
		 * catch turns into no action.
		 */
		public void commandAction(Command c, Item item)
		{
			SCHALTER_FUNKTION sf = ObjectsVectorClass.getSchalterFunktion(schalter.schalterid);
			FUNKTIONEN f = null;
			if(sf != null){
				f = ObjectsVectorClass.getFunktion(sf.getFunktionsid(), sf.getBapid());
			}
			try
			{
				if(c == commandOpen)
				{
					ObjektAnsicht objektAnsicht = new ObjektAnsicht(schalter, this);
					BoSe.getDisplay().setCurrent(objektAnsicht);
				}
				else if(c == commandOn)
				{
					// The message format is "F#funktionsid#typ#bapid#value". FSB12 appends two
					// boolean fields. "On" sends 100 for FSB12 and relative dimmers/FUD12, 255 for
					// absolute dimmers, and 1 for other devices.
					if(f.getSwitch_device() == BoSe.FSB12)
						BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#" + 100 + "#" + false + "#" + false);
					else if(f.getSwitch_device() != BoSe.ABSOLUT_DIMMER && f.getSwitch_device() != BoSe.RELATIV_DIMMER && f.getSwitch_device() != BoSe.FUD12)
						BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#1");
					else if(f.getSwitch_device() == BoSe.ABSOLUT_DIMMER)
						BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#255");
					else
						BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#100");
				}
				else if(c == commandOff)
				{
					// "Off" is 0 for every device; FSB12 again adds the two false flags.
					if(f.getSwitch_device() == BoSe.FSB12)
						BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#" + 0 + "#" + false + "#" + false);
					else
						BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#0");
				}else if(c == commandOnRV){
					// Both RV commands send value 0 with the first flag true; they differ only in
					// the second flag, true for up and false for down.
					BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#" + 0 + "#" + true + "#" + true);
				}else if(c == commandOffRV){
					BoSe.dataTransfer.sendCommand("F#"+ f.getFunktionsid() + "#"+ f.getTyp()+"#"+ f.getBapid()+"#" + 0 + "#" + true + "#" + false);
				}
				else if(c.equals(commandDimm))
				{
					Form form = new Form(language.getProperty("bsc_funktion.FUNKTIONEN.DimmForm.Title"));
					final Command commandOK = new Command("Ok", Command.OK, 1);
					Command commandCancel = new Command("Cancel", Command.CANCEL, 1);
	
					// A DECIMAL field accepts input such as "50.5". Integer.parseInt rejects it,
					// dimmValue stays -1 and the error alert is shown.
					final TextField textField = new TextField(language.getProperty("Dimmwert"), null, 254, TextField.DECIMAL);
					textField.setLayout(TextField.LAYOUT_EXPAND|TextField.LAYOUT_NEWLINE_AFTER);
					
					form.append(textField);
					form.addCommand(commandOK);
					form.addCommand(commandCancel);
					form.setCommandListener
					(
						new CommandListener()
						{
							public void commandAction(Command command, Displayable displayable)
							{
								if(command == commandOK)
								{
									int dimmValue = -1;
									try{
										dimmValue = Integer.parseInt(textField.getString());
									}catch (Exception e) {}
									// Only whole values from 0 to 100 are sent. Anything else,
									// including an empty field, brings up the error alert.
									if(dimmValue >= 0 && dimmValue <= 100){
										SCHALTER_FUNKTION schalter_funktion = ObjectsVectorClass.getSchalterFunktion(schalter.getSchalterid());
										FUNKTIONEN funktion = ObjectsVectorClass.getFunktion(schalter_funktion.getFunktionsid(), schalter_funktion.getBapid());
										funktion.sendeProzentWert(dimmValue);
										// Returns the display to the form and focuses this item
										// after sending.
										BoSe.getDisplay().setCurrentItem(SchalterItem.this);
									}else{
										Alert alert = new Alert(language.getProperty("Eingabefehler"));
										alert.setTimeout(Alert.FOREVER);
										alert.setType(AlertType.ERROR);
										alert.setImage(BoSe.errorImage);
										alert.setString(language.getProperty("bsc_funktion.FUNKTIONEN.MSG_Eingabefehler.Text"));
										BoSe.getDisplay().setCurrent(alert);
									}
								}else{
									BoSe.getDisplay().setCurrentItem(SchalterItem.this);
								}
							}
						}
					);
					BoSe.getDisplay().setCurrent(form);
				}else{
					//commandDimmXX
					try{
		    			// Percentage commands carry their value before " %"; for example "75 %"
		    			// sends 75. A label without " %" makes substring throw, and the exception
		    			// is ignored.
		    			int dimmValue = Integer.parseInt(c.getLabel().substring(0, c.getLabel().indexOf(" %")));
		    			f.sendeProzentWert(dimmValue);
					}catch (Exception e) {
					}
				}
			}catch (NullPointerException npe) {
			}

		}
		
		protected void keyReleased(int keyCode) {
			// Key 5 or key code 32 opens the object view. Keys 4 and 6 step the scene down and up.
			boolean isOKPressed = (keyCode == Canvas.KEY_NUM5 || keyCode == 32);
			boolean isUpPressed = (keyCode == Canvas.KEY_NUM4);
			boolean isDownPressed = (keyCode == Canvas.KEY_NUM6);
			if(isOKPressed){
				commandAction(commandOpen, this);
			}else if(isUpPressed){
				if(schalter.maxSzenen < 1){
					return;
				}
				// The first press selects scene 0. Later presses count down and stop at 0; for
				// example scene 3 goes to 2.
				schalter.szene = (schalter.szeneRed && schalter.szene > 0 ? schalter.szene-1 : (!schalter.szeneRed ? 0 : schalter.szene));
				schalter.szeneRed = true;
				repaintObject();
				// Restarting delays the send until 2 s after the last key press.
				timer.restart();
			}else if(isDownPressed){
				// The first press selects scene 1. Later presses count up to maxSzenen-1; with 4
				// scenes the sequence is 1, 2, 3, 3.
				if(schalter.maxSzenen < 2){
					return;
				}
				schalter.szene = (schalter.szeneRed && schalter.szene < schalter.maxSzenen-1 ? schalter.szene+1 : (!schalter.szeneRed ? 1 : schalter.szene));
				schalter.szeneRed = true;
				repaintObject();
				timer.restart();
			}
		}

		/**
		 * Timer callback; the action string is ignored. Sends "S#schalterid#szene" unless scenes
		 * are disabled.
		 */
		public void actionPerformed(String actionCommand) {
			if(schalter.maxSzenen != 0){
				BoSe.dataTransfer.sendCommand("S#"+schalter.schalterid+"#"+schalter.szene);
			}
		}
	}

	/**
	 * A value of 0 or more makes the next paint tint the item and start the 3-second reset.
	 */
	public void setAusloesung(int ausloesung) {
		this.ausloesung = ausloesung;
	}

	public int getAusloesung() {
		return ausloesung;
	}
	
	public void setTyp(int typ) {
		this.typ = typ;
	}

	public int getTyp() {
		return typ;
	}
	
	public void setZustandTyp2(String zustandTyp2) {
		this.zustandTyp2 = zustandTyp2;
	}

	public String getZustandTyp2() {
		return zustandTyp2;
	}
	
	public void setRichtung(short richtung) {
		this.richtung = richtung;
	}

	public short getRichtung() {
		return richtung;
	}

	public void setZustandInProzent(int zustandInProzent) {
		this.zustandInProzent = zustandInProzent;
	}

	public int getZustandInProzent() {
		return zustandInProzent;
	}
	
}
