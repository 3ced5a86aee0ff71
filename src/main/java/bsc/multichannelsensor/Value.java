package bsc.multichannelsensor;

import bsc.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One measurement decoded from a sub-packet, in this order: a dropped leading string, id, version,
 * name, unit, then the reading as a double.
 */
public class Value {
	/** ID des Wertes */
	private int valueID;
	/** Version des Wertes */
	private long valueVersion;
	/** String, der der SensorAnzeige im BoSE hinzugefuegt werden koennte */
	private String valueName;
	/** String, der als Einheit/Bemerkung angezeigt wird */
	private String measuringUnit;
	/** letzte Messung  */
	private double currentValue;
	
	public Value(byte[] vo){
		// On a short packet the IOException is only logged. Fields not yet read keep their
		// defaults: 0, 0.0 or null.
		try {
			DataInputStream ds = new DataInputStream(new ByteArrayInputStream(vo));
			
			//Ueber Klasse gelesen !!
			int laenge=ds.readInt();
			// Read only to skip the leading string; the result is dropped.
			Tools.recodeString(ds,laenge);
			
			//valueID lesen
			valueID = ds.readInt();
			
			//valueVersion lesen
			valueVersion = ds.readLong();
			
		    //valueName lesen
			laenge = ds.readInt();
			valueName = Tools.recodeString(ds, laenge);
			
			//measuringUnit lesen
			laenge = ds.readInt();
			measuringUnit = Tools.recodeString(ds, laenge);
			
			//currentValue lesen
			currentValue = ds.readDouble();
			
			ds.close();
		}
		catch(IOException io){System.out.println("Probleme bei Value Konstruktor");}
	}
	
	public int getValueID() {
		return valueID;
	}

	public void setValueID(int valueID) {
		this.valueID = valueID;
	}

	public long getValueVersion() {
		return valueVersion;
	}

	public void setValueVersion(long valueVersion) {
		this.valueVersion = valueVersion;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getMeasuringUnit() {
		return measuringUnit;
	}

	public void setMeasuringUnit(String measuringUnit) {
		this.measuringUnit = measuringUnit;
	}

	public double getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}

}//Value
