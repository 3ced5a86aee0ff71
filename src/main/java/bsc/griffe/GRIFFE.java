/*
 * Keeps the data of one GRIFFE record (ids, info texts, room, floor, current and last state with
 * times, type, alarm and activation flags) and shows it in a list through a CustomItem that
 * getItem builds once and then reuses. The item paints a state image from ZustandVisualisierung,
 * the short info trimmed to fit, and the ID. It marks focus with a red frame and opens an
 * ObjektAnsicht on its command or on key 5 or space.
 */
package bsc.griffe;

import bsc.BoSe;
import bsc.ObjektAnsicht;
import bsc.Properties;
import bsc.Visible;
import bsc.ZustandVisualisierung;
import bsc.tools.Tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public class GRIFFE implements Visible {

	private long griffid=0;
	private long bapid=0;
	private int gruppenid=1;
	private String kurzinfo="";
	private String detailinfo="";
	private String raum="";
	private int fenstergruppe=0;
	private String etage="";
	private int aktueller_zustand=0;
	private String status = "sicher";
	private long datum_uhrzeit=0;
	private int typ=0;

	private int la_zustand=0;
	private long la_zeit=0;

	private boolean isAlarm=true;
	private boolean isAktiviert =false;

	// für den Ansicht in der BO Liste
	private GriffItem item = null;
	
	/**
	 * Static, so it keeps the Properties object that BoSe.language referred to when this class was
	 * initialised; the nested item takes its command label from it.
	 */
	private static Properties lang = BoSe.language;

	public boolean isAktiviert() {
		return isAktiviert;
	}

	public void setAktiviert(boolean b) {
		isAktiviert = b;
	}

	/**
	 * @return Returns the Bapid.
	 */
	public long getBapid() {
		return this.bapid;
	}

	/**
	 * @param bapid The Bapid to set.
	 */
	public void setBapid(long bapid) {
		this.bapid = bapid;
	}

	/**
	 * @return Returns the griffid.
	 */
	public long getGriffid() {
		return this.griffid;
	}

	/**
	 * @param griffid The griffid to set.
	 */
	public void setGriffid(long griffid) {
		this.griffid = griffid;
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

	public int getFenstergruppe() {
		return fenstergruppe;
	}

	public void setFenstergruppe(int fenstergruppe) {
		this.fenstergruppe = fenstergruppe;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public int getAktueller_zustand() {
		return aktueller_zustand;
	}

	public void setAktueller_zustand(int aktueller_zustand) {
		this.aktueller_zustand = aktueller_zustand;
	}

	public long getDatum_uhrzeit() {
		return datum_uhrzeit;
	}

	public void setDatum_uhrzeit(long datum_uhrzeit) {
		this.datum_uhrzeit = datum_uhrzeit;
	}

	public int getLa_zustand() {
		return la_zustand;
	}

	public void setLa_zustand(int la_zustand) {
		this.la_zustand = la_zustand;
	}

	public long getLa_zeit() {
		return la_zeit;
	}

	public void setLa_zeit(long la_zeit) {
		this.la_zeit = la_zeit;
	}
	
	/**
	 * @return Returns the isAlarm.
	 */
	public boolean isAlarm() {
		return this.isAlarm;
	}

	/**
	 * @param isAlarm The isAlarm to set.
	 */
	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}
	

	/**
	 * @return Returns the status.
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	/**
	 * Typ des Griffs
	 * @return int Typ
	 */
	public int getTyp()
	{
		return typ;
	}
	
	/**
	 *  Typ des Griffs
	 * @param t int Typ 
	 */
	public void setTyp(int t)
	{
		this.typ = t;
	} 

	/**
	 * Builds the item on the first call and caches it; later calls clear its focus frame through
	 * traverseOut before returning the same instance, so a list that re-adds it shows no stale red
	 * frame.
	 */
	public Item getItem(){
		if(item != null) {
			item.traverseOut();
			return item;
		}
		item = new GriffItem(this);
		return item;
	}
	
	/**
	 * repaintObject
	 * 
	 * Zeichnet das aktuelle GRIFF Element neu.
	 */
	public void repaintObject() {
		// Does nothing before the first getItem call, because there is no item yet to redraw.
		if(item != null)
			item.repaintObject();
	}
	
	
	/**
	 * GriffItem Klasse
	 * Stellt ein GRIFF Element in der BO Liste dar.
	 *
	 */
	private static class GriffItem extends CustomItem implements ItemCommandListener {

		private Command command = null;
		final GRIFFE griffe;

		private boolean drawCursor;
		
		private Font f;
		
		/**
		 * Makes the open command the default command and registers this item as its listener, so
		 * selecting the item reaches commandAction.
		 */
		public GriffItem(GRIFFE griff) {
		super(null);
		this.griffe = griff;
		this.command = new Command(lang.getProperty("Öffnen"), Command.SCREEN , 2);
		this.drawCursor = false;
		
		f= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		setDefaultCommand(this.command);
		setItemCommandListener(this);
		
		}

		/**
		 * Two small-font lines plus 12 px, but never below 42 so the 32 px image fits; a 13 px
		 * font gives max(42, 38) = 42, a 16 px font max(42, 44) = 44.
		 */
		protected int getMinContentHeight() {
			return Math.max(42, (2 * f.getHeight()) + 12);
		}

		protected int getMinContentWidth() { 
			return BoSe.getMaxWidht(); 
		}
		
		protected int getPrefContentHeight(int width) { 
			return Math.max(42, (2 * f.getHeight()) + 12); 
		}
		
		protected int getPrefContentWidth(int height) { 
			return BoSe.getMaxWidht(); 
		}
		
		public void repaintObject() {
			repaint();
		}

		protected void paint(Graphics g, int w, int h) { 
			
			g.setColor(0xffffff);
			g.fillRect(0, 0, (getMinContentWidth()), (getMinContentHeight()));
			
			g.setColor(0x00, 0x00, 0x00);
			
			// Rahmen malen
			g.drawRect(0, 0, w-1, h-1);
			// Three nested 1 px rectangles form a 3 px black frame; the same rectangles are
			// redrawn in red when focused.
			g.drawRect(1, 1, w-3, h-3);
			g.drawRect(2, 2, w-5, h-5);
			
			// Centres a 32 px high image vertically at x = 5; for h = 42 it starts at y = 5.
			g.drawImage(ZustandVisualisierung.getZustandsBild(griffe), 5, (h-32)/2, 0);
			
			g.setColor(0,0,0);
			
			// Text may use 60 % of the width minus the 42 px image column; a width of 240 gives
			// 144 - 42 = 102 px.
			int maxPixInfoBereich = (int)((getMinContentWidth() / 100.0) * 60);
			maxPixInfoBereich = maxPixInfoBereich - 42;
			
			String info = Tools.trimText(f, griffe.getKurzinfo(), maxPixInfoBereich);
			
			g.drawString(info, 42, 5, 0);
			
			g.drawString("ID: " + griffe.getGriffid(), 42, 5 + f.getHeight() + 2, 0);
			
			if(drawCursor) {
				g.setColor(0xff, 0x00, 0x00);
				g.drawRect(0, 0, w-1, h-1);
				g.drawRect(1, 1, w-3, h-3);
				g.drawRect(2, 2, w-5, h-5);
			}
		} 
		
		/**
		 * Any command added later replaces the stored one, so commandAction and keyReleased then
		 * answer to the newest command instead of the open command.
		 */
		public void addCommand(Command command) {
			this.command = command;
			super.addCommand(command);
		}

		/**
		 * Returning false reports no internal traversal, so focus enters and leaves this item in
		 * one step; only the cursor flag changes.
		 */
		protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
			drawCursor = true;
			repaint();
			return false;
		}
		
		protected void traverseOut() {
			drawCursor = false;
			repaint();
		}
		
		/* (non-Javadoc)
		 * @see javax.microedition.lcdui.ItemCommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Item)
		 */
		public void commandAction(Command c, Item item) {
			
			
			// Opens an ObjektAnsicht for the record with this item passed along; other commands
			// are ignored.
			if(c == command) {
				ObjektAnsicht griffsicht = new ObjektAnsicht(griffe, this);
				BoSe.getDisplay().setCurrent(griffsicht);
			}
		}
		
		/**
		 * Key 5 and key code 32 (space) act like the stored command.
		 */
		protected void keyReleased(int keyCode) {
			  // Taste 5 oder Leertaste
			  if(keyCode == Canvas.KEY_NUM5 || keyCode == 32 )
				commandAction(command, this);
		  }
		
	}
	

}
