/*
 * Holds one channel of a multi-channel sensor, parsed from a byte packet. The packet holds a
 * length-prefixed string that is read and dropped, then the ID, the version, the name, the enabled
 * flag, and a count of length-prefixed Value packets. The index-based getters return 0.0 or an
 * empty string for indexes at or past the end of the list.
 */
package bsc.multichannelsensor;

import bsc.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Channel {
	/** Zustand des Kanals */
	protected boolean enabled;
	/** Konfigurationsversion */
	protected long channelVersion;
	/** ID des Kanals */
	protected int channelID;
	/** Kanalname */
	protected String channelName;
	/** angezeigte Messgroessen / Sensoren */
	protected Vector values = new Vector();
	
	/** Konstruktor */
	public Channel(){
	}
	
    /** 
     * Konstruktor
     * vo byte[]-Paket im Konfigurationsformat des Kanals
     */
    public Channel(byte[] vo){
    	// Any IOException, such as one from a packet that ends early, is caught and printed, so
    	// the fields read before it keep their values and the rest stay at their defaults.
    	try {
    		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(vo));
			
			//Ueber Klasse gelesen !!
			int laenge=ds.readInt();
			// The string is read only to move past its bytes, so the reads after it stay aligned.
			Tools.recodeString(ds,laenge);
			
			//channelID lesen
			channelID = ds.readInt();

			//channelVersion lesen
			channelVersion = ds.readLong();
			
		    //channelName lesen
			laenge = ds.readInt();
			channelName = Tools.recodeString(ds, laenge);
			
			//enabled lesen
			enabled = ds.readBoolean();
			
			// Value einlesen 
			int anzahlValues=ds.readInt();
			for(int i=0;i<anzahlValues;i++){
				int value_len = ds.readInt();
				// For example, a length of 40 with 30 bytes left aborts the loop, while the Values
				// already added are kept.
				if(value_len<0 || value_len>ds.available()) throw new IOException("ungueltige Laenge");
				byte[] bytebuffer = new byte[value_len];
				ds.read(bytebuffer);
				Value value = new Value(bytebuffer);
				values.addElement(value);
			}
			ds.close();
    	}
		catch(IOException io){System.out.println("Fehler bei Channel Konstruktor");}
	}
		
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public long getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(long channelVersion) {
		this.channelVersion = channelVersion;
	}

	public int getChannelID() {
		return channelID;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public Vector getValues() {
		return values;
	}

	public void setValues(Vector values) {
		this.values = values;
	}
	
	public double getCurrentValue(int measurement) {
		// The index must be non-negative; only indexes at or past the size are caught.
		if(measurement>=values.size()) return 0.0;
		else return ((Value)(values.elementAt(measurement))).getCurrentValue();
	}

	/**
	 * Liefert die Masseinheit eines Measurements dieses Channels
	 * @param measurement Nummer eines der Measurements dieses Channels
	 * @return Masseinheit des Measurements
	 */
	public String getMeasuringUnit(int measurement) {
		if(measurement>=values.size()) return "";
		else return ((Value)(values.elementAt(measurement))).getMeasuringUnit();
	}

	public String getMeasuringName(int measurement) {
		if(measurement>=values.size()) return "";
		else return ((Value)(values.elementAt(measurement))).getValueName();
	}
	
	/**
	 * This count is the upper bound for the index-based getters.
	 */
	public int getMeasuringCounter() {
		return values.size();
	}
}//Channel
