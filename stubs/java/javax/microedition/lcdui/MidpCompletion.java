package javax.microedition.lcdui;

import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.ui.CommandUI;

/**
 * Stand-in for the MIDP 2.0 parts that MicroEmulator 2.0.4 leaves empty or gets wrong;
 * standin.MidpAgent makes the emulator's classes call these. It lives in the emulator's lcdui
 * package because it reaches the package's own parts of Item, Form and Command.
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

	/**
	 * Hides a screen unless it is current again: the emulator hides the screen that was current
	 * after it shows the next one, which for setCurrent of the current screen (a resumed MIDlet
	 * shows its last screen again) would take the focus from the shown form. A hidden form's
	 * focused item loses the focus, but the form keeps its place for showNotify.
	 */
	public static void hideNotify(Displayable displayable, Display display) {
		if (display.getCurrent() != displayable) {
			displayable.ui.hideNotify();
			int focus = displayable instanceof Form ? ((Form) displayable).focusItemIndex : -1;
			displayable.hideNotify();
			if (focus >= 0) {
				((Form) displayable).focusItemIndex = focus;
			}
		}
	}

	/** A form shown again gives the focus back to its item, after the soft keys' menu or details. */
	public static void showNotify(Displayable displayable) {
		Form form = (Form) displayable;
		if (form.focusItemIndex >= 0 && form.focusItemIndex < form.numOfItems) {
			form.items[form.focusItemIndex].setFocus(true);
		}
	}

	/** The alert that setCurrent(alert, next) shows now, in its turn. */
	private static Alert showing;

	/**
	 * setCurrent(alert, next) takes its turn after the screens set before it, as setCurrent(next)
	 * does, and hides the screen it covers; the emulator shows the alert at once, so a screen set
	 * just before, such as the one behind the soft keys' menu, would cover it, and it never hides
	 * the screen before, whose text field would go on taking the keys.
	 *
	 * @return true when the call is queued, false when it shows the alert now
	 */
	public static boolean setCurrent(final Display display, final Alert alert, final Displayable next) {
		if (alert == showing) {
			return false;
		}
		display.callSerially(new Runnable() {
			public void run() {
				Displayable covered = display.getCurrent();
				showing = alert;
				display.setCurrent(alert, next);
				showing = null;
				if (covered != null && covered != alert) {
					covered.hideNotify(display);
				}
			}
		});
		return true;
	}

	/** Passes a key release to the form's focused CustomItem, as Form passes key presses. */
	public static void keyReleased(Form form, int keyCode) {
		if (form.focusItemIndex >= 0 && form.items[form.focusItemIndex] instanceof CustomItem) {
			((CustomItem) form.items[form.focusItemIndex]).keyReleased(keyCode);
		}
	}

	/** An item that no subclass makes focusable takes the focus when it has commands. */
	public static boolean isFocusable(Item item) {
		return !item.commands.isEmpty();
	}

	/** Before an item's focus changes: a CustomItem hears traverse as it gets it, traverseOut as it loses it. */
	public static void setFocus(Item item, boolean focus) {
		if (item instanceof CustomItem && focus != item.hasFocus()) {
			CustomItem custom = (CustomItem) item;
			if (focus) {
				custom.traverse(0, item.getOwner().getWidth(), item.getOwner().viewPortHeight,
						new int[] { 0, 0, custom.width, custom.height });
			} else {
				custom.traverseOut();
			}
		}
	}

	/** A focused StringItem, such as a button of the details, is drawn inverted, as a List's entry. */
	public static void paint(StringItem item, Graphics g) {
		item.stringComponent.invertPaint(item.hasFocus());
	}

	/** A default command that the item does not have yet is added, as MIDP 2.0 says. */
	public static void setDefaultCommand(Item item, Command command) {
		if (command != null) {
			item.addCommand(command);
		}
	}

	/** After an item's commands changed: the soft keys follow while it has the focus. */
	public static void addCommand(Item item) {
		if (item.hasFocus() && item.getOwner() != null && item.getOwner().isShown()) {
			updateCommands(item.getOwner());
		}
	}

	/** After an item's command is removed: as after one is added. */
	public static void removeCommand(Item item) {
		addCommand(item);
	}

	/** After a form's traversal: the soft keys follow the focus. */
	public static void traverse(Displayable form) {
		if (form.isShown()) {
			updateCommands(form);
		}
	}

	/**
	 * Puts the screen's commands on the soft keys and their menu; a form adds its focused item's
	 * commands, which the emulator hands to the item's ItemCommandListener. A screen of another
	 * MIDlet than the running one, such as the launcher's list that shows as the MIDlet starts,
	 * leaves them.
	 */
	public static void updateCommands(Displayable displayable) {
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		DisplayAccess running = access == null ? null : access.getDisplayAccess();
		if (running != null && running.getDisplay() != displayable.currentDisplay) {
			return;
		}
		Vector commands = displayable.getCommands();
		// In the order of their priorities, as the screen keeps its own: the emulator's
		// CommandManager sorts only such a list right.
		Vector ui = new Vector();
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			int at = ui.size();
			while (at > 0 && ((CommandUI) ui.elementAt(at - 1)).getCommand().getPriority() > command.getPriority()) {
				at--;
			}
			ui.insertElementAt(command.ui, at);
		}
		CommandManager.getInstance().updateCommands(ui);
		if (running != null) {
			running.repaint();
		}
	}
}
