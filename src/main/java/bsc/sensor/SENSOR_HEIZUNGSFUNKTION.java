/*
 * Plain holder that ties a sensor id to a function id and a bap id. Each field starts at zero
 * until its setter runs, and the class has no logic or checks.
 */
package bsc.sensor;

public class SENSOR_HEIZUNGSFUNKTION{
	private long sensorId = 0;
	private int funktionsId = 0;
	private long bapId = 0;
	
	public long getBapId() {
		return bapId;
	}
	public void setBapId(long bapId) {
		this.bapId = bapId;
	}
	public int getFunktionsId() {
		return funktionsId;
	}
	public void setFunktionsId(int funktionsId) {
		this.funktionsId = funktionsId;
	}
	public long getSensorId() {
		return sensorId;
	}
	public void setSensorId(long sensorId) {
		this.sensorId = sensorId;
	}
}
