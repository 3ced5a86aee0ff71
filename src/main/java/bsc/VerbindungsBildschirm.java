/*
 * Shows a connecting screen with an animated image and a localized text while a background thread
 * polls BoSe.isConnected() until a one-minute deadline. If no connection arrives and this form is
 * still shown, an error alert stays up until dismissed and then leads to BoSe.getForm(); the
 * animation is stopped afterwards.
 */
package bsc;

import bsc.uiKomponenten.AnimatedImageItem;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class VerbindungsBildschirm extends Form {

	// ------------------------
	// Controls
	AnimatedImageItem animatedImageItem = null;

	private StringItem stringItem = null;
	
	static Properties language = BoSe.language; 
	
	// ------------------------

	public VerbindungsBildschirm() {
		super(null);

		// Create Controls
		animatedImageItem = new AnimatedImageItem("/images/BoSeConnectAnim.png", 12, 15);
		animatedImageItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
		animatedImageItem.startAnimation();
		
		stringItem = new StringItem(null, language.getProperty("bsc_main.VerbindungsBildschirm.StringItem.Text"), StringItem.PLAIN);
		stringItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
		
		// Append the Components on the screen
		append(animatedImageItem);
		append(stringItem);
		
		new Thread() {
			public void run() {
				long startTime = System.currentTimeMillis();
				
				// The deadline is 1 * 60 * 1000 = 60000 ms after the start; each pass sleeps 0x64
				// = 100 ms, so there are at most about 600 checks.
				while (!BoSe.isConnected() && ((startTime + (1 * 60 * 1000)) > System.currentTimeMillis())) {
					try {
						Thread.sleep(0x64);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				
				// Comparing with the current displayable keeps the alert from covering a screen
				// the user has already moved to.
				if (!BoSe.isConnected() && BoSe.getDisplay().getCurrent().equals(VerbindungsBildschirm.this)) {
					
					// keine Antwort Einblenden
					Alert a = new Alert(language.getProperty("Verbindungsfehler"));
					a.setString(language.getProperty("bsc_main.VerbindungsBildschirm.MSG_KeineAntwort"));
					a.setType(AlertType.ERROR);
					a.setTimeout(Alert.FOREVER);
					a.setImage(BoSe.errorImage);
					BoSe.getDisplay().setCurrent(a, BoSe.getForm());
					
				}
				
				// Animation stoppen
				animatedImageItem.stopAnimation();
			}
		}.start();
	}
}
