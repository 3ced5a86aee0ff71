package standin;

import bsc.BoSe;
import bsc.security.BSCCrypt;
import bsc.tools.Tools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the home-control server, which commands a building's actuators and can't be
 * had here. It speaks the client's side of the protocol on this machine's loopback address, port
 * 2021 for the data and 2023 for the camera pictures, and it has no building: the objects it sends,
 * and the frames it answers a command with, come from a data file (see stubs/house.txt). It keeps
 * the building's current state: a frame that answers a command replaces the stored object of the
 * same type and id, and E#n, A#n and K#n change the stored configuration. The keys that activation
 * hands out are kept in the file DATAFILE.keys.
 *
 * It prints each command it receives as "COMMAND#...", and each camera movement (UP, DOWN, LEFT,
 * RIGHT, STOP, OFF) on a line of its own.
 *
 * Start: java -cp "target/classes:target/lib/*" standin.HomeServer KEY stubs/house.txt
 */
public class HomeServer {

	static final int MESSAGE = 1, BERECHTIGUNGMOBILE = 10, CONFIGURATION = 11, KAMERAFRAME = 16,
			VERBINDUNGSSCHLUESSEL = 17, ENCRYPTED = 20;

	private final String key;
	private final PrintStream out;
	/** The objects as data lines, in the order they are sent. */
	private final List<String> objects = new ArrayList<>();
	private final Map<String, List<String>> replies = new HashMap<>();
	/** The key that activation gave an IMEI; it replaces the start key for that IMEI. */
	private final Properties activatedKeys = new Properties();
	private final File keyFile;
	private final List<Session> sessions = new ArrayList<>();
	private final List<ServerSocket> servers = new ArrayList<>();
	private final List<Thread> listeners = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: HomeServer KEY DATAFILE");
			System.exit(2);
		}
		final HomeServer server = new HomeServer(args[0], args[1], System.out);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		server.start();
		System.out.println("listening on 127.0.0.1:2021 and 2023");
	}

	public HomeServer(String key, String dataFile, PrintStream out) throws IOException {
		this.key = key;
		this.out = out;
		keyFile = new File(dataFile + ".keys");
		if (keyFile.exists()) {
			try (FileInputStream in = new FileInputStream(keyFile)) {
				activatedKeys.load(in);
			}
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"))) {
			List<String> target = objects;
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				if (line.startsWith("on ")) {
					target = new ArrayList<>();
					replies.put(line.substring(3).trim(), target);
				} else if (line.equals("end")) {
					target = objects;
				} else {
					frame(line); // a line it cannot send fails here, at the start
					target.add(line);
				}
			}
		}
	}

	/**
	 * One data line as a frame: the type number, then '|'-separated typed fields (i: int, l: long,
	 * h: short, b: boolean, d: double, s: string) in the order the client reads them. "[" and "]"
	 * enclose a block that is written as its byte length followed by its bytes.
	 */
	static byte[] frame(String line) throws IOException {
		String[] fields = line.split("\\|", -1);
		List<ByteArrayOutputStream> blocks = new ArrayList<>();
		blocks.add(new ByteArrayOutputStream());
		for (int i = 1; i < fields.length; i++) {
			String f = fields[i];
			if (f.equals("[")) {
				blocks.add(new ByteArrayOutputStream());
				continue;
			}
			DataOutputStream data = new DataOutputStream(blocks.get(blocks.size() - 1));
			if (f.equals("]")) {
				byte[] block = blocks.remove(blocks.size() - 1).toByteArray();
				data = new DataOutputStream(blocks.get(blocks.size() - 1));
				data.writeInt(block.length);
				data.write(block);
				continue;
			}
			String value = f.substring(2);
			switch (f.charAt(0)) {
			case 'i': data.writeInt(Integer.parseInt(value)); break;
			case 'l': data.writeLong(Long.parseLong(value)); break;
			case 'h': data.writeShort(Short.parseShort(value)); break;
			case 'b': data.writeBoolean(Boolean.parseBoolean(value)); break;
			case 'd': data.writeDouble(Double.parseDouble(value)); break;
			case 's': writeString(data, value); break;
			default: throw new IOException("unknown field " + f + " in: " + line);
			}
		}
		return frame(Integer.parseInt(fields[0]), blocks.get(0).toByteArray());
	}

	static byte[] frame(int type, byte[] payload) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeInt(type);
		data.writeInt(payload.length);
		data.write(payload);
		return bytes.toByteArray();
	}

	static void writeString(DataOutputStream data, String s) throws IOException {
		data.writeInt(s.length());
		data.writeChars(s);
	}

	static byte[] message(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writeString(new DataOutputStream(bytes), text);
		return frame(MESSAGE, bytes.toByteArray());
	}

	private static String hash(String text) {
		return Tools.toHexString(BSCCrypt.getSHA256Checksum(text.getBytes()));
	}

	/** The key this IMEI must prove: the one its activation gave, else the start key. */
	private synchronized String keyOf(String imei) {
		return activatedKeys.getProperty(imei, key);
	}

	/** Keeps the key that activation gave an IMEI, in the key file too. */
	private synchronized void activated(String imei, String newKey) throws IOException {
		activatedKeys.setProperty(imei, newKey);
		try (FileOutputStream file = new FileOutputStream(keyFile)) {
			activatedKeys.store(file, "keys given by activation, by IMEI");
		}
	}

	/** A data line's type and id, its first number field: "6|12" for function 12. */
	static String id(String line) {
		String[] fields = line.split("\\|");
		for (int i = 1; i < fields.length; i++) {
			if (fields[i].startsWith("i:") || fields[i].startsWith("l:")) return fields[0] + "|" + fields[i].substring(2);
		}
		return line;
	}

	/** Stores line in place of the object of the same type and id, or appends it. */
	private synchronized void store(String line) {
		for (int i = 0; i < objects.size(); i++) {
			if (id(objects.get(i)).equals(id(line))) {
				objects.set(i, line);
				return;
			}
		}
		objects.add(line);
	}

	/**
	 * E#n, A#n and K#n: sets the stored configuration's mail option (n), alarm or bell (n == 1).
	 *
	 * @return the changed configuration line, or null for any other command or no configuration
	 */
	private synchronized String configure(String command) {
		String[] c = command.split("#");
		int field = c[0].equals("E") ? 2 : c[0].equals("K") ? 3 : c[0].equals("A") ? 4 : -1;
		for (int i = 0; field > 0 && c.length == 2 && i < objects.size(); i++) {
			String[] fields = objects.get(i).split("\\|", -1);
			if (fields[0].equals(String.valueOf(CONFIGURATION))) {
				fields[field] = field == 2 ? "i:" + Integer.parseInt(c[1]) : "b:" + c[1].equals("1");
				objects.set(i, String.join("|", fields));
				return objects.get(i);
			}
		}
		return null;
	}

	public void start() throws IOException {
		listen(BoSe.PORT_SERVER, false);
		listen(BoSe.PORT_VIDEO, true);
	}

	private void listen(int port, final boolean video) throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		servers.add(server);
		Thread listener = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Session session = new Session(server.accept());
					new Thread(video ? session::camera : session::data).start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		listeners.add(listener);
		listener.start();
	}

	/**
	 * Sends QUIT to each client still connected, then closes everything. It returns once the ports
	 * are free: a closed server socket lets go of its port only when its accept has returned.
	 */
	public void stop() {
		List<Session> open;
		synchronized (this) {
			open = new ArrayList<>(sessions);
		}
		for (Session session : open) {
			try {
				session.send(message("QUIT"));
			} catch (IOException e) {
				// already gone
			}
			session.close();
		}
		for (ServerSocket server : servers) {
			try {
				server.close();
			} catch (IOException e) {
				// already closed
			}
		}
		for (Thread listener : listeners) {
			try {
				listener.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private synchronized void print(String line) {
		out.println(line);
		out.flush();
	}

	/** One connection of a client. After the login every frame goes both ways encrypted. */
	private class Session {
		private final Socket socket;
		private final DataInputStream in;
		private final DataOutputStream dataOut;
		private byte[] digest;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			dataOut = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void send(byte[] frame) throws IOException {
			if (digest != null) frame = frame(ENCRYPTED, BSCCrypt.encode(frame, digest, BSCCrypt.AES256));
			dataOut.write(frame);
			dataOut.flush();
		}

		/** @return the next frame's type and payload, unwrapped when encrypted */
		Object[] receive() throws IOException {
			int type = in.readInt();
			byte[] payload = new byte[in.readInt()];
			in.readFully(payload);
			if (type == ENCRYPTED) {
				DataInputStream inner = new DataInputStream(new ByteArrayInputStream(BSCCrypt.decode(payload, digest, BSCCrypt.AES256)));
				type = inner.readInt();
				payload = new byte[inner.readInt()];
				inner.readFully(payload);
			}
			return new Object[] { type, payload };
		}

		String receiveMessage() throws IOException {
			Object[] frame = receive();
			DataInputStream data = new DataInputStream(new ByteArrayInputStream((byte[]) frame[1]));
			return Tools.recodeString(data, data.readInt());
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			synchronized (HomeServer.this) {
				sessions.remove(this);
			}
		}

		/** Port 2021: activation or login, then the objects and the commands. */
		void data() {
			synchronized (HomeServer.this) {
				sessions.add(this);
			}
			try {
				Object[] first = receive();
				boolean activation = (Integer) first[0] == MESSAGE;
				if (activation) {
					send(message("ACTIVATE"));
					first = receive();
				}
				DataInputStream login = new DataInputStream(new ByteArrayInputStream((byte[]) first[1]));
				String name = Tools.recodeString(login, login.readInt());
				String imei = Tools.recodeString(login, login.readInt());
				String code = Tools.recodeString(login, login.readInt());
				String expected = activation ? key : keyOf(imei);
				if (!code.equals("encrypted" + hash(imei + expected))) {
					send(message("WRONGKEY"));
					return;
				}
				digest = BSCCrypt.getSHA256Checksum((name + hash(imei + expected)).getBytes());
				if (activation) {
					String newKey = String.valueOf(100000 + new SecureRandom().nextInt(900000));
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					writeString(new DataOutputStream(bytes), newKey);
					send(frame(VERBINDUNGSSCHLUESSEL, bytes.toByteArray()));
					if (receiveMessage().equals("ACTIVATERECEIVED")) {
						activated(imei, newKey);
						send(message("ACTIVATED"));
					}
					return;
				}
				send(message("CONNECTED"));
				while (true) {
					String text = receiveMessage();
					if (text.equals("SENDALLOBJECTS")) {
						List<String> all;
						synchronized (HomeServer.this) {
							all = new ArrayList<>(objects);
						}
						for (String object : all) send(frame(object));
						send(message("COMPLETE"));
					} else if (text.startsWith("COMMAND#")) {
						print(text);
						String command = text.substring("COMMAND#".length());
						if (command.equals("quit")) return;
						String configuration = configure(command);
						if (configuration != null) send(frame(configuration));
						List<String> reply = replies.get(command);
						for (int i = 0; reply != null && i < reply.size(); i++) {
							store(reply.get(i));
							send(frame(reply.get(i)));
						}
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				close();
			}
		}

		/**
		 * Port 2023: after the plain CAMERA#id#width#height#stream#name#imei# message, each NEXT
		 * gets a picture of the camera id and the frame count.
		 */
		void camera() {
			try {
				String[] init = receiveMessage().split("#");
				int camera = Integer.parseInt(init[1]);
				digest = BSCCrypt.getSHA256Checksum((init[5] + hash(init[6] + keyOf(init[6]))).getBytes());
				for (int count = 1;; ) {
					String text = receiveMessage();
					if (!text.equals("NEXT")) {
						print(text);
						if (text.equals("OFF")) return;
						continue;
					}
					if (count > 1) Thread.sleep(100);
					byte[] png = picture(camera, count++);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream data = new DataOutputStream(bytes);
					data.writeInt(camera);
					data.writeInt(png.length);
					data.write(png);
					send(frame(KAMERAFRAME, bytes.toByteArray()));
				}
			} catch (IOException | InterruptedException e) {
				// the client went away
			} finally {
				close();
			}
		}
	}

	/** Segments a to g of the digits 0 to 9, as bits 0 to 6. */
	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };

	/** A PNG that shows "id-count" in seven-segment digits (no fonts needed). */
	static byte[] picture(int camera, int count) throws IOException {
		String text = camera + "-" + count;
		BufferedImage image = new BufferedImage(16 + 14 * text.length(), 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.GREEN);
		for (int i = 0; i < text.length(); i++) {
			int x = 8 + 14 * i;
			char c = text.charAt(i);
			int s = c == '-' ? 0x40 : SEGMENTS[c - '0'];
			int[][] rects = { { 1, 0, 8, 2 }, { 9, 1, 2, 11 }, { 9, 13, 2, 11 }, { 1, 24, 8, 2 },
					{ -1, 13, 2, 11 }, { -1, 1, 2, 11 }, { 1, 12, 8, 2 } };
			for (int seg = 0; seg < 7; seg++) {
				if ((s & (1 << seg)) != 0) g.fillRect(x + rects[seg][0] + 1, 7 + rects[seg][1], rects[seg][2], rects[seg][3]);
			}
		}
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}
}
