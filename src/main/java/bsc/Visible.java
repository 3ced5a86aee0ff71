/*
 * Exposes a display Item and a request to repaint it.
 */
package bsc;

import javax.microedition.lcdui.Item;

public interface Visible {
	public Item getItem();
	public void repaintObject();
}
