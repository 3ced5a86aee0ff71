package bsc.tools;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

/**
 * Helpers for the server's data formats and for drawing texts.
 */
public class Tools {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Reads n characters as the other side wrote them with writeChars, after their count.
	 */
	public static String recodeString(DataInputStream in, int n) throws IOException {
		StringBuffer buffer = new StringBuffer(n > 0 ? n : 0);
		for (int i = 0; i < n; i++) {
			buffer.append(in.readChar());
		}
		return buffer.toString();
	}

	/**
	 * Reads a block written as an int length followed by that many bytes.
	 */
	public static byte[] readData(DataInputStream in) throws IOException {
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return data;
	}

	/** Two lower-case hex digits per byte: {0x0f, (byte)0xa0} gives "0fa0". */
	public static String toHexString(byte[] data) {
		StringBuffer buffer = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			buffer.append(HEX[(data[i] >> 4) & 0x0f]).append(HEX[data[i] & 0x0f]);
		}
		return buffer.toString();
	}

	/**
	 * Cuts text from the end until it is at most maxPixels wide in font.
	 */
	public static String trimText(Font font, String text, int maxPixels) {
		int length = text.length();
		while (length > 0 && font.substringWidth(text, 0, length) > maxPixels) {
			length--;
		}
		return text.substring(0, length);
	}

	/**
	 * The value rounded half up to the given number of decimals: 50.2 with 0 gives "50", 2.345 with
	 * 2 gives "2.35", 1.5 with 2 gives "1.50".
	 */
	public static String getRoundedValue(double value, int digits) {
		long factor = 1;
		for (int i = 0; i < digits; i++) {
			factor *= 10;
		}
		long scaled = (long) Math.floor(value * factor + 0.5);
		if (digits <= 0) {
			return String.valueOf(scaled);
		}
		String sign = scaled < 0 ? "-" : "";
		scaled = Math.abs(scaled);
		StringBuffer fraction = new StringBuffer(String.valueOf(scaled % factor));
		while (fraction.length() < digits) {
			fraction.insert(0, '0');
		}
		return sign + (scaled / factor) + "." + fraction;
	}
}
