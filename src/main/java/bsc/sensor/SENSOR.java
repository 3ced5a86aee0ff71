package bsc.sensor;

import bsc.BoSe;
import bsc.ObjektAnsicht;
import bsc.Properties;
import bsc.Visible;
import bsc.ZustandVisualisierung;
import bsc.funktion.FUNKTIONEN;
import bsc.tools.Tools;

import com.sun.j2me.global.NumberFormat;
import com.sun.j2me.global.NumberFormatSymbols;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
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

/**
 * Sensor state plus its on-screen item, which is built once on the first getItem call and then
 * reused.
 */
public class SENSOR
implements Visible {

	private long sensorid = 0;
	private long bapid = 0;
	private int gruppenid = 1;
	private String kurzinfo = "";
	private String detailinfo = "";
	private String raum = "";
	private int sensorgruppe = 0;
	private String etage = "";
	private int aktuell_byte0 = 0;
	private int aktuell_byte1 = 0;
	private int aktuell_byte2 = 0;
	private int aktuell_byteX = 0;
	private String status = "sicher";
	private long datum_uhrzeit = 0;
	private int typ = 14;
	private int la_byte0 = 0;
	private int la_byte1 = 0;
	private int la_byte2 = 0;
	private int la_byteX = 0;
	private long la_zeit = 0;
	private boolean show_main_page = false;
	private boolean isAlarm = true;
	private int funktion_soll = 0;
	private double real_bytes[] = new double[4];
	private boolean isAktiviert = false;

	// Teil fuer die neue Skalierung
	private SensorItem item = null;
	/**
	 * Stays -1 until setMinSollwertSkalierung is called, and it bounds the setpoint dialog's range
	 * check.
	 */
	private int minSollwert = -1;
	private int maxSollwert = -1;
	/**
	 * Stays null until setMasseinheitFromServer is called. paint shows no values while this is
	 * null or empty.
	 */
	private String masseinheit[] = null;
	private double real_werte[] = new double[4];
	private String anweisungBewegung = "";
	/**
	 * Read only in the SensorItem constructor. It must be set before the first getItem, or the
	 * setpoint command is never added.
	 */
	private transient FUNKTIONEN funktion;
	/**
	 * Package-private so SensorItem can read it. While true, paint tints the item and starts a 3
	 * second timer that clears it.
	 */
	boolean notOK = false;
	/**
	 * Graphics.setColor(int) uses only the low 24 bits, so the 0x80 high byte has no effect.
	 */
	private int notOKColor = 0x80ffadaf;

	/**
	 * Keeps at most one live timer thread for clearing notOK, so repeated paints do not start
	 * more.
	 */
	private Thread notOKThread = null;
	
	/**
	 * return true, if Sensor is activated
	 * */
	public boolean isAktiviert(){
		return isAktiviert;
	}
	
	/**
	 * set, if sensor is activated
	 * @param isAktiviert
	 * */
	public void setAktiviert(boolean isAktiviert){
		this.isAktiviert = isAktiviert;
	}

	/**
	 * get ID of sensor
	 * @return
	 */
	public long getSensorid() {
		return sensorid;
	}

	/**
	 * set ID of sensor
	 * @param sensorid
	 */
	public void setSensorid(long sensorid) {
		this.sensorid = sensorid;
	}

	/**
	 * get id of bap
	 * @return
	 */
	public long getBapid() {
		return bapid;
	}

	/**
	 * set id of bap
	 * @param bapid
	 */
	public void setBapid(long bapid) {
		this.bapid = bapid;
	}

	/**
	 * get id of group
	 * @return
	 */
	public int getGruppenid() {
		return gruppenid;
	}

	/**
	 * set group id, where the sensor should displayed
	 * @param gruppenid
	 */
	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}

	/**
	 * get short information (e.g. room)
	 * @return
	 */
	public String getKurzinfo() {
		return kurzinfo;
	}

	/**
	 * set short information (e.g. room)
	 * @param kurzinfo
	 */
	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}

	/**
	 * get detailed information
	 * @return
	 */
	public String getDetailinfo() {
		return detailinfo;
	}

	/**
	 * set detailed information
	 * @param detailinfo
	 */
	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}

	/**
	 * get short information - rows with room information
	 * @return
	 */
	public String getRaum() {
		return raum;
	}

	/**
	 * set short information - rows with room information
	 * @param raum
	 */
	public void setRaum(String raum) {
		this.raum = raum;
	}

	/**
	 * get sensorgroup id
	 * @return
	 */
	public int getSensorgruppe() {
		return sensorgruppe;
	}

	/**
	 * set to which group the sensor belongs to
	 * @param sensorgruppe
	 */
	public void setSensorgruppe(int sensorgruppe) {
		this.sensorgruppe = sensorgruppe;
	}

	/**
	 * get the floor number
	 * @return
	 */
	public String getEtage() {
		return etage;
	}

	/**
	 * set the floor number
	 * @param etage
	 */
	public void setEtage(String etage) {
		this.etage = etage;
	}

	/**
	 * get value of current byte 0
	 * @return
	 */
	public int getAktuell_byte0() {
		return aktuell_byte0;
	}

	/**
	 * set value of current byte 0
	 * @param aktuell_byte0
	 */
	public void setAktuell_byte0(int aktuell_byte0) {
		this.aktuell_byte0 = aktuell_byte0;
	}

	/**
	 * get value of current byte 1
	 * @return
	 */
	public int getAktuell_byte1() {
		return aktuell_byte1;
	}

	/**
	 * set value of current byte 1
	 * @param aktuell_byte1
	 */
	public void setAktuell_byte1(int aktuell_byte1) {
		this.aktuell_byte1 = aktuell_byte1;
	}

	/**
	 * get value of current byte 2
	 * @return
	 */
	public int getAktuell_byte2() {
		return aktuell_byte2;
	}

	/**
	 * set value of current byte 2
	 * @param aktuell_byte2
	 */
	public void setAktuell_byte2(int aktuell_byte2) {
		this.aktuell_byte2 = aktuell_byte2;
	}

	/**
	 * get value of current bx
	 * @return
	 */
	public int getAktuell_byteX() {
		return aktuell_byteX;
	}

	/**
	 * set value of current bx
	 * @param aktuell_byteX
	 */
	public void setAktuell_byteX(int aktuell_byteX) {
		this.aktuell_byteX = aktuell_byteX;
	}

	/**
	 * get current status
	 * @return
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * set the current status
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * get timestamp when value / status change
	 * @return
	 */
	public long getDatum_uhrzeit() {
		return datum_uhrzeit;
	}

	/**
	 * set timestamp when value / status change
	 * @param datum_uhrzeit
	 */
	public void setDatum_uhrzeit(long datum_uhrzeit) {
		this.datum_uhrzeit = datum_uhrzeit;
	}

	/**
	 * get type of sensor (alarm, heating, light...)
	 * @return
	 */
	public int getTyp() {
		return typ;
	}

	/**
	 * set type of sensor (alarm, heating, light...)
	 * @param typ
	 */
	public void setTyp(int typ) {
		this.typ = typ;
	}

	/**
	 * date byte 0 when the status has changed
	 * @return
	 */
	public int getLa_byte0() {
		return la_byte0;
	}

	/**
	 * set date of byte 0, when the status change
	 * @param la_byte0
	 */
	public void setLa_byte0(int la_byte0) {
		this.la_byte0 = la_byte0;
	}

	/**
	 * get date of byte 1 when the status has changed
	 * @return
	 */
	public int getLa_byte1() {
		return la_byte1;
	}

	/**
	 * set date of byte 1, when the status change
	 * @param la_byte1
	 */
	public void setLa_byte1(int la_byte1) {
		this.la_byte1 = la_byte1;
	}

	/**
	 * get date of byte 2 when the status has changed
	 * @return
	 */
	public int getLa_byte2() {
		return la_byte2;
	}

	/**
	 * set date of byte 2, when the status change
	 * @param la_byte2
	 */
	public void setLa_byte2(int la_byte2) {
		this.la_byte2 = la_byte2;
	}

	/**
	 * get date of bx when the status has changed
	 * @return
	 */
	public int getLa_byteX() {
		return la_byteX;
	}

	/**
	 * set date of bx, when the status change
	 * @param la_byteX
	 */
	public void setLa_byteX(int la_byteX) {
		this.la_byteX = la_byteX;
	}

	/**
	 * @return setPoint
	 */
	public double getSetPoint() {

		// The setpoint index depends on typ. Types 11, 12, 13 and 41 read real_werte[2], the
		// listed ones read real_werte[1], and any other type gives 0. Example: typ 5 with
		// real_werte {20.5, 21.0, 0, 0} returns 21.0.
		switch (typ) {
		case 11:
		case 12:
		case 13:
		case 41:
			return real_werte[2];
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 19:
		case 26:
		case 27:
		case 39:
		case 40:
		case 45:
		case 49:
			return real_werte[1];
		}
		return 0;
	}

	/**
	 * get time, when status has changed
	 * @return
	 */
	public long getLa_zeit() {
		return la_zeit;
	}

	/**
	 * set time, when status has changed
	 * @param la_zeit
	 */
	public void setLa_zeit(long la_zeit) {
		this.la_zeit = la_zeit;
	}

	/**
	 * @return showmainPage
	 */
	public boolean isShow_main_page() {
		return show_main_page;
	}

	/**
	 * @param showMainPage
	 */
	public void setShow_main_page(boolean showMainPage) {
		show_main_page = showMainPage;
	}

	/**
	 * return true if this is an alarm sensor
	 * @return
	 */
	public boolean isAlarm() {
		return isAlarm;
	}

	/**
	 * set state of alarm sensor
	 * @param isAlarm
	 */
	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}

	public int getFunktion_soll() {
		return funktion_soll;
	}

	public void setFunktion_soll(int funktion_soll) {
		this.funktion_soll = funktion_soll;
	}

	/**
	 * Returns the internal array, so writes by the caller change this sensor.
	 */
	public double[] getReal_bytes() {
		return real_bytes;
	}

	public void setReal_bytes(double[] real_bytes) {
		this.real_bytes = real_bytes;
	}
	
	public double[] getRealWerte() {
		return real_werte;
	}

	/**
	 * init visualisation of the object
	 */
	public Item getItem() {
		// A reused item gets traverseOut so it is shown again without the red focus frame.
		if (item != null) {
			item.traverseOut();
			return item;
		}

		item = new SensorItem(this);
		return item;
	}

	/**
	 * refresh visualisation of the object
	 */
	public void repaintObject() {
		// Does nothing before the first getItem, because no item exists yet.
		if (item != null) {
			item.repaintObject();
		}
	}

	/**
	 * Static nested class, so it reaches its sensor only through the explicit field.
	 */
	static class SensorItem
	extends CustomItem
	implements ItemCommandListener {

		Properties language;
		private boolean drawCursor;
		private Command command;
		private Font f;
		private Command sollwertCommand;
		final SENSOR sensor;

		public SensorItem(
				SENSOR sensor){
			super(null);
			this.sensor = sensor;
			this.language = BoSe.language;
			this.drawCursor = false;
			
			this.command =
				new Command(language.getProperty("Öffnen"),
						Command.SCREEN, 2);
			
			this.f = Font.getFont(
					Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

			this.sollwertCommand = null;

			setDefaultCommand(command);
			
			FUNKTIONEN funktion = sensor.getFunktion();

			// The setpoint command is added only for switch_device 13 or 21. Otherwise
			// sollwertCommand stays null, and c.equals(null) in commandAction is always false.
			if(funktion != null){
				if(funktion.getSwitch_device() == BoSe.HEIZUNG || 
						funktion.getSwitch_device() == BoSe.HEIZUNG_BSC){
					this.sollwertCommand =
						new Command(
								language.getProperty("bsc_funktion.FUNKTIONEN.CommandDimm.Text"),
								Command.SCREEN, 2);
						addCommand(sollwertCommand);
				}
			}
			
			setItemCommandListener(this);
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.CustomItem#getMinContentHeight()
		 */
		protected int getMinContentHeight() {
			// At least 42 px, or two text lines plus 12 px. Example: a 20 px font gives max(42,
			// 52) = 52.
			return Math.max(42, f.getHeight() * 2 + 12);
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.CustomItem#getMinContentWidth()
		 */
		protected int getMinContentWidth(){
			return BoSe.getMaxWidht();
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.CustomItem#getPrefContentHeight(int)
		 */
		protected int getPrefContentHeight(
				int width) {
			return Math.max(42, f.getHeight() * 2 + 16);
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.CustomItem#getPrefContentWidth(int)
		 */
		protected int getPrefContentWidth(
				int height) {
			return BoSe.getMaxWidht();
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.CustomItem#paint(javax.microedition.lcdui.Graphics, int, int)
		 */
		protected void paint(
				Graphics g,
				int w,
				int h) {

			g.setColor(0xffffff);

			// The background, the tint and the frames below cover the actual w and h.
			g.fillRect(0, 0, w, h);

			if(sensor.notOK){
				// Interruption also clears notOK. After the 3 second sleep the flag is reset and
				// the item repainted.
				if(sensor.notOKThread == null || !sensor.notOKThread.isAlive()){
					sensor.notOKThread = new Thread(){
						public void run(){
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								sensor.notOK = false;
							}
							sensor.notOK = false;
							repaintObject();
						}
					};
					sensor.notOKThread.start();
				}
				g.setColor(sensor.notOKColor);
				
				g.fillRect(0, 0, w, h);
			}

			// The icon is drawn only on items at least 160 px wide, or always for typ 4. Text
			// starts at x 42 with the icon, 5 without.
			boolean drawIcon = w >= 160
			|| sensor.typ == 4;
			g.setColor(0, 0, 0);

			g.drawRect(0, 0, w -1, h -1);
			g.drawRect(1, 1, w -3, h -3);
			g.drawRect(2, 2, w -5, h -5);

			if(drawIcon){
				g.drawImage(ZustandVisualisierung.getZustandsBild(sensor),
						5, 5, 0);
			}

			// Text area is 60% of the width, minus 32 px for the icon and 10 px of gap. Example:
			// 240 px gives 144 - 42 = 102 px.
			int maxPixInfoBereich = (int) ((getMinContentWidth() / 100.0) * 60);
			maxPixInfoBereich = maxPixInfoBereich - (32 + 10);
			String info = 
				Tools.trimText(f, sensor.kurzinfo, maxPixInfoBereich);
			
			g.drawString(info, (drawIcon?42:5), 5,
					0);
			
			g.drawString("ID: " + sensor.sensorid, (drawIcon?42:5),
					5 + f.getHeight() + 2,
					0);
			
			String masseinheit[] = sensor.getMasseinheit();
			
			// Shows at most two values, skipping empty unit strings. Entries must be non-null, and
			// each used index x needs a realWerte[x].
			if(masseinheit != null && masseinheit.length > 0){
				NumberFormat nf = new NumberFormat(0, new NumberFormatSymbols());
				nf.setMaximumFractionDigits(2);
				double[] realWerte = sensor.getReal_werte();
				
				Vector anzeige = new Vector();
				
				short maxAnzeige = 2;
				
				for(int x=0; x<masseinheit.length && maxAnzeige>0; x++){
					if(!masseinheit[x].equals("")){
						anzeige.addElement(nf.format(realWerte[x]) + masseinheit[x]);
						maxAnzeige--;
					}
				}
				
				Font font = g.getFont();
				int fontHoehe = font.getHeight() + 1;
				int hoehe = 5;
				
				int angezeigt = 0;
				for(int i=0; i<anzeige.size() && angezeigt < 2; i++){
					if(anzeige.elementAt(i) != null){
						// Values are right-aligned 5 px from the edge and stacked from y 5, one
						// font height plus 1 px apart.
						g.drawString((String)anzeige.elementAt(i), 
								(w - font.stringWidth((String)anzeige.elementAt(i)))-5, hoehe, 
								0);
						angezeigt ++;
						hoehe += fontHoehe;
					}
				}
				
			}

			// The red cursor frame overwrites the black frame while the item has focus.
			if(drawCursor){
				g.setColor(255, 0, 0);
				g.drawRect(0, 0, w-1, h-1);
				g.drawRect(1, 1, w-3, h-3);
				g.drawRect(2, 2, w-5, h-5);
			}
		}

		/**
		 * refresh screen
		 */
		public void repaintObject() {
			repaint();
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.CustomItem#traverse(int, int, int, int[])
		 */
		protected boolean traverse(
				int dir,
				int viewportWidth,
				int viewportHeight,
				int visRect_inout[]) {
			drawCursor = true;
			repaint();
			// Returning false means no internal traversal, so the next key press moves focus on.
			return false;
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.CustomItem#traverseOut()
		 */
		protected void traverseOut() {
			drawCursor = false;
			repaint();
		}

		/** (non-Javadoc)
		 * @see javax.microedition.lcdui.ItemCommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Item)
		 */
		public void commandAction(
				Command c,
				Item item) {

			if(c == command){
				ObjektAnsicht objektAnsicht = new ObjektAnsicht(sensor, this);
				BoSe.getDisplay().setCurrent(objektAnsicht);
				
			}else if(c.equals(sollwertCommand)){
				// TextInputForm Sollwert eingeben
				
				final Form form = new Form(
						language.getProperty("bsc_sensor.SENSOR.SollForm.Title"));
				final Command commandOK = new Command("Ok", Command.OK, 1);
				final Command commandCancel = new Command("Cancel", Command.CANCEL, 1);
				// The current setpoint is truncated to int for the prefill and for the comparison
				// before sending.
				final int setpoint = (int)sensor.getSetPoint();
				
				final TextField tf =
					new TextField(language.getProperty("Sollwert") +
							" (" + sensor.getMinSollwert() + " - " + sensor.getMaxSollwert () + ")",
							String.valueOf(setpoint), // Hole aktuellen Sollwert
							254, TextField.DECIMAL);
					tf.setLayout(Item.LAYOUT_EXPAND | Item.LAYOUT_NEWLINE_AFTER);
				
				form.append(tf);
				form.addCommand(commandOK);
				form.addCommand(commandCancel);
				form.setCommandListener(new CommandListener() {

					/*
					 * (non-Javadoc)
					 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
					 *      javax.microedition.lcdui.Displayable)
					 */
					public void commandAction(
							Command action,
							Displayable displayable) {
						if (action == commandOK) {
							// Input that parseInt rejects, such as "21.5" from the DECIMAL field,
							// falls back to Integer.MIN_VALUE, which the range check rejects even
							// while the range is unset (-1 - -1).
							int sollwertValue = Integer.MIN_VALUE;
							try {
								sollwertValue = Integer.parseInt(tf.getString());
							} catch (Exception e) {
							}
							if(sollwertValue >= sensor.getMinSollwert() && sollwertValue <= sensor.getMaxSollwert()){
								// An unchanged value sends nothing. An in-range value returns to
								// the item either way.
								if(sollwertValue != (int)sensor.getSetPoint()){
									sensor.sendSollwert(sollwertValue);
								}
								BoSe.getDisplay().setCurrentItem(SensorItem.this);
							}else{
								Alert alert =
									new Alert(language.getProperty("Eingabefehler"));
								
								alert.setTimeout(Alert.FOREVER);
								alert.setType(AlertType.ERROR);
								alert.setImage(BoSe.errorImage);
								alert.setString(language.getProperty(
										"bsc_sensor.SENSOR.MSG_Eingabefehler.Text") + " " +
										sensor.getMinSollwert() + " - " +
										sensor.getMaxSollwert());
								BoSe.getDisplay().setCurrent(alert);
							}
						} else {
							BoSe.getDisplay().setCurrentItem(SensorItem.this);
						}
					}
				});
				
				BoSe.getDisplay().setCurrent(form);
			}
		}
		
		/**
		 * @param keyCode
		 */
		protected void keyReleased(
				int keyCode) {
			// Key code 53 is the '5' character and 32 is space. Both open the same view as the
			// default command.
			if ((keyCode == 53)
					|| (keyCode == 32)){ // 5 als Ersatz Taste
				commandAction(command, this);
			}
		}

	}

	/**
	 * @param masseinheit
	 */
	public void setMasseinheitFromServer(
			String[] masseinheit) {
		this.masseinheit = masseinheit;
	}

	/**
	 * @param minSollwert
	 */
	public void setMinSollwertSkalierung(
			int minSollwert) {
		this.minSollwert = minSollwert;
	}

	/**
	 * @param maxSollwert
	 */
	public void setMaxSollwertSkalierung(
			int maxSollwert) {
		this.maxSollwert = maxSollwert;
	}

	public String[] getMasseinheit() {
		return masseinheit;
	}

	public int getMinSollwert() {
		return minSollwert;
	}

	public int getMaxSollwert() {
		return maxSollwert;
	}

	public double[] getReal_werte() {
		return real_werte;
	}

	/**
	 * @param realWerte
	 */
	public void setReal_werte(double[] realWerte) {
		real_werte = realWerte;
	}

	/**
	 * @param anweisungBewegung
	 */
	public void setAnweisungBewegung(String anweisungBewegung) {
		this.anweisungBewegung = anweisungBewegung;
	}

	public String getAnweisungBewegung() {
		return anweisungBewegung;
	}

	/**
	 * @param funktion
	 */
	public void setFunktion(FUNKTIONEN funktion) {
		this.funktion = funktion;
	}

	public FUNKTIONEN getFunktion() {
		return funktion;
	}

	/**
	 * @param sollwertValue
	 */
	public void sendSollwert(
			int sollwertValue) {

		// Command format is SH#sensorid#bapid#value. Example: sensor 7, bap 3, value 22 gives
		// "SH#7#3#22".
		BoSe.dataTransfer.sendCommand("SH#" + sensorid + "#"
				+ bapid + "#" + sollwertValue);
	}
	
	/**
	 * @param notOK
	 */
	public void setNok(
			boolean notOK) {
		// Does not repaint. The tint appears on the next paint of the item.
		this.notOK = notOK;
	}
	
	public boolean getNok() {
		return this.notOK;
	}
}
