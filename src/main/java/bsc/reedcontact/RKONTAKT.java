/*
 * Holds the data of one reed contact (ids, short and detail text, room and floor, state, alarm and
 * activation flags) and supplies a list item that shows it. The item is built on the first getItem
 * call and reused after that. repaintObject only reaches the screen once that item exists.
 * Choosing the item, by its default command or by key 5 or space, opens an ObjektAnsicht for this
 * contact and hands it the item.
 */
package bsc.reedcontact;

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

public class RKONTAKT implements Visible {
    private long kontaktid = 0;
    private long bapid = 0;
    private int gruppenid = 1;
    private String kurzinfo = "";
    private String detailinfo = "";
    private String raum = "";
    private int fenstergruppe = 0;
    private String etage = "";
    private int aktueller_zustand = 0;
    private String status = "sicher";
    private long datum_uhrzeit = 0;
    private int typ = 0;
    private int la_zustand = 0;
    private long la_zeit = 0;
    private boolean isAlarm = true;
    
    private boolean isAktiviert = false;

    public boolean isAktiviert() {
		return isAktiviert;
	}

	public void setAktiviert(boolean isAktiviert) {
		this.isAktiviert = isAktiviert;
	}

	public long getKontaktid() {
        return kontaktid;
    }

    public void setKontaktid(long kontaktid) {
        this.kontaktid = kontaktid;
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

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }
    
    private static class RKontaktItem extends CustomItem implements ItemCommandListener{
    	private Properties language;
    	private boolean drawCursor;
    	private Command command;
    	
    	final RKONTAKT kontakt;
    	private Font f;
    	
    	public RKontaktItem(RKONTAKT kontakt){
    		super(null);
    		this.kontakt = kontakt;
    		this.language = BoSe.language;
    		this.drawCursor = false;
    		// The label comes from BoSe.language under the key "Öffnen". Making this the default
    		// command means selecting the item runs commandAction.
    		this.command = new Command(language.getProperty("Öffnen"),Command.SCREEN,2);
    		
            this.f =Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL );
            
            this.setDefaultCommand(command);
            this.setItemCommandListener(this);
    	}
    	protected  int  getMinContentHeight(){
    		// The height is two text lines plus 12 px padding, but never less than 42 px. For
    		// example, a 14 px font gives 40, so 42 is used.
    		return Math.max(42, f.getHeight()*2+12);
    	}
    	protected  int  getMinContentWidth(){
    		// The width is whatever BoSe.getMaxWidht returns, for both the minimum and the
    		// preferred size.
    		return BoSe.getMaxWidht();
    	}
    	protected  int  getPrefContentHeight(int width){
    		return Math.max(42, f.getHeight()*2+12);
    	}
    	protected  int  getPrefContentWidth(int height){
    		return BoSe.getMaxWidht();
    	}
    	public void repaintObject(){
    		this.repaint();
    	}
        protected void paint(Graphics g, int w, int h) {
            g.setColor(0xFFFFFF);
            // The white background is filled to the minimum content size rather than to the w and
            // h passed in.
            g.fillRect(0, 0, this.getMinContentWidth(), this.getMinContentHeight());

            g.setColor(0,0,0);
            // Three nested one-pixel rectangles form a 3 px black frame. The focus branch below
            // redraws the same frame in red.
            g.drawRect(0, 0, w-1, h-1);
            g.drawRect(1, 1, w-3, h-3);
            g.drawRect(2, 2, w-5, h-5);

            g.drawImage(ZustandVisualisierung.getZustandsBild(kontakt),5,5,0);
            // The text area is 60% of the width minus the 42 px left of the text. For example, a
            // width of 240 gives 144 - 42 = 102 px for the short info.
            int maxPixInfoBereich = (int)(this.getMinContentWidth()/100.0*60);
            // 42 für das Zustandsbild
            maxPixInfoBereich = maxPixInfoBereich - 42;
        
            String info = Tools.trimText(f,kontakt.kurzinfo,maxPixInfoBereich);
            g.drawString(info,42,5,0);
        
            // The second line sits one font height plus 2 px below the first, so both fit the
            // minimum height.
            g.drawString("ID: "+kontakt.kontaktid,42,5+f.getHeight()+2 ,0);
        
            if(drawCursor){
                g.setColor(0xFF0000);
                g.drawRect(0, 0, w-1, h-1);
                g.drawRect(1, 1, w-3, h-3);
                g.drawRect(2, 2, w-5, h-5);
            }
        }
        protected boolean traverse(int dir, int viewportWidth, int viewportHeight,
                                   int[] visRect_inout){
            // Returning false means the item takes focus only once and leaves further navigation
            // to the form. The flag set here turns on the red frame.
            drawCursor = true;
            repaint();
            return false;
        }
        protected void traverseOut(){
            drawCursor = false;
            repaint();
        }
		public void commandAction(Command c, Item item) {
			if(c == command){
				ObjektAnsicht objektAnsicht = new ObjektAnsicht(kontakt, this);
				BoSe.getDisplay().setCurrent(objektAnsicht);
			}
			
		}
		/**
		 * This gives key 5 and key code 32 the same path as the default command.
		 */
		protected void keyReleased(int keyCode) {
			// Taste 5 oder Leertaste
        	if(keyCode == Canvas.KEY_NUM5 || keyCode == 32){
        		this.commandAction(command, RKontaktItem.this);
        	}
        }
    }

    private RKontaktItem item = null;
    /**
     * The cached item is returned after traverseOut, which clears any red frame left over from
     * when it was last shown.
     */
    public Item getItem(){
    	if(item != null){
    		item.traverseOut();
    		return item;
    	}
    	
    	item = new RKontaktItem(this);
    	
        return item;
    }

	/**
	 * This does nothing until getItem has created the item.
	 */
	public void repaintObject() {
		if(item != null){
			item.repaintObject();
		}
	}
}
