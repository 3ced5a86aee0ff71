package bsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import standin.HomeServer;

/**
 * Runs the suite in MicroEmulator as its window does, without the window, and acts as its user:
 * reads the current screen, picks commands by label and types into fields. The MIDlet's classes
 * come from the suite jar through the emulator's MIDlet class loader, so this class reaches them
 * only through the lcdui types and, for the items the MIDlet draws itself, their models.
 */
public class Phone {

	static final String KEY = "123456";
	static final int KEY_4 = 52, KEY_6 = 54;

	private static HomeServer server;
	private static Path house;
	private static final List<String> received = new ArrayList<>();

	/** Starts the emulator with the suite; it starts the suite's only MIDlet. */
	static void start() {
		Headless.main(new String[] { "--quiet", "--rms", "memory", "target/bsc.jar" });
		waitFor("start screen", d -> d instanceof Form && hasCommand(d, "Verbinden", "Connect"));
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** The current screen; null while no MIDlet shows one (an ended MIDlet, before the launcher). */
	static Displayable current() {
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		return midlet == null || midlet.getDisplayAccess() == null ? null : midlet.getDisplayAccess().getCurrent();
	}

	/** Waits until all queued UI events have run. */
	static void settle() {
		CountDownLatch done = new CountDownLatch(1);
		display().getDisplay().callSerially(done::countDown);
		try {
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static Displayable waitFor(String what, Predicate<Displayable> test) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Displayable d = current();
			if (d != null && test.test(d)) {
				settle();
				return d;
			}
			sleep(20);
		}
		fail("no " + what + " but " + describe(current()));
		return null;
	}

	/** Waits for the screen with this title. */
	static Form screen(String title) {
		return (Form) waitFor("screen " + title, d -> d instanceof Form && title.equals(d.getTitle()));
	}

	/** Waits for an alert with this text, then dismisses it. */
	static void alert(String text) {
		Alert alert = (Alert) waitFor("alert " + text, d -> d instanceof Alert && text.equals(((Alert) d).getString()));
		command(commands(alert).get(0).getLabel());
		waitFor("the screen after the alert", d -> d != alert);
	}

	/** Waits up to 5 seconds for a change the server's answer brings; the caller asserts it. */
	static void eventually(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) sleep(20);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	// ------------------------------------------------------------ commands

	/** The commands of a screen, with those of its focused item, or of an item. */
	@SuppressWarnings("unchecked")
	static List<Command> commands(Object owner) {
		try {
			if (owner instanceof Item) return new ArrayList<>((Vector<Command>) field(owner, Item.class, "commands"));
			Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			return new ArrayList<>((Vector<Command>) m.invoke(owner));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What the soft keys offer: their commands, and the menu's when one of them is the menu. */
	static List<Command> offered() {
		List<Command> result = new ArrayList<>();
		for (SoftButton button : softButtons()) {
			if (button.getCommand() == CommandManager.CMD_MENU) {
				result.addAll(menu());
			} else if (button.getCommand() != null) {
				result.add(button.getCommand());
			}
		}
		return result;
	}

	/** The commands of the menu that the soft key Menu opens, in its order. */
	@SuppressWarnings("unchecked")
	static List<Command> menu() {
		try {
			return new ArrayList<>((Vector<Command>) field(CommandManager.getInstance(), CommandManager.class, "menuCommands"));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean hasCommand(Object owner, String... labels) {
		for (Command c : commands(owner)) {
			for (String label : labels) if (c.getLabel().equals(label)) return true;
		}
		return false;
	}

	/**
	 * Picks a command as the user does: by its soft key, or from the menu that a soft key opens
	 * with the select key. The emulator hands an item's command to the item's listener.
	 */
	static void command(String label) {
		Displayable d = current();
		for (SoftButton button : softButtons()) {
			if (button.getCommand() != null && button.getCommand().getLabel().equals(label)) {
				press((J2SEButton) button);
				settle();
				return;
			}
			List<Command> menu = button.getCommand() == CommandManager.CMD_MENU ? menu() : new ArrayList<>();
			for (int i = 0; i < menu.size(); i++) {
				if (menu.get(i).getLabel().equals(label)) {
					press((J2SEButton) button);
					javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) waitFor("menu", m -> m != d);
					list.setSelectedIndex(i, true);
					// Not key(): the command may end the MIDlet, and its display with it.
					press(button(gameKey(Canvas.FIRE)));
					waitFor("the screen behind the menu", m -> m != list);
					return;
				}
			}
		}
		fail("no command " + label + " on the soft keys but " + labels(offered()) + " on " + describe(d));
	}

	@SuppressWarnings("unchecked")
	private static List<SoftButton> softButtons() {
		return new ArrayList<>((Vector<SoftButton>) DeviceFactory.getDevice().getSoftButtons());
	}

	static List<String> labels(List<Command> commands) {
		List<String> result = new ArrayList<>();
		for (Command c : commands) result.add(c.getLabel());
		return result;
	}

	/** Moves the focus onto the item with the Down and Up keys, then picks its command. */
	static void command(Item item, String label) {
		focus(item);
		command(label);
	}

	/** Moves the focus onto the item with the Down key, or the Up key when it lies above. */
	static void focus(Item item) {
		for (int action : new int[] { Canvas.DOWN, Canvas.UP }) {
			for (int i = 0; i < 30 && !hasFocus(item); i++) key(gameKey(action));
		}
		assertTrue("no focus on " + text(item), hasFocus(item));
	}

	static boolean hasFocus(Item item) {
		try {
			Method m = Item.class.getDeclaredMethod("hasFocus");
			m.setAccessible(true);
			return (Boolean) m.invoke(item);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses and releases a key on the current screen. */
	static void key(int keyCode) {
		press(button(keyCode));
		settle();
	}

	/** The device's button that sends this key code. */
	@SuppressWarnings("unchecked")
	static J2SEButton button(int keyCode) {
		for (J2SEButton button : (Vector<J2SEButton>) DeviceFactory.getDevice().getButtons()) {
			if (button.getKeyCode() == keyCode) return button;
		}
		fail("no button sends key " + keyCode);
		return null;
	}

	/**
	 * Presses and releases a button through the emulator's input method, as the window's keyboard
	 * does: a soft key picks its command, a focused text field takes the keys it edits with.
	 */
	static void press(J2SEButton button) {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		input.buttonPressed(button, '\0');
		input.buttonReleased(button, '\0');
	}

	// ------------------------------------------------------------ items

	static Object field(Object o, Class<?> type, String name) throws ReflectiveOperationException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The object an item of the MIDlet shows: the object that its final field refers to. */
	static Object model(Item item) {
		for (Field f : item.getClass().getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
				f.setAccessible(true);
				try {
					return f.get(item);
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
		return null;
	}

	/** Calls a getter of the object an item shows, e.g. get(item, "getAktueller_zustand"). */
	static Object get(Object o, String getter) {
		try {
			Method m = o.getClass().getMethod(getter);
			return m.invoke(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What a user reads on an item: its label and text, or the name the MIDlet draws. */
	static String text(Item item) {
		String label = item.getLabel() == null ? "" : item.getLabel();
		if (item instanceof StringItem) return label + (((StringItem) item).getText() == null ? "" : ((StringItem) item).getText());
		if (item instanceof TextField) return label + ((TextField) item).getString();
		if (item instanceof ChoiceGroup) return item.getLabel() + ((ChoiceGroup) item).getString(((ChoiceGroup) item).getSelectedIndex());
		Object model = model(item);
		if (model == null) return String.valueOf(item.getLabel());
		for (String getter : new String[] { "getKurzinfo", "getName" }) {
			try {
				return String.valueOf(model.getClass().getMethod(getter).invoke(model));
			} catch (ReflectiveOperationException e) {
				// next
			}
		}
		return model.toString();
	}

	/**
	 * What the MIDlet draws on one of its items, 240 pixels wide: each text, each filled area as
	 * "#rrggbb" and each frame as "[#rrggbb]".
	 */
	static List<String> drawn(Item item) {
		final List<String> drawn = new ArrayList<>();
		Graphics g = new Graphics() {
			int color;
			Font font = Font.getDefaultFont();

			public void drawString(String text, int x, int y, int anchor) { drawn.add(text); }
			public void fillRect(int x, int y, int w, int h) { drawn.add(String.format("#%06x", color & 0xffffff)); }
			public void drawRect(int x, int y, int w, int h) { drawn.add(String.format("[#%06x]", color & 0xffffff)); }
			public void drawImage(Image image, int x, int y, int anchor) { }
			public void setColor(int rgb) { color = rgb; }
			public void setColor(int r, int gr, int b) { color = (r << 16) | (gr << 8) | b; }
			public int getColor() { return color; }
			public Font getFont() { return font; }
			public void setFont(Font f) { font = f; }
		};
		try {
			Method paint = CustomItem.class.getDeclaredMethod("paint", Graphics.class, int.class, int.class);
			paint.setAccessible(true);
			paint.invoke(item, g, 240, 50);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return drawn;
	}

	/**
	 * Asserts that the item draws each text; a long text counts when the item draws it cut to its
	 * width ("Window hand" for "Window handle").
	 */
	static void assertShows(Item item, String... texts) {
		List<String> drawn = drawn(item);
		for (String text : texts) {
			boolean shown = false;
			for (String d : drawn) shown |= d.equals(text) || d.length() > 3 && text.startsWith(d);
			assertTrue(text + " not in " + drawn, shown);
		}
	}

	/** The pixels the emulator's display shows once the queued events have run. */
	static int[] shown() {
		settle();
		BufferedImage image = (BufferedImage) ((J2SEMutableImage) ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage()).getImage();
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	static List<String> texts(Form form) {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < form.size(); i++) result.add(text(form.get(i)));
		return result;
	}

	/** The item of the current form whose text starts with this. */
	static Item item(String start) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			if (text(form.get(i)).startsWith(start)) return form.get(i);
		}
		fail("no item " + start + " in " + texts(form));
		return null;
	}

	static String describe(Object o) {
		if (o instanceof Alert) return "alert " + ((Alert) o).getTitle() + ": " + ((Alert) o).getString();
		if (o instanceof Form) return "form " + ((Form) o).getTitle() + " " + texts((Form) o);
		if (o instanceof Displayable) return o.getClass().getName() + " " + ((Displayable) o).getTitle();
		return String.valueOf(o);
	}

	// ------------------------------------------------------------ the user's tasks

	/** Options: types the fields given (null leaves one as it is) and saves. */
	static void saveOptions(String ip, String key, int startMode) {
		command("Optionen");
		Form options = screen("Optionen");
		if (ip != null) ((TextField) item("IP:")).setString(ip);
		if (key != null) ((TextField) item("Schlüssel:")).setString(key);
		((ChoiceGroup) item("Start:")).setSelectedIndex(startMode, true);
		command("Speichern");
		alert("Die Einstellungen wurden gespeichert.");
		assertTrue(current() != options);
	}

	static void connect() {
		command("Verbinden");
		screen("Gruppenübersicht");
	}

	/** Ends the MIDlet and starts it again from the emulator's launcher. */
	static void restart() {
		command(current() instanceof Form && hasCommand(current(), "Exit") ? "Exit" : "Beenden");
		waitFor("launcher", d -> d.getTitle() != null && d.getTitle().equals("Launcher"));
		command("Start");
		waitFor("the MIDlet", d -> d instanceof Form);
	}

	/** The device's key for a game action, e.g. Canvas.FIRE: the select key. */
	static int gameKey(int gameAction) {
		return DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
	}

	// ------------------------------------------------------------ the stand-in server

	static void startServer() {
		stopServer();
		OutputStream lines = new ByteArrayOutputStream() {
			public synchronized void flush() {
				for (String line : toString().split("\n")) if (!line.isEmpty()) add(line.trim());
				reset();
			}
		};
		try {
			if (house == null) {
				// A copy of the sample house, so that the keys activation gives stay with this run.
				house = Files.createTempDirectory("house").resolve("house.txt");
				Files.copy(Paths.get("stubs/house.txt"), house);
			}
			server = new HomeServer(KEY, house.toString(), new PrintStream(lines, true));
			server.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void add(String line) {
		synchronized (received) {
			received.add(line);
		}
	}

	/** Closes the stand-in's camera port, as a camera server that can't be reached. */
	@SuppressWarnings("unchecked")
	static void closeCameraPort() throws Exception {
		((List<ServerSocket>) field(server, HomeServer.class, "servers")).get(1).close();
	}

	static void stopServer() {
		if (server != null) server.stop();
		server = null;
	}

	/** Waits until the server has received this line ("COMMAND#F#12#2#1#1", "UP"), once more. */
	static void sent(String line) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			synchronized (received) {
				if (received.remove(line)) return;
			}
			sleep(20);
		}
		fail("server did not receive " + line + " but " + received);
	}

	/** Asserts that the server received nothing since the last check. */
	static void sentNothing() {
		sleep(300);
		synchronized (received) {
			assertEquals(new ArrayList<String>(), received);
		}
	}

	/** Saves the stand-in's address and key and connects: the group overview. */
	static Form connected() {
		startServer();
		saveOptions("127.0.0.1", KEY, 0);
		connect();
		return (Form) current();
	}

	/** Opens a group of the overview: its view. */
	static Form openGroup(String name) {
		command(item(name), "Öffnen");
		return screen("Gruppenansicht");
	}
}
