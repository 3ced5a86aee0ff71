/*
 * Holds the id, group id and short info of one function entry and lazily builds the list item that
 * shows it. The item is a custom-drawn box with a state image, the trimmed short info and the id.
 * It is outlined in red while focused, and it opens an ObjektAnsicht for the entry via its default
 * command or the select key. The entry and its single item refer to each other, so repaintObject
 * on the entry redraws the same item.
 */
package bsc.mfunction;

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

public class MFUNKTIONEN implements Visible {

    private int mfunktionid = 0;
    private int gruppenid = 1;
    private String kurzinfo = "";
    private MFunktionItem item = null;

    public int getMfunktionid() {
        return mfunktionid;
    }

    public void setMfunktionid(int mfunktionid) {
        this.mfunktionid = mfunktionid;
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

    /**
     * Reuses the single item once it exists. traverseOut clears a red focus outline left from
     * earlier use before it is shown again.
     */
    public Item getItem() {
        if (item != null) {
            item.traverseOut();
            return item;
        } else {
            item = new MFunktionItem(this);
            return item;
        }
    }

    public void repaintObject() {
        if (item != null) {
            item.repaintObject();
        }
    }

    /**
     * Custom list item that draws its owning entry and opens its detail view when activated.
     */
    private static class MFunktionItem extends CustomItem implements ItemCommandListener {

        final MFUNKTIONEN mfunktionen;
        private Properties language;
        private Command command;
        private boolean drawCursor;
        private Font f;

        public MFunktionItem(final MFUNKTIONEN mfunktionen) {
            super(null);
            this.mfunktionen = mfunktionen;
            this.language = BoSe.language;
            command = new Command(language.getProperty("Öffnen"), Command.SCREEN, 2);
            drawCursor = false;
            f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            this.setDefaultCommand(command);
            this.setItemCommandListener(this);
        }

        protected int getMinContentHeight() {
            // At least 42 pixels, or two text lines plus 12 pixels of padding; with a font height
            // of 14 that is max(42, 40) = 42.
            return Math.max(42, f.getHeight() * 2 + 12);
        }

        protected int getMinContentWidth() {
            return BoSe.getMaxWidht();
        }

        protected int getPrefContentHeight(int w) {
            return Math.max(42, f.getHeight() * 2 + 12);
        }

        protected int getPrefContentWidth(int h) {
            return BoSe.getMaxWidht();
        }

        public void repaintObject() {
            this.repaint();
        }

        protected void paint(Graphics g, int w, int h) {
            g.setColor(0xFFFFFF);
            // Fills the minimum content size, while the border below uses the actual size w by h.
            g.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
            g.setColor(0, 0, 0);
            // Three nested one-pixel rectangles form a 3-pixel border, which the focus branch
            // redraws in red.
            g.drawRect(0, 0, w - 1, h - 1);
            g.drawRect(1, 1, w - 3, h - 3);
            g.drawRect(2, 2, w - 5, h - 5);
            // The vertical offset (h - 32) / 2 is 5 when h is 42.
            g.drawImage(ZustandVisualisierung.getZustandsBild(mfunktionen), 5, (h - 32) / 2, Graphics.TOP | Graphics.LEFT);
            // Text may use 60 percent of the width minus the 42-pixel image column; for a width of
            // 240 that is 144 - 42 = 102 pixels.
            int maxPixInfoBereich = (int) ((getMinContentWidth() / 100.0d) * 60.0d);
            maxPixInfoBereich -= 42;
            String info = Tools.trimText(f, mfunktionen.kurzinfo, maxPixInfoBereich);
            g.drawString(info, 42, 5, Graphics.TOP | Graphics.LEFT);
            g.drawString("ID: " + mfunktionen.mfunktionid, 42, 5 + f.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
            if (drawCursor) {
                g.setColor(0xFF0000);
                g.drawRect(0, 0, w - 1, h - 1);
                g.drawRect(1, 1, w - 3, h - 3);
                g.drawRect(2, 2, w - 5, h - 5);
            }
        }

        /**
         * Returning false lets the form move focus on at once; this only marks the item as
         * focused.
         */
        protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
            drawCursor = true;
            this.repaint();
            return false;
        }

        protected void traverseOut() {
            drawCursor = false;
            this.repaint();
        }

        public void commandAction(Command c, Item item) {
            if (c == command) {
                ObjektAnsicht objektAnsicht = new ObjektAnsicht(mfunktionen, this);
                BoSe.getDisplay().setCurrent(objektAnsicht);
            }
        }

        /**
         * Key code 32 and the 5 key act like the default command and open the detail view.
         */
        protected void keyReleased(int keyCode) {
            switch (keyCode) {
                case 32:
                case Canvas.KEY_NUM5:
                    commandAction(command, this);

            }
        }
    }
}
