package bsc.bap;

public class BAP {
    private long bapid;
    private String bapstatus = "ok";
    private String bapip = "0.0.0.0";
    private String detailinfo = "";
    private long bapversion = 0;
    private int byebye = 0;

    /**
     * Sets only id and IP; status, detail text, version and byebye keep their field defaults.
     */
    public BAP(long argbapid, String argBapIP) {
        this.bapid = argbapid;
        this.bapip = argBapIP;
    }

    /**
     * Leaves bapid at 0 and every other field at its default until the setters are called.
     */
    public BAP() {

    }

    public long getBapid() {
        return bapid;
    }

    public void setBapid(long bapid) {
        this.bapid = bapid;
    }

    public String getStatus() {
        return bapstatus;
    }

    public void setStatus(String status) {
        this.bapstatus = status;
    }

    public long getVersion() {
        return bapversion;
    }

    public void setVersion(long version) {
        this.bapversion = version;
    }

    public String getIp() {
        return bapip;
    }

    public void setIp(String ip) {
        bapip = ip;
    }

    public String getDetailInfo() {
        // A null stored through setDetailInfo reads back as "", so callers can concatenate the
        // result without a null check.
        return (detailinfo == null ? "" : detailinfo);
    }

    public void setDetailInfo(String detailInfo) {
        detailinfo = detailInfo;
    }

    public void setByebye(int argBye) {
        byebye = argBye;
    }

    public int getByebye() {
        return byebye;
    }
}
