/*
 * Links a reed contact id to a handle id; both start at 0 and are only stored and returned.
 */
package bsc.reedcontact;

public class RKONTAKT_GRIFF {
    private long kontaktid = 0;
    private long griffid = 0;

    public long getKontaktid() {
        return kontaktid;
    }

    public void setKontaktid(long kontaktid) {
        this.kontaktid = kontaktid;
    }

    public long getGriffid() {
        return griffid;
    }

    public void setGriffid(long griffid) {
        this.griffid = griffid;
    }
}
