/*
 * Plain mutable holder that ties a switch id and switch type to a function id and a bap id, plus
 * an assignment string; it has no logic and no checks.
 */
package bsc.schalter;

public class SCHALTER_FUNKTION {
	
	private long schalterid = 0;
	private int schalter_typ = 0;
	private int funktionsid = 0;
	private long bapid = 0;
	/**
	 * Starts as an empty string rather than null, and the numeric fields start at zero, until the
	 * setters run.
	 */
	private String zuordnung = "";
	
	public long getSchalterid() {
		return schalterid;
	}
	public void setSchalterid(long schalterid) {
		this.schalterid = schalterid;
	}
	
	public int getSchalter_typ() {
		return schalter_typ;
	}
	public void setSchalter_typ(int schalter_typ) {
		this.schalter_typ = schalter_typ;
	}
	
	public int getFunktionsid() {
		return funktionsid;
	}
	public void setFunktionsid(int funktionsid) {
		this.funktionsid = funktionsid;
	}
	public long getBapid() {
		return bapid;
	}
	public void setBapid(long bapid) {
		this.bapid = bapid;
	}
	public void setZuordnung(String zuordnung){
		this.zuordnung = zuordnung;
	}
	public String getZuordnung(){
		return zuordnung;
	}
	
}
