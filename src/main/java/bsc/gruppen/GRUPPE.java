/*
 * Holds a group's id and name and shows it in a list through a CustomItem that getItem builds once
 * and then reuses. On each paint the item asks ObjectsVectorClass for a status value for its group
 * id. It fills the tile with a matching colour inside a frame whose colour depends on focus and
 * status. Its open command, or key 5 or space, shows a GroupView for the group through
 * callSerially.
 */
package bsc.gruppen;

import bsc.BoSe;
import bsc.GroupView;
import bsc.ObjectsVectorClass;
import bsc.Properties;
import bsc.Visible;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public class GRUPPE implements Visible {

	private int gruppenid;
	private String name="";
	
	// für den Ansicht in der BO Liste
	private GruppenItem item = null;
	
	private static Properties lang = BoSe.language;
	
	public int getGruppenid() {
		return gruppenid;
	}
	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Later calls clear the focus frame before returning the cached item.
	 */
	public Item getItem(){
		if(item != null) {
			item.traverseOut();
			return item;
		}
		item = new GruppenItem(this);
		return item;
	}
	
	/**
	 * repaintObject
	 * 
	 * Zeichnet das aktuelle GRUPPEN Element neu.
	 */
	public void repaintObject() {
		if(item != null)
			item.repaintObject();
	}
	
	
	// GruppenItem Klasse für die BO Liste
	static class GruppenItem extends CustomItem implements ItemCommandListener {
		
		private boolean drawCursor;
		
		final GRUPPE gruppe;

		private Command command;
		
		public GruppenItem(GRUPPE gruppe) {
			super(null);
			this.gruppe = gruppe;
			drawCursor = false;
			command = new Command(lang.getProperty("Öffnen"), Command.SCREEN , 2);
			// Added as an ordinary command, not a default one; key 5 and space still trigger it
			// through keyReleased.
			addCommand(command);
			setItemCommandListener(this);
		}
	
		// returned die Höhe der Canvas
		public int getMinContentHeight() { return 50; }
		// hier wird die eigentliche Breite der Canvas angegeben
		public int getMinContentWidth() { return BoSe.getMaxWidht();}
		
		protected int getPrefContentHeight(int width) { return 50; }
		
		protected int getPrefContentWidth(int height) { return BoSe.getMaxWidht(); }
	
		protected void paint(Graphics g, int w, int h) {
		
			//Hintergrund weiss
			g.setColor(0xffffff);
			g.fillRect(0, 0, (getMinContentWidth()), (getMinContentHeight()));
			
			// Queried on every paint, so the colour follows whatever ObjectsVectorClass returns at
			// that moment.
			int status = ObjectsVectorClass.getLowestGriffPosition(gruppe.gruppenid);
			
			// Focused tiles get a green frame for status 192 and a red one for any other status;
			// unfocused tiles get a black frame.
			if(drawCursor) {
				if(status == 192) {
					g.setColor(0x00FF00);
					g.fillRect(0, 0, w-1, h-1);
				} else {
					g.setColor(0xFF0000);
					g.fillRect(0, 0, w-1, h-1);
				}
			}else {
				g.setColor(0x000000);
				g.fillRect(0, 0, w-1, h-1);
			}
			
			g.setColor(this.getColor(status));
			
			// The fill is inset by 3 px, so the frame colour remains as a 3 px border.
			g.fillRect(3, 3, w-7, h-7);
			
			g.setColor(0x000000);
			
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
			
			Font f = g.getFont();
			
			// The name is centred horizontally, with its top half a font height above the middle.
			g.drawString(
						gruppe.getName(), 
						w/2, 
						h/2 - f.getHeight()/2, 
						Graphics.HCENTER | Graphics.TOP);
		}
		
		public int getColor(int status) {
			
			// setColor ignores the top byte, so these map -1 to blue, 192 to red, 208 to yellow,
			// 240 to green and any other value to grey.
			switch(status) {
				case -1:
					return 0xFF0000FF;
				case 192:
					return 0xFFFF0000;
				case 208:
					return 0xFFFFFF00;
				case 240:
					return 0xFF00FF00;
				default:
					return 0xFFC0C0C0;
			}
		}
		
		
		protected final boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
			drawCursor = true;
			repaint();
			return false;
		}
		
		protected void traverseOut() {
			drawCursor = false;
			repaint();
		}
		
		public void commandAction(Command c, Item item) {
			
			if(c == command) {
				final GroupView gsicht = new GroupView(gruppe);
				// callSerially runs the display switch serialized with pending paints and events.
				BoSe.getDisplay().callSerially(new Runnable() {
					public void run() {
						BoSe.getDisplay().setCurrent(gsicht);
					}
				});
			}
			
		}
		
		public void repaintObject() {
			this.repaint();
		}
		
		protected void keyReleased(int keyCode) {
			  // Taste 5 oder Leertaste
			  if(keyCode == Canvas.KEY_NUM5 || keyCode == 32 )
				commandAction(command, this);
		  }
		
	}
	
}
