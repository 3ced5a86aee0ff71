/*
 * Checks the app's own Properties parser, the length-prefixed string and block formats that Tools
 * reads, rounding, the temperature byte, and the BSCCrypt round trip and digest.
 */
package bsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bsc.security.BSCCrypt;
import bsc.sensor.SensorCalc;
import bsc.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/** The rules of the language file, the data formats and the cipher. */
public class RulesTest {

	@Test
	public void languageFileIsReadAsUtf8KeyValueLines() throws IOException {
		Properties p = new Properties();
		// Covers both CRLF and LF endings, a value that itself holds '=' (split only at the first
		// one), and a line with no '=' (which adds no key).
		p.load(new ByteArrayInputStream("Zurück=Back\r\nGruppenübersicht=Übersicht\nurl=a=b\nno separator\n".getBytes("UTF-8")));
		assertEquals("Back", p.getProperty("Zurück"));
		assertEquals("Übersicht", p.getProperty("Gruppenübersicht"));
		assertEquals("a=b", p.getProperty("url"));
		assertNull(p.getProperty("no separator"));
		assertEquals("Profil", p.getProperty("Profil", "Profil"));
	}

	@Test(expected = IOException.class)
	public void aMissingLanguageFileFailsToLoad() throws IOException {
		// A null stream stands for a missing file and must raise IOException.
		new Properties().load(null);
	}

	@Test
	public void stringsAndBlocksAreReadAsTheServerWritesThem() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The count 6 is in characters, not bytes: writeChars puts two bytes per char. The block
		// read that follows only lines up if recodeString consumes exactly those 12 bytes.
		out.writeInt(6);
		out.writeChars("Küche!");
		out.writeInt(3);
		out.write(new byte[] { 1, 2, 3 });
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("Küche!", Tools.recodeString(in, in.readInt()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Tools.readData(in));
		assertEquals("000fa0ff", Tools.toHexString(new byte[] { 0, 15, (byte) 0xa0, (byte) 0xff }));
	}

	@Test
	public void valuesAreRoundedToTheGivenDecimals() {
		// 50.5 rounds up to 51, 1.5 keeps its trailing zero as 1.50, and -0.254 becomes -0.25.
		assertEquals("51", Tools.getRoundedValue(50.5, 0));
		assertEquals("2.35", Tools.getRoundedValue(2.346, 2));
		assertEquals("1.50", Tools.getRoundedValue(1.5, 2));
		assertEquals("-0.25", Tools.getRoundedValue(-0.254, 2));
	}

	@Test
	public void aTemperatureIsScaledWithItsFractionForTheBus() {
		assertEquals(161, SensorCalc.getByteTemp(0, 25.9));
	}

	@Test
	public void encryptedDataDecryptOnlyWithTheirKey() {
		byte[] key = BSCCrypt.getSHA256Checksum("Mobile1234".getBytes());
		assertEquals(32, key.length);
		byte[] data = "COMMAND#F#12#2#1#1".getBytes();
		byte[] encrypted = BSCCrypt.encode(data, key, 1);
		// 18 bytes of plain text come back as 32 bytes.
		assertEquals(32, encrypted.length);
		assertArrayEquals(data, BSCCrypt.decode(encrypted, key, 1));
		// Decoding with a key from another password yields null.
		assertNull(BSCCrypt.decode(encrypted, BSCCrypt.getSHA256Checksum("other".getBytes()), 1));
		// The expected value is the well-known SHA-256 digest of abc, tying getSHA256Checksum to
		// the standard hash.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				Tools.toHexString(BSCCrypt.getSHA256Checksum("abc".getBytes())));
	}
}
