/*
 * Opens the record store once for the class. It checks that typed slot writes read back, that
 * unwritten slots read as null, 0 or false, and that a profile survives being written as its text
 * form and parsed again.
 */
package bsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** RecordStoreAccess and Profile as the options store and read the settings. */
public class RecordStoreTest {

	@BeforeClass
	public static void open() {
		Phone.start();
		assertTrue(RecordStoreAccess.openRecordStore());
	}

	@Test
	public void slotsKeepWhatWasWrittenAndEmptySlotsReadAsNothing() {
		assertNull(RecordStoreAccess.readString(BoSe.STORE_POSITION_MOBILENAME));
		assertEquals(0, RecordStoreAccess.readInteger(BoSe.STORE_POSITION_SELECTED_PROFILE));
		assertFalse(RecordStoreAccess.readBoolean(BoSe.STORE_POSITION_AUTOCONNECT));

		assertTrue(RecordStoreAccess.writeInteger(BoSe.STORE_POSITION_SELECTED_PROFILE, 3));
		assertTrue(RecordStoreAccess.writeBoolean(BoSe.STORE_POSITION_AUTOCONNECT, true));
		assertTrue(RecordStoreAccess.writeByte(BoSe.STORE_POSITION_LANGUAGE, (byte) 1));
		assertTrue(RecordStoreAccess.writeString(BoSe.STORE_POSITION_MOBILENAME, "Küche"));
		// Writing the slot again with a negative value checks that a slot is overwritten and that
		// the sign of -256 survives.
		assertTrue(RecordStoreAccess.writeInteger(BoSe.STORE_POSITION_SELECTED_PROFILE, -256));
		assertEquals(-256, RecordStoreAccess.readInteger(BoSe.STORE_POSITION_SELECTED_PROFILE));
		assertTrue(RecordStoreAccess.readBoolean(BoSe.STORE_POSITION_AUTOCONNECT));
		assertEquals(1, RecordStoreAccess.readByte(BoSe.STORE_POSITION_LANGUAGE));
		assertEquals("Küche", RecordStoreAccess.readString(BoSe.STORE_POSITION_MOBILENAME));

		// The store rejects slots 255 and -1: the write reports false and the read gives null.
		assertFalse(RecordStoreAccess.writeString(255, "x"));
		assertNull(RecordStoreAccess.readString(-1));

		// For each slot from 0 to 254, the read must agree with whether the write succeeded, so a
		// failed write may not leave a readable value behind.
		for (int slot = 0; slot <= 254; slot++) {
			boolean written = RecordStoreAccess.writeInteger(slot, slot + 1);
			assertEquals("slot " + slot, written, RecordStoreAccess.readInteger(slot) == slot + 1);
		}
	}

	@Test
	public void profilesAreStoredAsTextAndReadBack() {
		Profile home = new Profile(BoSe.STORE_POSITION_PROFILE1, "Home", "127.0.0.1", "123456");
		assertTrue(RecordStoreAccess.writeString(home.getId(), home.toString()));
		Profile read = new Profile(RecordStoreAccess.readString(BoSe.STORE_POSITION_PROFILE1));
		assertEquals("11#Home#127.0.0.1#123456", read.toString());
		assertEquals("123456", read.getKey());

		// A name holding the separator '#' must still parse back whole, and the IP and key after
		// it must stay intact.
		Profile hash = new Profile(new Profile(12, "Flat #2", "127.0.0.1", "123456").toString());
		assertEquals("Flat #2", hash.getName());
		assertEquals("127.0.0.1", hash.getIp());
		assertEquals("123456", hash.getKey());

		// Null text gives id 0 and an empty name, IP and key.
		Profile empty = new Profile((String) null);
		assertEquals("0###", empty.toString());
	}
}
