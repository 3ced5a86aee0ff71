package bsc.uiKomponenten;

import bsc.BoSe;
import bsc.Konfiguration;
import bsc.Properties;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Diese Klasse stellt eine Grundlage für verschiedenen Elemente in
 * Konfigurationseinträgen dar. Typische Elemente sind ebene z.B. ein
 * TextbxbardButton, ein String einen Wahr-falsch Wert etc.
 * 
 * extends CustomItem, dazumit das Item in den jeweiligen Paretnt-Forms
 * eingefügt werden kann. implements ItemCommandListener dazumit das Item mit
 * einem Command melden kann.
 */
public class ConfigurationButton extends CustomItem implements
		ItemCommandListener {
	/**
	 * Field initializers run in order, so language must be set before the command below reads its
	 * label from it.
	 */
	private Properties language = BoSe.language;
	private String text = null;// die Text-Beschreibung des Einstellungs
	// ButtennmsItems

	private int status = 0;// 0-1 geklickt 2-3 gedrückt 4 aus, wird benutzt um
	// die Verhaltensweise bei drücken zu definieren. (z.B kein verlasseng des
	// Menüs ermöglichen)

	private Form parent = null;// Variable für das Parent-Element, von dem aus
	// der ConfigurationButton referenziert wird

	private boolean drawCursor = false;// Variable, die angibt ob der
	// Fokusumrandung angezeigt wird oder nicht

	private Command command = new Command(language.getProperty("Einstellungen"),
			Command.SCREEN, 2);

	/**
	 * Konstruktor der Klasse ConfigurationButton. Übernimmt die übergebenen
	 * Parameter.
	 * 
	 * @param text
	 * @param parent
	 */
	public ConfigurationButton(String text, Form parent) {
		// Aufgaben des Emulator-Konstruktors übernehmen
		super("");

		this.text = text;
		this.parent = parent;
		this.addCommand(this.command);
		this.setItemCommandListener(this);

	}

	public boolean isActive() {
		// Only status 4 marks the entry inactive. Every other value counts as active.
		if (this.status != 4)
			return true;
		return false;
	}

	/**
	 * Setter für die angezeigte BeschreibungHulfslinie
	 * 
	 * 
	 * @param s
	 *            String text
	 */
	public void setString(String s) {
		this.text = s;
		this.repaint();
	}

	/**
	 * Getter für den status der Kojnfigurationseinträge um dessen Aktivität zu
	 * erfragen!
	 */
	public int getStatus() {

		return this.status;
	}

	/**
	 * Minimumshöhe des Fensters
	 */
	public int getMinContentHeight() {

		return 25;
	}

	/**
	 * Minimumsbreite des Fensters
	 */
	public int getMinContentWidth() {

		// parent must be non-null, because the width always follows the parent form.
		return this.parent.getWidth();
	}

	/**
	 * Bevorzugte Höhe des Items (fest).
	 */
	protected int getPrefContentHeight(int width) {

		return 25;
	}

	/**
	 * Bevorzugte Breite des Items, entspricht der Breite des Parent-Forms.
	 */
	protected int getPrefContentWidth(int height) {

		return this.parent.getWidth();
	}

	/**
	 * Zeichenmethode -> erstellt die Grafische Darstellung den Button
	 */
	protected void paint(Graphics g, int w, int h) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, this.getMinContentWidth(), this.getMinContentHeight());

		// BackgroundFarbe
		g.setColor(100, 100, 100);
		// Covers the white fill above with the gray background over the full size actually
		// granted.
		g.fillRect(0, 0, w, h);

		g.setColor(0, 0, 0);
		g.drawRect(0, 0, w - 1, h - 1);

		// Fließtext - Darstellung anpassen
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		Font f = g.getFont();
		// The TOP anchor needs half the font height subtracted to centre the text vertically.
		g.drawString(this.text, w / 2, h / 2 - f.getHeight() / 2,
				Graphics.TOP | Graphics.HCENTER);

		// Rote Umlandung einzeichnen
		if (this.drawCursor) {
			g.setColor(0xFF0000);
			// Three nested rectangles form a 3-pixel red focus border.
			g.drawRect(0, 0, w - 1, h - 1);
			g.drawRect(1, 1, w - 3, h - 3);
			g.drawRect(2, 2, w - 5, h - 5);
		}
	}

	/**
	 * Getter für den Text Wert des Items
	 */
	public String getText() {

		return this.text;
	}

	/**
	 * Traverse-Methode Wenn der Button über Tastateurbefehl-Up/Down
	 * 'ausgewählt' wird. True bedeutet Ausschnitt verschieben
	 */
	protected boolean traverse(int dir, int viewportWidth, int viewportHeight,
			int[] visRect_inout) {
		// Returning false means the item has no internal traversal, so focus moves on. The cursor
		// is set on every traverse call and cleared only in traverseOut.
		this.drawCursor = true;
		this.repaint();
		return false;
	}

	/**
	 * Methode zum Ausführen der Hover-Out-Action
	 */
	protected void traverseOut() {
		this.drawCursor = false;
		this.repaint();
	}

	/**
	 * Wird ausgeführt wenn der Button geklickt wird, dann wird die
	 * Konfiguration für das Item angezeigt.
	 * 
	 * @param c
	 *            Command
	 * @param item
	 *            Item
	 */
	public void commandAction(Command c, Item item) {
		if (c == this.command) {
			// The clicked item itself is passed on, so the configuration screen refers to this
			// button.
			Konfiguration konfiguration = new Konfiguration(item);
			BoSe.getDisplay().setCurrent(konfiguration);

		}
	}

	/*
	 * Funktion: repaintObject Zweck: repaint kann nicht von außen auserhalb der
	 * Klasse aufgerufen werdel kann. Workaround für Einrealisierung in andere
	 * Klassen
	 */
	public void repaintObject() {
		// repaint is protected in CustomItem, so other classes can only trigger it through this
		// method.
		this.repaint();
	}
}
