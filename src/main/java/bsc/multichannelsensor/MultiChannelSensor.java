package bsc.multichannelsensor;

import bsc.BoSe;
import bsc.ObjektAnsicht;
import bsc.Properties;
import bsc.Visible;
import bsc.ZustandVisualisierung;
import bsc.tools.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Klasse fuer alle Multichannel-Sensoren, d.h. die, die mehere Channels enthalten.
 *
 */
public abstract class MultiChannelSensor implements Visible{
	/** ID die alle BoSe-Objekte zur Identifikation besitzen */
	protected long objektid;
	/** Die Id unter der der BAP vom BoSe her bekannt ist */
	protected long bapid;
	/** generische Gruppenid */
	protected int gruppenid;
	/** Signalstaerke */
	protected int signalstate;
	/** Kurzinfo zum Sensor */
	protected String kurzinfo;
	/** Detailbeschreibung */
	protected String detailinfo;
	/** Raumbezeichnung */
	protected String raum;
	/** Gruppenbezeichnung des Sensors z.B. Temperatur, Heizung ...*/
	protected int sensorgruppe;
	/** Etage in der sich der Sensor befindet */
	protected String etage;
	/** Statustext */
	protected String status;
	/** Beginn der Aktivitaetszeit */
	protected long aktuelleZeit;
	/** Ende der Aktivitaetszeit */
	protected long letzteZeit;
	/** Alarmzustand */
	protected boolean alarm;
	/** Requestzustand */
	protected boolean aktiviert;
	/** Anzeigefenster/Panel */
	protected boolean showMainPage;
	/** Liste mit Werten */
	protected Vector values = new Vector();
	/** Liste mit Channels */
	protected Vector channels = new Vector();
	/** aktueller Channel, der angezeigt werden soll */
	protected int currentChannel;
	/** Konfiguration des Sensors */
	protected byte[] konf;

	/**
	 * The item is created once per sensor and then reused. On reuse, traverseOut clears the red
	 * cursor so the item starts unfocused.
	 */
	public Item getItem(){
		if(item!=null){
			item.traverseOut();
			return item;
		}	
		item = new MultiChannelSensorItem(this);
		return item;
	}

	/**
	 * Does nothing until getItem has created the item.
	 */
	public void repaintObject(){
		if(item!=null) item.repaintObject();
	}
	
	/**
	 * Static, so it reaches the sensor only through owner. It draws the frame, state image, short
	 * info and id, and leaves the measurement area to the subclass's zeichneInhalt.
	 */
	static private class MultiChannelSensorItem extends CustomItem implements ItemCommandListener { 
	
		private Properties language;
		private boolean drawCursor;
		private Command commandOpen;
		private Font f;
		
		final MultiChannelSensor owner;
	
		protected MultiChannelSensorItem(MultiChannelSensor sensor) {
			super(null);
			owner=sensor;
			language = BoSe.language;
			drawCursor = false;
			// The label is looked up in BoSe.language once, when the item is built.
			commandOpen = new Command(language.getProperty("Öffnen"), Command.SCREEN, 0);
			f=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
			
			setDefaultCommand(commandOpen);
			setItemCommandListener(this);
		}
		
		public void repaintObject(){
			this.repaint();
		}
		
		/**
		 * Returning false tells the form the item has no internal traversal, so focus enters and
		 * leaves it as a whole. The flag only switches the red border.
		 */
		protected boolean traverse(int dir,
									int viewportWidth,
									int viewportHeight,
									int[] visRect_inout) {
			drawCursor = true;
			this.repaint();
			return false;
		}
	
		protected void traverseOut() {
			drawCursor=false;
			this.repaint();
		}
	
		/**
		 * At least 42 pixels, the space reserved left of the text for the state image, or two
		 * small-font lines plus padding. Minimum and preferred heights differ only in that
		 * padding: 12 against 16.
		 */
		protected int getMinContentHeight() {
			return Math.max(42,
			f.getHeight()*2+12);
		}
		
		protected int getMinContentWidth() {
			return BoSe.getMaxWidht();
		}
		
		protected int getPrefContentHeight(int width) {
			return 	Math.max(42,
					f.getHeight()*2+16);
		}
		
		protected int getPrefContentWidth(int height) {
			return BoSe.getMaxWidht();
		}	
		
		protected void paint(Graphics g, int w, int h) {
			
			// Weisser Hintergrund 
			g.setColor(0xffffff); // 0xRRGGBB 
			g.fillRect(0,0,w,h);
			// The short info may use 60 % of the width minus the 42 pixels kept for the state
			// image. For example, width 240 gives 144 - 42 = 102 pixels.
			int maxPixInfoBereich = (int)( getMinContentWidth()/100.0*60);
			// subtrahiere Platz für Anzeigebild
			maxPixInfoBereich = maxPixInfoBereich - 42;
			
			// Zeichne schwarzen Rand (dreifach) 
			g.setColor(0x000000);
			// Three nested rectangles form a 3-pixel frame. The cursor below redraws the same
			// three in red, so both sets of coordinates must stay identical.
			g.drawRect(0,0,w-1,h-1);
			g.drawRect(1,1,w-3,h-3);
			g.drawRect(2,2,w-5,h-5);
			
			// Zustandsbild
			g.drawImage(ZustandVisualisierung.getZustandsBild(owner), 5,(h-32)/2, 0);
			
			//Name/Titel des Sensors
			g.setColor(0x000000);
			String info=Tools.trimText(f, owner.kurzinfo, maxPixInfoBereich);
			// Text starts at x 42, right of the state image drawn at x 5. The id line sits one
			// font height plus 2 pixels below the title.
			g.drawString(info, 42,5, 0);
			g.drawString("ID: "+owner.objektid,42,5+f.getHeight()+2 , 0);
			// zeichneInhalt gets the Graphics' current font, not the small font f used for the
			// title lines, so its line height can differ.
			Font font=g.getFont();
			// Runs after the frame and before the cursor, so subclass drawing cannot cover the red
			// border. The subclass may change the colour, which is why the cursor sets its own.
			owner.zeichneInhalt(g, w, font);
		
			// Fokus ist in traverse() auf true gesetzt worden -> Cursor zeichen (roter Rand)
			if (drawCursor) {
				g.setColor(0xff0000);
				g.drawRect(0,0,w-1,h-1);
				g.drawRect(1,1,w-3,h-3);
				g.drawRect(2,2,w-5,h-5);
			}
			
		}
		
		/**
		 * The default command opens an ObjektAnsicht for the owning sensor and passes this item
		 * along.
		 */
		public void commandAction(Command c, Item item) {
			if (c.equals(commandOpen)) {
				ObjektAnsicht objektAnsicht = new ObjektAnsicht(owner, this);
				BoSe.getDisplay().setCurrent(objektAnsicht);
			}
		}
	}
	
	private MultiChannelSensorItem item;
	
	/** Konstruktor */
	public MultiChannelSensor(){
	}

	public long getObjektid() {
		return objektid;
	}

	public void setObjektid(long objektid) {
		this.objektid = objektid;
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

	public int getSignalstate() {
		return signalstate;
	}

	public void setSignalstate(int signalstate) {
		this.signalstate = signalstate;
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

	public int getSensorgruppe() {
		return sensorgruppe;
	}

	public void setSensorgruppe(int sensorgruppe) {
		this.sensorgruppe = sensorgruppe;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getAktuelleZeit() {
		return aktuelleZeit;
	}

	public void setAktuelleZeit(long aktuelleZeit) {
		this.aktuelleZeit = aktuelleZeit;
	}

	public long getLetzteZeit() {
		return letzteZeit;
	}

	public void setLetzteZeit(long letzteZeit) {
		this.letzteZeit = letzteZeit;
	}

	public boolean isAktiviert() {
		return aktiviert;
	}

	public void setAktiviert(boolean aktiviert) {
		this.aktiviert = aktiviert;
	}

	public boolean isShowMainPage() {
		return showMainPage;
	}

	public void setShowMainPage(boolean showMainPage) {
		this.showMainPage = showMainPage;
	}

	public int getCurrentChannel() {
		return currentChannel;
	}

	public void setCurrentChannel(int currentChannel) {
		this.currentChannel = currentChannel;
	}

	public Vector getValues() {
		return values;
	}

	public void setValues(Vector values) {
		this.values = values;
	}

	public Vector getChannels() {
		return channels;
	}

	public void setChannels(Vector channels) {
		this.channels = channels;
	}

	/**
	 * values holds the sensor's own measurements, which getCurrentValue and getMeasuringUnit
	 * index. Each channel keeps its own separate list.
	 */
	public void addValue(Value value){
		values.addElement(value);
	}
	
	public void addChannel(Channel channel){
		channels.addElement(channel);
	}
	
	public boolean isAlarm() {
		return alarm;
	}

	public void setAlarm(boolean alarm) {
		this.alarm = alarm;
	}	
	
	/**
	 * Draws the measurement text into the item. breite is the full content width, which subclasses
	 * use for right alignment.
	 */
	public abstract void zeichneInhalt(Graphics g,int breite, Font font);
	
	/**
	 * Liefert den aktuellen Wert eines Measurements dieses Sensors
	 * @param measurement Nummer eines der Measurements dieses Sensors
	 * @return aktueller Wert des Measurements
	 */
	public double getCurrentValue(int measurement) {
		// Numbers at or beyond the value count return 0.0 here and "" below.
		if(measurement>=values.size()) return 0.0;
		else return ((Value)(values.elementAt(measurement))).getCurrentValue();
	}

	/**
	 * Liefert die Masseinheit eines Measurements dieses Sensors
	 * @param measurement Nummer eines der Measurements dieses Sensors
	 * @return Masseinheit des Measurements
	 */
	public String getMeasuringUnit(int measurement) {
		if(measurement>=values.size()) return "";
		else return ((Value)(values.elementAt(measurement))).getMeasuringUnit();
	}
	
	/**
	 * Setzt die Konfiguration des Sensors
	 * @param konf
	 */
	public void setKonf(byte[] konf) {
		// Stored as given, without copying. Subclasses override this to also parse the array.
		this.konf = konf;
	}
	
	/**
	 * 
	 * Zurueckgeben byte[] mit Konfiguration des Sensors
	 * 
	 * @return gespeichertes Konfiguration 
	 */
	public byte[] getKonf() {
		return konf;
	}
}
