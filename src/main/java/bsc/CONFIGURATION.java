/*
 * Plain holder of server configuration values; Konfiguration preselects its choices from mail,
 * alarm and bell.
 */
package bsc;

public class CONFIGURATION {
	public int lfdnr = 0;
	public int mail = 0;
	public boolean bell = true;
	public boolean alarm = false;
	public boolean alarmierung = false;
	public boolean showKeycard = false;
	public boolean keycardPriority = false;
}
