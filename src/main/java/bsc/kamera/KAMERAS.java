/*
 * Holds a camera's settings (id, group, short info, type, alarm and moveable flags, a
 * configuration byte array) plus recording and motion-detection flags. It shows the camera in a
 * list through a CustomItem that getItem builds once and then reuses. The item's default command,
 * or key 5 or space, opens a KameraAnsicht, and two further commands send toggle requests through
 * BoSe.dataTransfer. Those commands leave the flags unchanged: setRecording or setDetectMotion
 * must update them, and the command labels follow only after repaintObject rebuilds them.
 */
package bsc.kamera;

import bsc.BoSe;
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

public class KAMERAS implements Visible {

	private int kameraid=0;
	private int gruppenid=1;
	private String kurzinfo="";
	private int kameratyp=0;
	private boolean isAlarm=true;
	private byte[] configuration= null;
	
	private KameraItem item = null;
	private boolean moveable = false;
	/**
	 * Instance field that the static nested item reads through its kameras reference for every
	 * command label.
	 */
	private Properties language = BoSe.language;

	private boolean recording = false;

	private boolean detectMotion = false;

	public int getKameraid() {
		return kameraid;
	}
	public void setKameraid(int kameraid) {
		this.kameraid = kameraid;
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
	public int getKameratyp() {
		return kameratyp;
	}
	public void setKameratyp(int kameratyp) {
		this.kameratyp = kameratyp;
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
	 * @return Returns the configuration.
	 */
	public byte[] getConfiguration() {
		return this.configuration;
	}
	/**
	 * @param configuration The configuration to set.
	 */
	public void setConfiguration(byte[] configuration) {
		this.configuration = configuration;
	}

	public boolean isMoveable() {
		return moveable;
	}
	
	
	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}
	/* (non-Javadoc)
	 * @see bsc.Visible#getItem()
	 */
	public Item getItem() {
		// Later calls clear the focus frame before returning the cached item.
		if(item != null) {
			item.traverseOut();
			return item;
		}
		item = new KameraItem(this);
		return item;
	}
	
	public void repaintObject() {
		if(item != null)
			item.repaintObject();
	}

	private static class KameraItem extends CustomItem implements ItemCommandListener {

		final KAMERAS kameras;
		
		/**
		 * Compared by identity in commandAction, so each field must hold the instance currently
		 * added to the item.
		 */
		private Command commandLive= null;
		private Command commandRecord = null;
		private Command commandMotionDetection = null;
		
		private boolean drawCursor;
		
		private Font f;
		
		public KameraItem(KAMERAS kam) {
			super(null);
			this.kameras = kam;
			this.commandLive = null;
			this.commandRecord = null;
			this.commandMotionDetection = null;
			this.drawCursor = false;
			
			f= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			
			commandLive = new Command(this.kameras.language
					.getProperty("Live"), Command.SCREEN, 2);
			// Labels come from the current flags: a recording camera offers stop, otherwise start;
			// motion detection works the same way.
			commandRecord = new Command(this.kameras.recording ? 
										this.kameras.language.getProperty("AufnahmeStoppen")
										: this.kameras.language.getProperty("AufnahmeStarten")
										, Command.SCREEN, 2);
			commandMotionDetection = new Command(this.kameras.detectMotion ? 
					this.kameras.language.getProperty("BewStoppen")
					: this.kameras.language.getProperty("BewStarten")
					, Command.SCREEN, 2);
			
			setDefaultCommand(commandLive);
			addCommand(commandRecord);
			addCommand(commandMotionDetection);
			setItemCommandListener(this);
		}
		
		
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
		
		/**
		 * Command labels cannot be changed, so both toggle commands are removed, rebuilt from the
		 * current flags and added again. The fields must point at the new instances, or
		 * commandAction would no longer match them.
		 */
		public void repaintObject() {
			this.removeCommand(this.commandRecord);
			this.removeCommand(this.commandMotionDetection);
			this.commandRecord = new Command(
					(this.kameras.recording ?
							this.kameras.language.getProperty("AufnahmeStoppen")
							 : this.kameras.language.getProperty("AufnahmeStarten")), Command.SCREEN, 2);
			this.commandMotionDetection = new Command(
					(this.kameras.detectMotion ?
							this.kameras.language.getProperty("BewStoppen")
							: this.kameras.language.getProperty("BewStarten"))
							, Command.SCREEN, 2);
			this.addCommand(this.commandRecord);
			this.addCommand(this.commandMotionDetection);
			this.repaint();
		}
		
		protected void paint(Graphics g, int w, int h) { 
			
			g.setColor(0xffffff);
			g.fillRect(0, 0, (getMinContentWidth()), (getMinContentHeight()));
			
			g.setColor(0x00, 0x00, 0x00);
			
			// Rahmen malen
			g.drawRect(0, 0, w-1, h-1);
			g.drawRect(1, 1, w-3, h-3);
			g.drawRect(2, 2, w-5, h-5);
			
			// Layout as in the GRIFFE list item: the state image sits at x = 5, centred for a 32
			// px height, and the text column starts at x = 42.
			g.drawImage(ZustandVisualisierung.getZustandsBild(kameras), 5, (h-32)/2, 0);
			
			// For a width of 240: 240 / 100.0 * 60 = 144, minus 42 leaves 102 px for the trimmed
			// short info.
			int maxPixInfoBereich = (int)((getMinContentWidth() / 100.0) * 60);
			maxPixInfoBereich = maxPixInfoBereich - 42;
			
			String info = Tools.trimText(f, kameras.getKurzinfo(), maxPixInfoBereich);
			
			g.drawString(info, 42, 5, 0);
			
			g.drawString("ID: " + kameras.getKameraid(), 42, 5 + f.getHeight() + 2, 0);
			
			if(drawCursor) {
				g.setColor(0xff, 0x00, 0x00);
				g.drawRect(0, 0, w-1, h-1);
				g.drawRect(1, 1, w-3, h-3);
				g.drawRect(2, 2, w-5, h-5);
			}
		} 
		
		protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
			drawCursor = true;
			repaint();
			return false;
		}
		
		protected void traverseOut() {
			drawCursor = false;
			repaint();
		}
		
		public void commandAction(Command c, Item item) {
			
			// Live opens a KameraAnsicht for the camera with this item passed along.
			if(c == commandLive) {
				KameraAnsicht newKameraAnsicht =  new KameraAnsicht(kameras, this);
				BoSe.getDisplay().setCurrent(newKameraAnsicht);
			} else if(c == this.commandRecord) {
				
				// Sends the inverse of the recording flag; camera 7 gives "C#7#0#1" while not
				// recording and "C#7#0#0" while recording.
				BoSe.dataTransfer.sendCommand("C#" + this.kameras.kameraid + "#0#"
						+ (kameras.recording ? "0" : "1"));
				
			} else if(c == this.commandMotionDetection) {
				
				// Same format with field 1 for motion detection; camera 7 with detection on gives
				// "C#7#1#0".
				BoSe.dataTransfer.sendCommand("C#" + this.kameras.kameraid + "#1#"
						+ (kameras.detectMotion ? "0" : "1"));
				
			}
			
		}
		
		/**
		 * Key 5 and key code 32 (space) act like the live command.
		 */
		protected void keyReleased(int keyCode) {
			  // Taste 5 oder Leertaste
			  if(keyCode == Canvas.KEY_NUM5 || keyCode == 32 )
				commandAction(commandLive, this);
		  }

	}


	/** setRecording
	 * 
	 * aktualisiert den Aufnahmestatus der Kamera
	 * 
	 * @param recording boolean True=Kamera nimmt auf, False=Kamera zeichnet derzeit nicht auf
	 */
	public void setRecording(boolean recording) {
		// Only stores the flag; the item's record label changes on the next repaintObject.
		this.recording = recording;
	}


	public boolean isRecording() {
		return recording;
	}


	/** setDetectMotion
	 * 
	 * aktualisiert den detectMotion Status
	 * 
	 * @param detectMotion boolean True=Bewegungserkennung ist aktiviert, False=Bewegungserkennung ist nicht aktiviert
	 */
	public void setDetectMotion(boolean detectMotion) {
		// Only stores the flag; the label follows after repaintObject.
		this.detectMotion = detectMotion;
	}


	/** isDetectMotion
	 * 
	 * liefert den detectMotion Status zurück
	 * 
	 * @return boolean True=Bewegungserkennung ist aktiviert, False=Bewegungserkennung ist nicht aktiviert
	 */
	public boolean isDetectMotion() {
		return detectMotion;
	}

}
