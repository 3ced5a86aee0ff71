package javax.microedition.lcdui;

/**
 * Stand-in for two MIDP 2.0 calls that MicroEmulator 2.0.4 leaves empty; standin.MidpAgent makes
 * Display.setCurrentItem and Form.keyReleased call these. It lives in the emulator's lcdui package
 * because it reaches the package's own parts of Item and Form.
 */
public class MidpCompletion {

	/**
	 * Makes the screen that holds item current and gives the item the focus. An item that no
	 * screen, or an Alert, holds throws IllegalStateException.
	 */
	public static void setCurrentItem(Display display, Item item) {
		Screen owner = item.getOwner();
		if (owner == null || owner instanceof Alert) {
			throw new IllegalStateException();
		}
		if (owner instanceof Form) {
			Form form = (Form) owner;
			for (int i = 0; i < form.numOfItems; i++) {
				form.items[i].setFocus(form.items[i] == item);
				if (form.items[i] == item) {
					form.focusItemIndex = i;
				}
			}
		}
		display.setCurrent(owner);
	}

	/** Passes a key release to the form's focused CustomItem, as Form passes key presses. */
	public static void keyReleased(Form form, int keyCode) {
		if (form.focusItemIndex >= 0 && form.items[form.focusItemIndex] instanceof CustomItem) {
			((CustomItem) form.items[form.focusItemIndex]).keyReleased(keyCode);
		}
	}
}
