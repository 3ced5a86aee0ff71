/*
 * Represents a group of PCs for the list screen: it holds the group's container id, the ids of its
 * member PCs and descriptive texts, and builds one cached CustomItem on demand that draws the
 * group as a bordered card. The item's commands either open a detail view or send a text command
 * of the form PCGRUPPE#<containerid>#<action> through BoSe.dataTransfer. The notOK flag is shared
 * by the group, the item's paint and a timer thread: paint shows a warning background and starts a
 * thread that clears the flag after three seconds and repaints. getAktuelleZustaendePCs recounts
 * member states by looking up each PC in ObjectsVectorClass.
 */
package bsc.pc_object;

import bsc.BoSe;
import bsc.GroupView;
import bsc.ObjectsVectorClass;
import bsc.ObjektAnsicht;
import bsc.Properties;
import bsc.Visible;
import bsc.ZustandVisualisierung;
import bsc.funktion.FUNKTIONEN;
import bsc.tools.Tools;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public class PC_GROUP implements Visible
{

	/**
	 * Shown on the card and embedded in every command string the item sends.
	 */
	private long containerid;
	
    /**
     * Null until initZugewiesenePC allocates it; a null or empty array makes
     * getAktuelleZustaendePCs report zero members.
     */
    private long objektid[] = null;
    
    private String raum;
    
    private String etage;
    
    private String kurzinfo;
    
    private String detailinfo;
    
    private int gruppenid = 1;
    
    /**
     * Counters filled by getAktuelleZustaendePCs: index 0 holds running PCs, index 1 the member
     * count and index 2 the standby PCs. The getters return this same array, not a copy.
     */
    private int[] zustandPCs = new int[3];
    
    /**
     * Package-private, and read by the item's paint and its timer thread; true asks for the
     * warning background until the timer clears it.
     */
    boolean notOK = false;
    
    /**
     * Fill colour painted over the white background while notOK is set.
     */
    private int notOKColor = 0x80FFADAF;
    
    /**
     * A new timer is made only when none exists or the previous one has finished, so repeated
     * paints share one three-second timer.
     */
    private Thread notOKThread = null;
    
    /**
     * Created by the first getItem call and reused after that.
     */
    private PC_GROUP_Item item = null;
    
    private transient FUNKTIONEN funktion;
    
   
    /**
     * Card item for one group; it is its own command listener and reads the group's fields
     * directly.
     */
    static class PC_GROUP_Item extends CustomItem implements ItemCommandListener
    {
        private Properties language = null;
        /**
         * True while the item has focus; paint then draws the border in red instead of black.
         */
        private boolean drawCursor;
        private Command commandOpen;
        final PC_GROUP group;
        private Font f;
        private Command commandStartup;
        private Command commandShutdown;
        private Command commandOn;
        private Command commandOff;

        /**
         * Sets Open as the default command with priority 0 and adds Startup, Shutdown, On and Off
         * as screen commands with priority 2, using labels from BoSe.language. Unlike the PC card,
         * this card adds On and Off unconditionally.
         */
        protected PC_GROUP_Item(PC_GROUP group)
        {
            super(null);
            this.group = group;
            language = BoSe.language;
            drawCursor = false;
            commandOpen = new Command(language.getProperty("Öffnen"), Command.SCREEN, 0);
            f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            commandStartup = null;
            commandShutdown = null;
            commandOn = null;
            commandOff = null;
            this.setDefaultCommand(commandOpen);
            commandStartup = new Command(language.getProperty("startup"), Command.SCREEN, 2);
            commandShutdown = new Command(language.getProperty("shutdown"), Command.SCREEN, 2);
            this.addCommand(commandStartup);
            this.addCommand(commandShutdown);
            commandOn = new Command(language.getProperty("An"), Command.SCREEN, 2);
            commandOff = new Command(language.getProperty("Aus"), Command.SCREEN, 2);
            this.addCommand(commandOn);
            this.addCommand(commandOff);
            this.setItemCommandListener(this);
        }

        protected int getMinContentHeight()
        {
            // For example, a font height of 14 gives 14*2+12 = 40, so the 42-pixel floor applies.
            return Math.max(42, f.getHeight() * 2 + 12);
        }

        protected int getMinContentWidth()
        {
            // Requests the full width reported by BoSe.getMaxWidht; paint also uses this value for
            // its text budget.
            return BoSe.getMaxWidht();
        }

        protected int getPrefContentHeight(int width)
        {
            // Uses four pixels more than the minimum formula, so a font height of 14 gives 44.
            return Math.max(42, f.getHeight() * 2 + 16);
        }

        protected int getPrefContentWidth(int height)
        {
            return BoSe.getMaxWidht();
        }

        /**
         * Paints in this order: white background, optional warning fill, three nested black
         * rectangles forming a 3-pixel border, icon and two text lines, and finally the red focus
         * border on top.
         */
        protected void paint(Graphics g, int w, int h)
        {
            g.setColor(0xffffff);
            g.fillRect(0, 0, w, h);
            
            
            if (group.notOK)
            {
                // Only one timer runs at a time. While it is alive, further paints just draw the
                // warning colour, so a notOK that is set again during the wait is still cleared
                // when the existing timer ends.
                if (group.notOKThread == null || !group.notOKThread.isAlive())
                {
                    // Keep the warning background for three seconds, then clear it
                    group.notOKThread = new Thread()
                    {
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(3000);
                            }
                            catch (InterruptedException e)
                            {
                                // The flag is cleared whether or not the sleep is interrupted.
                                group.notOK = false;
                            }
                            group.notOK = false;
                            // Resolves to the enclosing item's repaintObject, so the card is
                            // redrawn with the plain background once the flag is false.
                            repaintObject();
                        }

                    };

                    group.notOKThread.start();

                }
                g.setColor(group.notOKColor);
                g.fillRect(0, 0, w, h);
            }
            boolean drawIcon = true;
            
            // Cards narrower than 160 pixels leave out the state icon and start the text at x 5
            // instead of 42.
            if (w < 160)
            {
                drawIcon = false;
            }

            g.setColor(0, 0, 0);
            g.drawRect(0 ,0, w-1, h-1);
            g.drawRect(1, 1, (w - 1 - 2), (h - 1) - 2 );
            g.drawRect(2, 2, (w - 1 - 4), (h - 1) - 4 );
            


            // The state icon for this group comes from ZustandVisualisierung and is placed at 5,5.
            if (drawIcon)
                g.drawImage(ZustandVisualisierung.getZustandsBild(group), 5, 5, 0);

            // The text budget is 60 percent of the minimum content width minus the 42-pixel icon
            // column: a width of 240 gives 240/100*60 = 144, minus 42 leaves 102 pixels.
            int maxPixInfoBereich = (int) (((double) getMinContentWidth() / 100) * 60);
            maxPixInfoBereich -= 42;
            // The short info goes through Tools.trimText with font f and that pixel budget before
            // it is drawn on the first line.
            String info = Tools.trimText(f, group.kurzinfo, maxPixInfoBereich);
            g.drawString(info, (drawIcon ? 42 : 5), 5, 0);
            // The second line sits two pixels below the first, so a font height of 14 puts it at y
            // 21.
            g.drawString("ID: " + group.containerid, (drawIcon ? 42 : 5), 5 + f.getHeight()+2, 0);

            // Drawn last so that the red border covers the black one while the item has focus.
            if (drawCursor)
            {
                g.setColor(0xff0000);
                g.drawRect(0, 0, w - 1, h - 1);
                g.drawRect(1, 1, (w - 1 - 2), (h - 1) - 2 );
                g.drawRect(2, 2, (w - 1 - 4), (h - 1) - 4 );
                
            }
        }

        public void repaintObject()
        {
            repaint();
        }

        /**
         * Marks the item as focused; returning false tells the MIDP framework that the item has no
         * internal traversal.
         */
        protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
        {
            drawCursor = true;
            repaint();
            return false;
        }

        /**
         * Removes the focus border; getItem also calls this so that a reused item starts
         * unfocused.
         */
        protected void traverseOut()
        {
            drawCursor = false;
            repaint();
        }

        /**
         * Open replaces the current screen with the group's detail view; the other commands only
         * send a text command and leave the screen unchanged.
         */
        public void commandAction(Command c, Item item)
        {
            if (c.equals(commandOpen))
            {

                // The current displayable must be a GroupView, or this cast throws
                // ClassCastException; its items are removed before the detail view is shown.
                GroupView gv = (GroupView)BoSe.getDisplay().getCurrent();
                gv.deleteAll();
                ObjektAnsicht objektAnsicht = new ObjektAnsicht(this.group, this);
                BoSe.getDisplay().setCurrent(objektAnsicht);

            }
            else if (c.equals(commandStartup))
            {
                // With containerid 7 this sends PCGRUPPE#7#STARTUP; the other branches differ only
                // in the action word.
                BoSe.dataTransfer.sendCommand("PCGRUPPE#" + this.group.containerid + "#STARTUP");
            }
            else if (c.equals(commandShutdown))
            {
                BoSe.dataTransfer.sendCommand("PCGRUPPE#" + this.group.containerid + "#SHUTDOWN");
            }
            else if (c.equals(commandOn))
            {
                BoSe.dataTransfer.sendCommand("PCGRUPPE#" + this.group.containerid + "#ON");
            }
            else if(c.equals(commandOff))
            {
                BoSe.dataTransfer.sendCommand("PCGRUPPE#" + this.group.containerid + "#OFF");
            }
        }
    }

    public long getContainerid()
    {
        return this.containerid;
    }

    public void setContainerid(long containerid)
    {
        this.containerid = containerid;
    }

    public long[] getObjektid()
    {
        return this.objektid;
    }

    public void setObjektid(long objektid[])
    {
        this.objektid = objektid;
    }

    public String getRaum()
    {
        return this.raum;
    }

    public void setRaum(String raum)
    {
        this.raum = raum;
    }

    public String getEtage()
    {
        return this.etage;
    }

    public void setEtage(String etage)
    {
        this.etage = etage;
    }

    public String getKurzinfo()
    {
        return this.kurzinfo;
    }

    public void setKurzinfo(String kurzinfo)
    {
        this.kurzinfo = kurzinfo;
    }

    public String getDetailinfo()
    {
        return this.detailinfo;
    }

    public void setDetailinfo(String detailinfo)
    {
        this.detailinfo = detailinfo;
    }

    public int getGruppenid()
    {
        return this.gruppenid;
    }

    public void setGruppenid(int gruppenid)
    {
        this.gruppenid = gruppenid;
    }
    
    
    /**
     * Returns the live counter array, so callers see later recounts made by
     * getAktuelleZustaendePCs.
     */
    public int[] getZustandPCs() {
        return this.zustandPCs;
    }
    /**
     * The new array needs at least three elements, because getAktuelleZustaendePCs writes indices
     * 0 to 2 into whatever array is set here.
     */
    public void setZustandPCs(int[] zustandPCs) {
        this.zustandPCs = zustandPCs;
    }
    
    public boolean isNotOK()
    {
        return this.notOK;
    }
    
    public void setNotOK(boolean notOK)
    {
        this.notOK = notOK;
    }
    
    /**
     * Builds the item once and returns the same instance on later calls, first clearing its focus
     * border.
     */
    public Item getItem(){

        if( item != null ){
            item.traverseOut();
            return item;
        }
        else{
            item = new PC_GROUP_Item(this);
            return item;
        }
    }

    /**
     * Does nothing until getItem has created the item.
     */
    public void repaintObject()
    {
        if( item != null )
        {
            item.repaintObject();
        }
    }
    
    /**
     * Requires initZugewiesenePC to run first, since objektid starts as null; index must lie
     * within the allocated length.
     */
    public void addZugewiesenerPC( long argObjektid , int index ){
        this.objektid[index] = argObjektid;
    }
    
    /**
     * Allocates anzahlPC zeroed slots and discards any earlier member ids.
     */
    public void initZugewiesenePC( int anzahlPC ){
        this.objektid = new long[anzahlPC];
    }
    
    /**
     * Writes straight into the counter array; the next getAktuelleZustaendePCs call overwrites
     * indices 0 to 2.
     */
    public void addZustandPC( int zustand , int index ) {
        this.zustandPCs[index] = zustand;
    }
    
    public FUNKTIONEN getFunktion()
    {
        return this.funktion;
    }
    public void setFunktion(FUNKTIONEN funktion)
    {
        this.funktion = funktion;
    }
    
    /**
     * Recounts into the shared counter array and returns it: three members with one running and
     * one standby give {1, 3, 1}. Because of the else branch, a running PC is never also counted
     * as standby. Each id must resolve in ObjectsVectorClass, since the result is used without a
     * null check.
     */
    public int[] getAktuelleZustaendePCs()
    {
        zustandPCs[0] = 0;
        zustandPCs[2] = 0;
        if ( objektid != null &&  objektid.length > 0 )
        {
            zustandPCs[1] = objektid.length;
            
            for ( int i= 0 ; i < objektid.length ; i++)
            {
               PC_OBJEKT pc = ObjectsVectorClass.getPC_Objekt(objektid[i]);
               if (pc.isRunning() )
               {
                   zustandPCs[0] += 1; 
               }
               else if (pc.isStandby())
               {
                   zustandPCs[2] += 1;
               }    
            }
        }
        else
        {
            zustandPCs[1] = 0;
        }
        return this.zustandPCs;
    }
 
}
