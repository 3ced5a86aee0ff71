package bsc;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * <p>Via this class the class using this class can access the Record Store.</p>
 * <p>The store may be in one of the following states: </p>
 * <ul>
 *  <li> STATUS_NOTOPEN: Store was not opened </li>
 *  <li> STATUS_FULL: Opening failed - store full </li>
 *  <li> STATUS_NOTFOUND: Opening failed - store not found </li>
 *  <li> STATUS_OPEN: store opened </li>
 *  <li> STATUS_INVALIDRECORD: Record ID not valid </li>
 * </ul>
 */
public class RecordStoreAccess {
	
	// -----------------------------
	// --        variables        --
	// -----------------------------
	/**
	 * Name of the Record Store
	 */
	private static final String recordStoreName = "BoSeMobile";
    
	// RecordStore is not open
	private static final byte STATUS_NOTOPEN = 0x00;
	
	// Opening RecordStore failed. RecordStore is full
	private static final byte STATUS_FULL = 0x01;
	
	// Opening RecordStroe failed. RecordStore was not found and could not be created
	private static final byte STATUS_NOTFOUND = 0x02;
	
	// RecordStore was successfully loaded
	private static final byte STATUS_OPEN = 0x04;
	
	// record was not found
	private static final byte STATUS_INVALIDRECORD = 0x08;
	
	// -----------------------------
    
	// handle to the record store stored in the local storage of the mobile device
    private static RecordStore recordStore = null;
    
    // status flags of the Record Store
    private static byte status = STATUS_NOTOPEN;
    
    // list of positions in the Record Store
    private static byte[] positions = new byte[0x01];
    
    /**
     * Function for opening the RecordStore
     *@return indicates the success of the Method
     */	
	public static boolean openRecordStore() {
		// check if recordStore is already open
		if (isRecordStoreOpen())
			return true;
			
		try {
			
			// Opening without create first tells an existing store apart from a new one; only a
			// new store gets the index record seeded below.
			recordStore = RecordStore.openRecordStore(recordStoreName, false);

		} catch (RecordStoreFullException e) {
			// RecordStore is full
			status |= STATUS_FULL;
			return false;
		} catch (RecordStoreNotFoundException e) {
            	
			// RecordStore doesn't exists --> create
			try {
				
            	// A newly created store gives its first added record ID 1, which this class
            	// reserves for the slot index.
            	recordStore = RecordStore.openRecordStore(recordStoreName, true);
					
			} catch (RecordStoreFullException e1) {
				// RecordStore is full
				status |= STATUS_FULL;
				return false;
			} catch (RecordStoreNotFoundException e1) {
				// RecordStore doesn't exists and can't be created
				status |= STATUS_NOTFOUND;
				return false;
			} catch (RecordStoreException e1) {
				
				// unknown error
				e1.printStackTrace();
				return false;
			}
			
            // insert first record in the RecordStore to reserve the 1st position for indexes
            try {
            	
				// Seeds record 1 with the in-memory index, which is a single zero byte on first
				// use, meaning slot 0 has no record yet.
				recordStore.addRecord(positions, 0, positions.length);
			
            } catch (RecordStoreNotOpenException e1) {
            	// RecordStore is not open
            	status |= STATUS_NOTOPEN;
            	return false;
			} catch (RecordStoreFullException e1) {
				// RecordStore is full
				status |= STATUS_FULL;
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreException e2) {
				}
				return false;
			} catch (RecordStoreException e1) {
				
				// unknown error
				e1.printStackTrace();
				return false;
			}
			
        } catch (RecordStoreException e) {
        	
			// unknown error
			e.printStackTrace();
			return false;
		}
        
		// read indexes
		try
        {
			// Record 1 holds the slot index: byte i is the record ID of slot i, read as unsigned,
			// and 0 means the slot is empty.
			positions = recordStore.getRecord(0x01);
		} catch (RecordStoreNotOpenException e) {
			// RecordStore is not open
			status |= STATUS_NOTOPEN;
			return false;
		} catch (InvalidRecordIDException e) {
			// RecordID invalid
			status |= STATUS_INVALIDRECORD;
			return false;
		} catch (RecordStoreException e) {
			// unknown error
			e.printStackTrace();
			return false;
		}

		// The open bit is set only after the index has loaded, so reads and writes are refused
		// until then.
		status |= STATUS_OPEN;	
		return true;
	}
	
    /**
     * Function for closing the RecordStore
     * @return indicates the success of the Method
     */
	public static boolean closeRecordStore() {
		// check if recordStore is open
    	if (!isRecordStoreOpen())
    		return true;
    		
        try {
        	
			recordStore.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			// RecordStore is not open
			status |= STATUS_NOTOPEN;
			return false;
		} catch (RecordStoreException e) {
			// unknown error
			e.printStackTrace();
			return false;
		}
		
        // The open bit is cleared only after a successful close; if closing throws, the store
        // still counts as open.
        status &= ~STATUS_OPEN;
		return true;
	}
	
	/**
	 * Status Funktion if RecordStore open
	 * @return true if open, false if not
	 */
	private static boolean isRecordStoreOpen() {
		// check if recordStore is open
    	status &= STATUS_OPEN;
    	// The mask above keeps only the open bit, so FULL, NOTFOUND and INVALIDRECORD flags set
    	// earlier are cleared by every call to this check.
    	if (status != 0x00)
    		return true;
    	else
    		return false;
	}
	
	/**
	 * Function to read a boolean from the RecordStore
	 * @param store index where to find the boolean
	 * @return boolean at the index store
	 */
	public static boolean readBoolean(final int store) {
		byte[] byteArray = read(store);
		// Only a first byte of exactly 0x01 reads as true; a missing record or any other byte
		// reads as false.
		if ((byteArray == null) || (byteArray[0] != 0x01))
			return false;
		return true;
	}
	
	/**
	 * Function to read a byte from the RecordStore
	 * @param store index where to find the byte
	 * @return byte at the index store
	 */
	public static byte readByte(final int store) {
		byte[] byteArray = read(store);
		// A missing or empty record reads as 0.
		if ((byteArray == null) || (byteArray.length <= 0))
			return 0x00;
		return byteArray[0];
	}
	
	/**
	 * Function to read a short from the RecordStore
	 * @param store index where to find the srot
	 * @return short at the index store
	 */
	public static short readShort(final int store) {
		byte[] byteArray = read(store);
		if ((byteArray == null) || (byteArray.length < 2))
			return 0;
		// Big-endian, matching writeShort. Masking with 0xFF stops sign extension: bytes 0x01,
		// 0xFF give 0x01FF = 511, not -1.
		return (short) (((byteArray[0] & 0xFF) << 8) | (byteArray[1] & 0xFF));
	}
	
	/**
	 * Function to read a integer from the RecordStore
	 * @param store index where to find the integer
	 * @return integer at the index store
	 */
	public static int readInteger(final int store) {
		byte[] byteArray = read(store);
		// Records shorter than four bytes read as 0; bytes past the fourth are ignored.
		if ((byteArray == null) || (byteArray.length < 4))
			return 0;
		// Big-endian, as writeInteger stores it: bytes 0x00, 0x00, 0x01, 0x00 give 256.
		return (((byteArray[0] & 0xFF) << 24) | ((byteArray[1] & 0xFF) << 16) | ((byteArray[2] & 0xFF) << 8) | (byteArray[3] & 0xFF));
	}
	
	/**
	 * Function to read a long from the RecordStore
	 * @param store index where to find the long
	 * @return long at the index store
	 */
	public static long readLong(final int store) {
		byte[] byteArray = read(store);
		if ((byteArray == null) || (byteArray.length < 8))
			return 0;
		// Each byte is widened to long before shifting; on an int, a shift by 56 would use 56 mod
		// 32 = 24.
		return (((long) (byteArray[0] & 0xFF) << 56) |
				((long) (byteArray[1] & 0xFF) << 48) |
				((long) (byteArray[2] & 0xFF) << 40) |
				((long) (byteArray[3] & 0xFF) << 32) |
				((long) (byteArray[4] & 0xFF) << 24) |
				((long) (byteArray[5] & 0xFF) << 16) |
				((long) (byteArray[6] & 0xFF) << 8) |
				((long) (byteArray[7] & 0xFF)));
	}
	
	/**
	 * Function to read a string from the RecordStore
	 * @param store index where to find the string
	 * @return string at the index store
	 */
	public static String readString(final int store) {
		byte[] byteArray = read(store);
		if (byteArray == null)
			return null;
		// Decodes with the platform default encoding, the same one writeString uses through
		// getBytes.
		return new String(byteArray);
	}
	
	/**
	 * Function to read the byte array from the RecordStore
	 * @param store index where to find the byte array
	 * @return byte array at the index store, or null if not available
	 */
	public static byte[] read(final int store) {
		// check if recordStore is open
    	if (!isRecordStoreOpen()) {
    		new RecordStoreNotOpenException("RecordStore is not open").printStackTrace();
    		return null;
    	}
    	
    	// check if store is in correct range    	
    	if ((store > 0xFE) || (store < 0x00)) {
    		// Accepted slots are 0 to 254 (0xFE); anything else is reported and yields null.
    		new InvalidRecordIDException("The store must bee a value between 0 and 254").printStackTrace();
    		return null;
    	}
    	
    	try {
    		// A slot beyond the index array, or one holding 0, has no record and reads as null.
    		int position = getRecordStorePosition(store);
    		
    		if (position == 0) {
    			return null;
    		} else {
    			return recordStore.getRecord(position);
    		}
    	} catch (RecordStoreNotOpenException e) {
			// record store is not open
			status |= STATUS_NOTOPEN;
			return null;
		} catch (RecordStoreException e) {
			// unknown error
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Function to write a boolean in the RecordStore
	 * @param store postition where to save the boolean
	 * @param booleandata boolean to save
	 * @return indicates the success of the Method
	 */
	public static boolean writeBoolean(final int store, final boolean booleandata) {
		byte[] byteArray = new byte[1];
		// Stored as one byte, 0x01 for true, which readBoolean checks exactly.
		byteArray[0] = booleandata ? (byte) 0x01 : (byte) 0x00;
		return write(store, byteArray);
	}
	
	/**
	 * Function to write a byte in the RecordStore
	 * @param store postition where to save the byte
	 * @param bytedata byte to save
	 * @return indicates the success of the Method
	 */
	public static boolean writeByte(final int store, final byte bytedata) {
		byte[] byteArray = new byte[1];
		byteArray[0] = bytedata;
		return write(store, byteArray);
	}
	
	/**
	 * Function to write a short in the RecordStore
	 * @param store postition where to save the short
	 * @param shortdata short to save
	 * @return indicates the success of the Method
	 */
	public static boolean writeShort(final int store, final short shortdata) {
		byte[] byteArray = new byte[2];
		// Big-endian: 0x1234 is stored as 0x12, 0x34; each cast keeps the low eight bits.
		byteArray[0] = (byte) (shortdata >> 8);
		byteArray[1] = (byte) (shortdata);
		return write(store, byteArray);
	}
	
	/**
	 * Function to write a integer in the RecordStore
	 * @param store postition where to save the integer
	 * @param intdata int to save
	 * @return indicates the success of the Method
	 */
	public static boolean writeInteger(final int store, final int intdata) {
		byte[] byteArray = new byte[4];
		// Big-endian, high byte first: 256 is stored as 0x00, 0x00, 0x01, 0x00.
		byteArray[0] = (byte) (intdata >> 24);
		byteArray[1] = (byte) (intdata >> 16);
		byteArray[2] = (byte) (intdata >> 8);
		byteArray[3] = (byte) (intdata);
		return write(store, byteArray);
	}
	
	/**
	 * Function to write a long in the RecordStore
	 * @param store postition where to save the long
	 * @param longdata long to save
	 * @return indicates the success of the Method
	 */
	public static boolean writeLong(final int store, final long longdata) {
		byte[] byteArray = new byte[8];
		// Big-endian over eight bytes, matching readLong.
		byteArray[0] = (byte) (longdata >> 56);
		byteArray[1] = (byte) (longdata >> 48);
		byteArray[2] = (byte) (longdata >> 40);
		byteArray[3] = (byte) (longdata >> 32);
		byteArray[4] = (byte) (longdata >> 24);
		byteArray[5] = (byte) (longdata >> 16);
		byteArray[6] = (byte) (longdata >> 8);
		byteArray[7] = (byte) (longdata);
		return write(store, byteArray);
	}
	
	/**
	 * Function to write a string in the RecordStore
	 * @param store postition where to save the string
	 * @param data string to save
	 * @return indicates the success of the Method
	 */
	public static boolean writeString(final int store, String data) {
		// A null string is stored as an empty record, so it reads back as an empty string, not
		// null.
		if (data == null)
			data = "";
		return write(store, data.getBytes());
	}

	/**
	 * Function for writing a byte array in the RecordStore
	 * @param store postition where to save the byte array
	 * @param data byte[] to save
	 * @return indicates the success of the Method
	 */
	public static boolean write(final int store, final byte[] data) {
		// check if recordStore is open
    	if (!isRecordStoreOpen()) {
    		new RecordStoreNotOpenException("RecordStore is not open").printStackTrace();
    		return false;
    	}
    	    	
    	// check if store is in correct range
    	if ((store > 0xFE) || (store < 0x00)) {
    		new InvalidRecordIDException("The store must bee a value between 0 and 254").printStackTrace();
    		return false;
    	}
    	
    	// check data for null pointers
    	if (data == null) {
    		new NullPointerException("Data must not be null").printStackTrace();
    		return false;
    	}
    	
    	try {
    		// 0 from the index means the slot has never been written, so a new record is added
    		// instead of an existing one overwritten.
    		int position = getRecordStorePosition(store);
		
    		if (position == 0) {
					
    			// The next ID is fetched before adding so the index stores the ID the new record
    			// actually receives. The index keeps an ID in one byte, so a store whose next ID
    			// is past 255 counts as full.
    			position = recordStore.getNextRecordID();
    			if (position > 0xFF)
    				throw new RecordStoreFullException();
    			recordStore.addRecord(data, 0, data.length);

    			// The index is updated only after the add succeeds; if the add throws, the slot
    			// stays empty in the index.
    			saveRecordStorePosition(store, position);

			} else {
				// An existing slot keeps its record ID; setRecord replaces the whole content, so
				// the new data may differ in length.
				recordStore.setRecord(position, data, 0, data.length);
			}
		} catch (RecordStoreNotOpenException e) {
			status |= STATUS_NOTOPEN;
			return false;
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreFullException e) {
			status |= STATUS_FULL;
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	// -------------------------------------------------------
	// --             support functions for RMS             --
	// -------------------------------------------------------
	/**
	 * Holt die Position in der Liste von der Postition im Regal
	 * @param store Postition im Regal
	 * @return Postition in der Liste
	 */
    private static int getRecordStorePosition(int store)
		throws RecordStoreNotOpenException, RecordStoreException {

		int position = 0;

		// Reading past the end of the index throws; the catch turns that into 0, the empty-slot
		// marker.
		try {
			// positions are stored as unsigned bytes
			position = positions[store] & 0xFF;
		} catch (Exception e) {
			position = 0;
		}

		return position;
    }

    /**
     * Speichert die evt. neu hinzugefügte Position des RecordStores und speichert im RecordStroe
     * @param store Postiton im Regal
     * @param position Postition in der Liste des RS
     */
    private static void saveRecordStorePosition(int store, int position)
		throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreFullException, RecordStoreException {
    	
    	// check if write in positions (position array) is necessary (greater than the actual array or not?)
    	// if not only that entry will be modified, otherwise the array will be modified
		if ((store + 0x01) > positions.length) {

			// The index grows to exactly store + 1 entries and new gaps are zero, meaning empty:
			// length 3 with store 5 gives length 6, slots 3 and 4 empty.
			byte[] tmpPositions = new byte[store + 0x01];
			System.arraycopy(positions, 0x00, tmpPositions, 0x00, positions.length);
			// The ID is kept in one byte and read back masked with 0xFF as 1 to 255; write never
			// saves a larger one.
			tmpPositions[store] = (byte) position;
			positions = tmpPositions;

		} else {
			
			positions[store] = (byte) position;
			
		}
    	
        // Every save rewrites record 1 with the whole index so the mapping survives a restart.
        recordStore.setRecord(0x01, positions, 0x00, positions.length);
        
    }
	
	void printPositions() {
		System.out.print("Positions: ");
		for (int i = 0x00; i < positions.length; i++) {
			// Entries print as signed bytes, so record ID 200 shows as -56.
			System.out.print(positions[i]);
			if (i != (positions.length - 1))
				System.out.print(", ");
		}
		System.out.println();
	}
}
