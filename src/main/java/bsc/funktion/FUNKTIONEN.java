/*
 * Holds the state of one switchable function (ids, type, device kind, current value, label, dimmer
 * presets) and shows it as a lazily built MIDP CustomItem. The nested FunktionItem picks its menu
 * commands from the device kind and typ when it is built. It paints the label, ID, a state image
 * and, for dimmers and typ 7, a percent figure. Each command becomes a "F#id#typ#bapid#..." text
 * passed to BoSe.dataTransfer.sendCommand, and percent values go through sendeProzentWert, which
 * scales them for absolute dimmers. A notOK flag set from outside tints the item for about three
 * seconds.
 */
package bsc.funktion;

import bsc.BoSe;
import bsc.ObjektAnsicht;
import bsc.Properties;
import bsc.Visible;
import bsc.ZustandVisualisierung;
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

/**
 * Funktions-Objekt. Zum Andeigen einer Funktion und senden von
 * Befehlen an die Funktion.
 */
public class FUNKTIONEN implements Visible {

    private int funktionsid = 0;                  // ID der Funktion
    private long bapid = 0;                       // ID des zugeh. BAP
    private int gruppenid = 1;                    // Zugehörigkeit zu einer Gruppe (Standard/Default = 1)
    private int typ = 0;                          // Funktionstyp
    private int aktueller_zustand = 0;            // Anzeige für den aktuellen Zustand der Funktion
    private String kurzinfo = "";                 // Bezeichnung der Funktion
    private int switch_device = 0;                // Geräteart
    private boolean show_id = true;               // ID anzeigen?
    /**
     * Built once by getItem or getPercentCommands and then reused, so the command set chosen from
     * switch_device and typ is fixed at that moment; later setter calls do not change the menu.
     */
    private FunktionItem item = null;             // echter Funktion-Knoten
    /**
     * Package-private because FunktionItem.paint and its helper thread read and clear it directly;
     * setNOK(true) followed by a repaint starts the tint.
     */
    boolean notOK = false;                        // Gerät konnte nicht angesprochen werden
    private int notOKColor = 0x80ffadaf;          // Farbe wenn nicht OK
    /**
     * One-shot timer thread started from paint. A new one is created only when none exists or the
     * previous one has finished, so repeated paints while tinted do not stack timers.
     */
    private Thread notOKThread = null;            // Refresh-Thread
    /**
     * Each entry becomes one "N %" menu command. The default empty array yields no preset
     * commands. setRealDimmSpeicher stores the caller's array reference as is.
     */
    private int[] percentValues = new int[0];      // Prozent-Speicher vom Dimmer-Device

    /**
     * Taken once when the class is initialised, so it keeps whatever object BoSe.language referred
     * to at that time.
     */
    static Properties language = BoSe.language;

	private int richtung = 0;

    public FUNKTIONEN() {
    }

    //=================================================================
    public int getFunktionsid() {
        return funktionsid;
    }

    //=================================================================
    public void setFunktionsid(int funktionsid) {
        this.funktionsid = funktionsid;
    }

    //=================================================================
    public long getBapid() {
        return bapid;
    }

    //=================================================================
    public void setBapid(long bapid) {
        this.bapid = bapid;
    }

    //=================================================================
    public int getGruppenid() {
        return gruppenid;
    }

    //=================================================================
    public void setGruppenid(int gruppenid) {
        this.gruppenid = gruppenid;
    }

    //=================================================================
    public int getTyp() {
        return typ;
    }

    //=================================================================
    public void setTyp(int typ) {
        this.typ = typ;
    }

    //=================================================================
    public int getAktueller_zustand() {
        return aktueller_zustand;
    }

    //=================================================================
    public void setAktueller_zustand(int aktueller_zustand) {
        this.aktueller_zustand = aktueller_zustand;
    }

    //=================================================================
    public String getKurzinfo() {
        return kurzinfo;
    }

    //=================================================================
    public void setKurzinfo(String kurzinfo) {
        this.kurzinfo = kurzinfo;
    }

    //=================================================================
    public int getSwitch_device() {
        return switch_device;
    }

    //=================================================================
    public void setSwitch_device(int switch_device) {
        this.switch_device = switch_device;
    }

    //=================================================================
    public boolean isShow_id() {
        return show_id;
    }

    //=================================================================
    public void setShow_id(boolean show_id) {
        this.show_id = show_id;
    }

    //****************************************************************
    // Implementierung der Visible-Interface-Methoden

    //=================================================================
    public Item getItem() {
        // Reuses the cached item but first calls traverseOut so it comes back without the red
        // focus border from an earlier visit. Only the first call builds the item, and with it the
        // command menu.
        if (item != null) {
            item.traverseOut();
            return item;
        } else {
            item = new FunktionItem(this);
            return item;
        }
    }

    //=================================================================
    public void repaintObject() {
        if (item != null) {
            item.repaintObject();
        }
    }

    //****************************************************************
    // Methoden für Dimmer-Devices
    //=================================================================
    public void setRealDimmSpeicher(int[] argArray) {
        percentValues = argArray;
    }

    //=================================================================
    public int[] getRealDimmSpeicher() {
        return percentValues;
    }

    //=================================================================
    public double getRealDimmWert() {
        // Maps the raw 0–255 state to a percentage without rounding, e.g. a state of 128 gives
        // 128*100/255 ≈ 50.2.
        return ((aktueller_zustand * 100.0) / 255.0);
    }


    //=================================================================
    public void sendeProzentWert(int prozentWert) {
        // Dimmer...
        if ((this.getSwitch_device() == BoSe.ABSOLUT_DIMMER) || (this.getSwitch_device() == BoSe.RELATIV_DIMMER)
         || (this.getSwitch_device() == BoSe.FUD12)) {
            // Only the absolute dimmer is scaled to 0–255, e.g. 50 → ceil(127.5) = 128 and 100 →
            // 255; relative dimmers and FUD12 get the 0–100 value unchanged.
            int prozentVal = ((this.getSwitch_device() == BoSe.ABSOLUT_DIMMER)) ? (int) Math.ceil(prozentWert * 2.55)
                    : prozentWert;
            // Message layout is "F#funktionsid#typ#bapid#value"; the dimmer branch is tested
            // first, so a dimmer device with typ 7 uses this shorter form.
            BoSe.dataTransfer.sendCommand("F#" + funktionsid + "#" + typ + "#"
                    + bapid + "#" + prozentVal);

        // Typ-7
        } else if (typ == 7) {
            // Typ 7 uses the same prefix plus two extra "#false" fields after the value.
            BoSe.dataTransfer.sendCommand("F#" + funktionsid + "#" + typ + "#"
                    + bapid + "#" + prozentWert + "#" + false + "#"
                    + false);

        } else {
            // Any other device or type gets only this stderr line; nothing is sent.
            System.err.println("Prozentwert-Senden ist nur für Dimmer und Typ7 Funktion vorgesehen.");
        }
    }

    //=================================================================
    public void setNOK(boolean notOK) {
        this.notOK = notOK;
    }


    //=================================================================
    public boolean isNOK() {
        return notOK;
    }

    //*****************************************************************
    // Funktion-Item-Klasse, echter Funktion-Knoten
    static class FunktionItem extends CustomItem implements ItemCommandListener {

        private Command commandOpen;           // Funktion öffnen
        private Command commandOn;
        private Command commandOff;
        private Command commandPercent;
        private Command commandOnRV;           // Rollo RAUF
        private Command commandOffRV;          // Rollo RUNTER
        /**
         * The same Vector object is cleared and refilled on each rebuild, so holders of the
         * reference from getPercentCommands see the current presets.
         */
        private Vector  percentCommands;       // Laufzeit-Dimmwert-Kommandos
        /**
         * Set when focus enters in traverse and cleared in traverseOut; paint uses it to draw the
         * red border.
         */
        private boolean drawCursor;
        private Font font;

        /**
         * Back reference through which the item reads and writes the outer object's fields,
         * including the private ones.
         */
        final FUNKTIONEN funktionen;

        /**
         * The command set depends on switch_device: 12 and 25 Auf/Ab, 25 also percent and RV; 17
         * Hoch/Runter; 16, 19 and 24 An/Aus plus percent; everything else An/Aus. Typ 7 also gets percent
         * and RV on any device.
         */
        public FunktionItem(FUNKTIONEN funktionen) {
            // No label is passed, so all text on the item comes from paint.
            super(null);
            this.funktionen = funktionen;
            // Becomes the default (select) command below; keyReleased also triggers it for key 5
            // and space.
            commandOpen = new Command(language.getProperty("Öffnen"), Command.SCREEN, 0);
            commandOn = null;
            commandOff = null;
            commandPercent = null;
            commandOnRV = null;
            commandOffRV = null;
            percentCommands = new Vector();
            drawCursor = false;
            // Small system font used both for the height calculations and for every string drawn
            // in paint.
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // Rolladen
            if ((funktionen.getSwitch_device() == BoSe.JALOUSIE)
             || (funktionen.getSwitch_device() == BoSe.FSB12)) {
                commandOn = new Command(language.getProperty("Auf"), Command.SCREEN, 2);
                commandOff = new Command(language.getProperty("Ab"), Command.SCREEN, 2);
				
            	// Jalousie
            } else if (funktionen.getSwitch_device() == BoSe.TIMED_FUNCTION) {
				commandOn = new Command(language.getProperty("Hoch"), Command.SCREEN, 2);
				commandOff = new Command(language.getProperty("Runter"), Command.SCREEN, 2);
				
			// Dimmer	
            } else if ((funktionen.getSwitch_device() == BoSe.ABSOLUT_DIMMER) || (funktionen.getSwitch_device() == BoSe.RELATIV_DIMMER)
                  || (funktionen.getSwitch_device() == BoSe.FUD12)) {
                commandOn = new Command(language.getProperty("An"), Command.SCREEN, 2);
                commandOff = new Command(language.getProperty("Aus"), Command.SCREEN, 2);
                // Presets are built from the percentValues held at construction time.
                createPercentCommands();
                commandPercent = new Command(language.getProperty("bsc_funktion.FUNKTIONEN.CommandDimm.Text"), Command.SCREEN, 2);
                // Licht & Rest
            } else {
                commandOn = new Command(language.getProperty("An"), Command.SCREEN, 2);
                commandOff = new Command(language.getProperty("Aus"), Command.SCREEN, 2);
            }
            // Device 25 and typ 7, whatever its device (as its details), take the percent and R/V
            // commands.
            if ((funktionen.getSwitch_device() == BoSe.FSB12) || (funktionen.getTyp() == 7)) {
                createPercentCommands();
                commandPercent = new Command(language.getProperty("bsc_funktion.FUNKTIONEN.CommandDimm.Text"), Command.SCREEN, 2);
                // Priority 4 places the RV commands after the on/off and percent entries, which
                // use 2, and the presets, which use 1.
                commandOnRV = new Command(language.getProperty("Auf_RV"), Command.SCREEN, 4);
                commandOffRV = new Command(language.getProperty("Ab_RV"), Command.SCREEN, 4);
            }
            // In MIDP setDefaultCommand also adds the command to the item, so it needs no separate
            // addCommand.
            this.setDefaultCommand(commandOpen);
            this.addCommand(commandOn);
            this.addCommand(commandOff);
            // Percent and RV commands are attached only here. Device 25 builds them above, but
            // they are added only when typ is 7.
            if ((funktionen.getSwitch_device() == BoSe.ABSOLUT_DIMMER) || (funktionen.getSwitch_device() == BoSe.RELATIV_DIMMER)
             || (funktionen.getTyp() == 7) || (funktionen.getSwitch_device() == BoSe.FUD12)) {
                for (int i = 0;i < percentCommands.size();i++)
                    this.addCommand((Command) percentCommands.elementAt(i));

				this.addCommand(commandPercent);
				if (funktionen.getTyp() == 7) {
					this.addCommand(commandOnRV);
					this.addCommand(commandOffRV);
				}
			}
            // The item handles its own commands in commandAction below.
            this.setItemCommandListener(this);
        }

        private void createPercentCommands() {
            // Clearing first keeps repeated calls, such as the one in repaintObject, from
            // appending duplicate presets. For example, percentValues {25, 75} yields the labels
            // "25 %" and "75 %".
            percentCommands.removeAllElements();
            for (int i = 0; i < funktionen.percentValues.length; i++)
                percentCommands.addElement(new Command(funktionen.percentValues[i] + " %", Command.SCREEN, 1));
        }


        public Vector getPercentCommands() {
            // Commands already built stay, since the item may hold them.
            if (percentCommands.isEmpty())
                createPercentCommands();
            // The live Vector is returned, not a copy.
            return percentCommands;
        }

        protected int getMinContentHeight() {
            // For example, a font height of 14 gives 14*2+12 = 40, so the floor of 42 applies; a
            // height of 20 gives 52.
            return Math.max(42, (font.getHeight() * 2 + 12));
        }

        //==============================================
        protected int getMinContentWidth() {
            // The item always claims the full width that BoSe.getMaxWidht reports, whatever size
            // is offered.
            return BoSe.getMaxWidht();
        }

        //==============================================
        protected int getPrefContentHeight(int width) {
            return Math.max(42, (font.getHeight() * 2 + 12));
        }

        //==============================================
        protected int getPrefContentWidth(int height) {
            return BoSe.getMaxWidht();
        }

        //==============================================
        public void repaintObject() {
            // Wenn Dimmwert verändert hat!
            repaint();
            // Only absolute and relative dimmers rebuild their presets here; old commands are
            // removed before the rebuild and the new ones added after, so labels follow a changed
            // percentValues. FUD12 keeps the presets built in the constructor.
            if ((funktionen.getSwitch_device() == BoSe.ABSOLUT_DIMMER) || (funktionen.getSwitch_device() == BoSe.RELATIV_DIMMER)) {
                // Dimm-Speicher recalc.
                for (int i = 0;i < percentCommands.size();i++)
                    this.removeCommand((Command) percentCommands.elementAt(i));
                createPercentCommands();
                for (int i = 0;i < percentCommands.size();i++)
                    this.addCommand((Command) percentCommands.elementAt(i));
            }
        }

        //==============================================
        protected void paint(Graphics g, int w, int h) {
            g.setColor(0xffffff);
            // Clears the area given by the minimum size to white before anything else is drawn.
            g.fillRect(0, 0, this.getMinContentWidth(), this.getMinContentHeight());
            // Hintergrundfarbe bei Devices die ggf. nicht ans Ziel kamen
            if (funktionen.notOK) {
                // Refreshthread erzeugen & starten
                if ((funktionen.notOKThread == null) || (!funktionen.notOKThread.isAlive())) {
                    // The thread sleeps about three seconds, then clears notOK and calls
                    // repaintObject, so the tint below disappears on the next paint.
                    funktionen.notOKThread = new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                funktionen.notOK = false;
                            }
                            // temporäre Einfärbung wieder deaktivieren
                            funktionen.notOK = false;
                            repaintObject();
                        }
                    };
                    funktionen.notOKThread.start();
                }
                // Einfärben
                g.setColor(funktionen.notOKColor);
                // Tints the full content area while notOK is set; the border, image and text are
                // drawn on top of it.
                g.fillRect(0, 0, w, h);

            }
            // The three nested one-pixel rectangles form a 3 px black frame, which the cursor
            // branch below repaints in red.
            g.setColor(0, 0, 0);
            g.drawRect(0, 0, w - 1, h - 1);
            g.drawRect(1, 1, w - 3, h - 3);
            g.drawRect(2, 2, w - 5, h - 5);
            // The state image is drawn at x = 5 and centred vertically for a 32 px tall image;
            // text therefore starts at x = 42.
            g.drawImage(ZustandVisualisierung.getZustandsBild(funktionen), 5, (h - 32) / 2, 0);
            // The label gets 60 % of the width minus its 42 px left offset, e.g. a width of 240
            // gives 144 - 42 = 102 px for Tools.trimText.
            int maxPixInfoBereich = (int) ((this.getMinContentWidth() / 100.0) * 60);
            maxPixInfoBereich -= 42;
            String info = Tools.trimText(font, funktionen.kurzinfo, maxPixInfoBereich);
            g.drawString(info, 42, 5, 0);
            g.drawString("ID: " + funktionen.funktionsid, 42, 5 + font.getHeight() + 2, 0);
            if ((funktionen.getSwitch_device() == BoSe.ABSOLUT_DIMMER) || (funktionen.getSwitch_device() == BoSe.RELATIV_DIMMER)
             || (funktionen.getTyp() == 7) || (funktionen.getSwitch_device() == BoSe.FUD12)) {
                // 0-255 Value to 0-100
                double wert = funktionen.getAktueller_zustand();
                // Absolute dimmers store 0–255, so the value is converted back and rounded up,
                // e.g. 255 → 100 and 128 → ceil(50.2) = 51. Other devices show the stored value as
                // it is.
                wert = (funktionen.getSwitch_device() == BoSe.ABSOLUT_DIMMER) ? (int) Math.ceil(wert / 2.55)
                        : wert;
                g.setColor(0, 0, 0xff);
                // The text is right-aligned 10 px from the edge and centred vertically in blue.
                String text = Tools.getRoundedValue(wert, 0) + " %";
                g.drawString(text, w - font.stringWidth(text) - 10, (h - font.getHeight()) / 2, 0);
            }
            // The red frame overdraws the black one while the item has focus.
            if (drawCursor) {
                g.setColor(0xff, 0x0, 0x0);
                g.drawRect(0, 0, w - 1, h - 1);
                g.drawRect(1, 1, w - 3, h - 3);
                g.drawRect(2, 2, w - 5, h - 5);
            }
        }

        //==============================================
        protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
            // Returning false tells MIDP the item has no internal positions, so the next traversal
            // moves focus to the neighbouring item.
            drawCursor = true;
            repaint();
            return false;
        }

        //==============================================
        public void traverseOut() {
            // Also called from getItem to clear a leftover focus border when the item is reused.
            drawCursor = false;
            repaint();
        }

        //==============================================
        public void commandAction(Command c, Item item) {
            if (c == commandOpen) {
                ObjektAnsicht objektAnsicht = new ObjektAnsicht(funktionen, this);
                BoSe.getDisplay().setCurrent(objektAnsicht);
            } else if (c == commandOn) {
                // The dimmer check runs before the typ 7 check, so a dimmer with typ 7 gets the
                // dimmer form of "on".
                if ((funktionen.getSwitch_device() == BoSe.ABSOLUT_DIMMER) || (funktionen.getSwitch_device() == BoSe.RELATIV_DIMMER)
                        || (funktionen.getSwitch_device() == BoSe.FUD12)) {
                    if (funktionen.getSwitch_device() == BoSe.ABSOLUT_DIMMER) {
                        // Full on for an absolute dimmer is the raw maximum 255, while the other
                        // dimmers take 100.
                        BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
                                + funktionen.bapid + "#" + 255);
                    } else {
                        BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
                                + funktionen.bapid + "#" + 100);
                    }
				} else if (funktionen.getTyp() == 7) {
					BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
							+ funktionen.bapid + "#" + 100 + "#" + false + "#"
							+ false);
                } else {
                    // Plain switches use 1 for on and 0 for off.
                    BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
                            + funktionen.bapid + "#1");
                }
            } else if (c == commandOff) {
				// Typ 7 sends 0 with both extra flags false; every other device, dimmers included,
				// sends a plain 0.
				if (funktionen.getTyp() == 7) {
					BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
							+ funktionen.bapid + "#" + 0 + "#" + false + "#"
							+ false);
                } else
                	BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
                            + funktionen.bapid + "#0");
            } else if (c == commandPercent) {
                Form form = new Form(language.getProperty("bsc_funktion.FUNKTIONEN.DimmForm.Title"));
                final Command commandOK = new Command("Ok", Command.OK, 1);
                final Command commandCancel = new Command("Cancel", Command.CANCEL, 1);
                String ueberschrift = language.getProperty("Dimmwert");
                if (funktionen.getTyp() == 7)
                	ueberschrift = language.getProperty("Beschattung");
                // A DECIMAL field also accepts a decimal point, so input like "12.5" passes the
                // field but fails the integer parse below.
                final TextField textField = new TextField(ueberschrift, null, 254, TextField.DECIMAL);
                textField.setLayout(Item.LAYOUT_EXPAND | Item.LAYOUT_NEWLINE_AFTER);
                form.append(textField);
                form.addCommand(commandOK);
                form.addCommand(commandCancel);
                form.setCommandListener(new CommandListener() {
                    public void commandAction(Command command, Displayable displayable) {
                        if (command == commandOK) {
                            int dimmValue = -1;
                            try {
                                // Empty or non-integer input throws; the exception is swallowed
                                // and the -1 fails the range check, which shows the error alert.
                                dimmValue = Integer.parseInt(textField.getString());
                            } catch (Exception e) {
                            }
                            // Only 0 to 100 inclusive is sent, e.g. 100 is accepted and 101 or -1
                            // raise the alert.
                            if ((dimmValue >= 0) && (dimmValue <= 100)) {
                                funktionen.sendeProzentWert(dimmValue);
                                // Returns to the screen that holds this item, with focus on it.
                                BoSe.getDisplay().setCurrentItem(FunktionItem.this);
                            } else {
                                Alert alert = new Alert(language.getProperty("Eingabefehler"));
                                alert.setTimeout(Alert.FOREVER);
                                alert.setType(AlertType.ERROR);
                                alert.setImage(BoSe.errorImage);
                                alert.setString(language.getProperty("bsc_funktion.FUNKTIONEN.MSG_Eingabefehler.Text"));
                                // With no next screen given, MIDP shows the alert and then goes
                                // back to the form, so the user can correct the entry.
                                BoSe.getDisplay().setCurrent(alert);
                            }
                        } else {
                            BoSe.getDisplay().setCurrentItem(FunktionItem.this);
                        }
                    }
                });
                BoSe.getDisplay().setCurrent(form);
            } else if (c == commandOnRV) {	// WATCH: Oben, unten unklar
                // Both RV commands send value 0 with the first flag true; they differ only in the
                // last flag, true here and false for commandOffRV.
                BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
                        + funktionen.bapid + "#" + 0 + "#" + true + "#"
                        + true);
            } else if (c == commandOffRV) {
                BoSe.dataTransfer.sendCommand("F#" + funktionen.funktionsid + "#" + funktionen.typ + "#"
                        + funktionen.bapid + "#" + 0 + "#" + true + "#"
                        + false);
            } else if (percentCommands.contains(c)) {
                // The number is read from the label, e.g. "30 %" → substring before " %" → 30,
                // which sendeProzentWert then scales like typed input.
                int dimmValue = Integer.parseInt(c.getLabel().substring(0,
                        c.getLabel().indexOf(" %")));
                funktionen.sendeProzentWert(dimmValue);
            }
        }

        //==============================================
        protected void keyReleased(int keyCode) {
            // Taste 5 oder Leertaste
            if ((keyCode == Canvas.KEY_NUM5) || (keyCode == 32)) {
                // Key 5 or key code 32 (space) opens the detail view just like the default
                // command.
                commandAction(commandOpen, this);
            }
        }
    }

    //=================================================================
    public Vector getPercentCommands() {
        // Creates the item if needed, then builds the percent commands from the current
        // percentValues unless the item has them already.
        if (item == null)
            item = new FunktionItem(this);
        return item.getPercentCommands();
    }
	
	//=================================================================
	public void setRichtung(int richtung) {
		this.richtung = richtung;
	}


	//=================================================================
	public int getRichtung() {
		return richtung;
	}
}
