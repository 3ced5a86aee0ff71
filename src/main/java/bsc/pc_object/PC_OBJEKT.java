/*
 * Represents one PC with its network and location data, and builds one cached CustomItem on demand
 * that draws the PC as a bordered card showing its state icon, short info and object id. The
 * item's commands open a detail view or send PC#<objektid>#<action> through BoSe.dataTransfer; On
 * and Off exist only if a function was set before the item was first built. The notOK flag is
 * shared with the item's paint and a timer thread that clears it after three seconds and repaints.
 * isRunning and isStandby give the two states that PC_GROUP counts for its members.
 */
package bsc.pc_object;

import bsc.BoSe;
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

public class PC_OBJEKT implements Visible
{

    private long objektid;
    
    /**
     * The address, name and text fields start as empty strings rather than null.
     */
    private String ipAdresse = "";
    
    private String subnetzAdresse = "";
    
    private String broadcastAdresse = "";

    private String macAdresse = "";
    
    private String pc_name = "";
    
    private String pc_domain = "";
    
    private String kurzinfo = "";
    
    private boolean aktiviert = false;
    
    private String raum = "";

    private String etage = "";

    private String detailinfo = "";
    
    private int gruppenid=1;

    /**
     * Stays -1 until setContainerid is called.
     */
    private long containerid=-1;

    private PC_OBJEKT_Item item = null;
    
    /**
     * If this is set before the first getItem call, the item gets On and Off commands; it also
     * decides the result of isStandby.
     */
    private transient FUNKTIONEN funktion;
    
    /**
     * Changed only through setRunning; PC_GROUP counts a PC as running from this flag.
     */
    private boolean isRunning = false;
    
    
    /**
     * Package-private, and read by the item's paint and its timer thread; true asks for the
     * warning background until the timer clears it.
     */
    boolean notOK = false;
    
    private int notOKColor = 0x80FFADAF;
    
    /**
     * A new timer is made only when none exists or the previous one has finished, so repeated
     * paints share one three-second timer.
     */
    private Thread notOKThread = null;

    /**
     * Builds the item once and returns the same instance on later calls, first clearing its focus
     * border.
     */
    public Item getItem()
    {
        if (item != null)
        {
            item.traverseOut();
            return item;
        }
        else
        {
            item = new PC_OBJEKT_Item(this);
            return item;
        }
    }

    /**
     * Does nothing until getItem has created the item.
     */
    public void repaintObject()
    {
        if (item != null)
        {
            item.repaintObject();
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

    public long getObjektid()
    {
        return this.objektid;
    }

    public void setObjektid(long objektid)
    {
        this.objektid = objektid;
    }

    public String getIpAdresse()
    {
        return this.ipAdresse;
    }

    public void setIpAdresse(String ipAdresse)
    {
        this.ipAdresse = ipAdresse;
    }

    public String getSubnetzAdresse()
    {
        return this.subnetzAdresse;
    }

    public void setSubnetzAdresse(String subnetzAdresse)
    {
        this.subnetzAdresse = subnetzAdresse;
    }

    public String getBroadcastAdresse()
    {
        return this.broadcastAdresse;
    }

    public void setBroadcastAdresse(String broadcastAdresse)
    {
        this.broadcastAdresse = broadcastAdresse;
    }

    public String getMacAdresse()
    {
        return this.macAdresse;
    }

    public void setMacAdresse(String macAdresse)
    {
        this.macAdresse = macAdresse;
    }

    public String getPc_name()
    {
        return this.pc_name;
    }

    public void setPc_name(String pc_name)
    {
        this.pc_name = pc_name;
    }

    public String getPc_domain()
    {
        return this.pc_domain;
    }

    public void setPc_domain(String pc_domain)
    {
        this.pc_domain = pc_domain;
    }

    public String getKurzinfo()
    {
        return this.kurzinfo;
    }

    public void setKurzinfo(String kurzinfo)
    {
        this.kurzinfo = kurzinfo;
    }

    public boolean isAktiviert()
    {
        return this.aktiviert;
    }

    public void setAktiviert(boolean aktiviert)
    {
        this.aktiviert = aktiviert;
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
     * Does not repaint by itself; the warning shows on the next paint, which also starts the
     * clearing timer.
     */
    public void setNOK(boolean notOK)
    {
        this.notOK = notOK;
    }

    public boolean isNOK()
    {
        return this.notOK;
    }

    /**
     * Card item for one PC; apart from the optional On/Off commands and the id it shows, it paints
     * and behaves like the group card.
     */
    static class PC_OBJEKT_Item extends CustomItem implements ItemCommandListener
    {

        private Properties language = null;

        private boolean drawCursor;

        private Command commandOpen;

        final PC_OBJEKT objekt;

        private Font f;

        private Command commandStartup;

        private Command commandShutdown;

        private Command commandOn;

        private Command commandOff;

        /**
         * Open is the default command with priority 0, and Startup and Shutdown are always added
         * with priority 2.
         */
        protected PC_OBJEKT_Item(PC_OBJEKT objekt)
        {
            super(null);
            this.objekt = objekt;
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
            
            // The function is checked only here. Because getItem keeps reusing this item, a
            // function assigned later adds no On/Off commands; commandOn and commandOff then stay
            // null and never match in commandAction.
            if(objekt.funktion != null)
            {
                commandOn = new Command(language.getProperty("An"), Command.SCREEN, 2);
                commandOff = new Command(language.getProperty("Aus"), Command.SCREEN, 2);
                this.addCommand(commandOn);
                this.addCommand(commandOff);
            }
            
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
            
            
            if (objekt.notOK)
            {
                // Only one timer runs at a time. While it is alive, further paints just draw the
                // warning colour, so a notOK that is set again during the wait is still cleared
                // when the existing timer ends.
                if (objekt.notOKThread == null || !objekt.notOKThread.isAlive())
                {
                    // Keep the warning background for three seconds, then clear it
                    objekt.notOKThread = new Thread()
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
                                objekt.notOK = false;
                            }
                            objekt.notOK = false;
                            // Resolves to the enclosing item's repaintObject, so the card is
                            // redrawn with the plain background once the flag is false.
                            repaintObject();
                        }

                    };

                    objekt.notOKThread.start();

                }
                g.setColor(objekt.notOKColor);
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
            


            if (drawIcon)
                g.drawImage(ZustandVisualisierung.getZustandsBild(objekt), 5, 5, 0);

            // The budget is truncated only after multiplying: a width of 176 gives 1.76*60 =
            // 105.6, cast to 105, minus the 42-pixel icon column leaves 63 pixels.
            int maxPixInfoBereich = (int) (((double) getMinContentWidth() / 100) * 60);
            maxPixInfoBereich -= 42;
            // The short info goes through Tools.trimText with font f and that pixel budget before
            // it is drawn.
            String info = Tools.trimText(f, objekt.kurzinfo, maxPixInfoBereich);
            g.drawString(info, (drawIcon ? 42 : 5), 5, 0);
            // The second line shows the object id, two pixels below the first line.
            g.drawString("ID: " + objekt.objektid, (drawIcon ? 42 : 5), 5 + f.getHeight()+2, 0);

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
         * Unlike the group card, Open does not clear the current screen first; it only shows the
         * detail view.
         */
        public void commandAction(Command c, Item item)
        {
            if (c.equals(commandOpen))
            {
                ObjektAnsicht objektAnsicht = new ObjektAnsicht(this.objekt, this);
                BoSe.getDisplay().setCurrent(objektAnsicht);

            }
            else if (c.equals(commandStartup))
            {
                // With object id 12 this sends PC#12#STARTUP; the other branches change only the
                // action word.
                BoSe.dataTransfer.sendCommand("PC#" + this.objekt.objektid + "#STARTUP");
            }
            else if (c.equals(commandShutdown))
            {
                BoSe.dataTransfer.sendCommand("PC#" + this.objekt.objektid + "#SHUTDOWN");
            }
            else if (c.equals(commandOn))
            {
                BoSe.dataTransfer.sendCommand("PC#" + this.objekt.objektid + "#ON");
            }
            else if(c.equals(commandOff))
            {
                BoSe.dataTransfer.sendCommand("PC#" + this.objekt.objektid + "#OFF");
            }
        }
    }
    /**
     * Must be called before getItem first builds the item for the On/Off commands to appear;
     * isStandby reads it at any time.
     */
    public void setFunktion(FUNKTIONEN f)
    {
        this.funktion = f;
        
    }
    
    public FUNKTIONEN getFunktion()
    {
        return this.funktion;
    }
    
    /**
     * Reflects only the last setRunning call; nothing in this class derives it from the function
     * state.
     */
    public boolean isRunning()
    {
        return this.isRunning;
    }
    
    public void setRunning(boolean running)
    {
        this.isRunning = running;
    }

    /**
     * True only when a function is set and its current state equals 80; with no function, the PC
     * never counts as standby.
     */
    public boolean isStandby()
    {
        if (funktion != null)
        {
            if(funktion.getAktueller_zustand() == 80)
                return true;
        }
        return false;
        
    }

}
