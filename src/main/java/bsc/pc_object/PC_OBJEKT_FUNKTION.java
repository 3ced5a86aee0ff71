/*
 * Holds an object id together with a bapid and a function id as three plain fields, each read and
 * written only through its getter and setter.
 */
package bsc.pc_object;

public class PC_OBJEKT_FUNKTION
{

    private long objektid;

    private long bapid;

    private int funktionsid;
    
    

    public long getObjektid()
    {
        return this.objektid;
    }

    public void setObjektid(long objektid)
    {
        this.objektid = objektid;
    }

    public long getBapid()
    {
        return this.bapid;
    }

    public void setBapid(long bapid)
    {
        this.bapid = bapid;
    }

    public void setFunktionsid(int id)
    {
        this.funktionsid = id;
    }

    public int getFunktionsid()
    {
        return this.funktionsid;
    }

}
