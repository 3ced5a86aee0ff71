package bsc.multichannelsensor.AMR;

import bsc.multichannelsensor.Channel;
import bsc.multichannelsensor.Value;
import bsc.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Dieser Kanal ist speziell fuer den AMR-Sensor.
 * Ergaenzt wird es Farbe und Sichtbarkeit des Kanals
 *
 */
public class AMR_Channel extends Channel{
	/** Farbe in RGB */
	protected int color;
	/** Sichtbarkeit */
	protected boolean visible;
	
	
	/**
	 * Repeats the Channel packet layout, then adds a colour int and a visible flag. The implicit
	 * super() runs the empty Channel constructor, so both parsers must track the same format.
	 */
	public AMR_Channel(byte[] vo){
		try {
			DataInputStream ds = new DataInputStream(new ByteArrayInputStream(vo));
			
			//Ueber Klasse gelesen !!
			int laenge=ds.readInt();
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
				if(value_len<0 || value_len>ds.available()) throw new IOException("ungueltige Laenge");
				byte[] bytebuffer = new byte[value_len];
				ds.read(bytebuffer);
				Value value = new Value(bytebuffer);
				values.addElement(value);
			}
			
			// color einlesen
			color = ds.readInt();
			
			// visible einlesen
			visible = ds.readBoolean();
			
			ds.close();
    	}
		catch(IOException io){System.out.println("Fehler bei Channel Konstruktor");}
	}
	

	public int getColor() {
		return color;
	}


	public void setColor(int color) {
		this.color = color;
	}


	public boolean isVisible() {
		return visible;
	}


	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
