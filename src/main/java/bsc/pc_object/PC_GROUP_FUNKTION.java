/*
 * Holds a container id together with a bapid and a function id as three plain fields, each read
 * and written only through its getter and setter.
 */
package bsc.pc_object;

public class PC_GROUP_FUNKTION
{

    private long containerid;

    private long bapid;

    private int funktionsid;

    public long getContainerid()
    {
        return this.containerid;
    }

    public void setContainerid(long containerid)
    {
        this.containerid = containerid;
    }

    public long getBapid()
    {
        return this.bapid;
    }

    public void setBapid(long bapid)
    {
        this.bapid = bapid;
    }

    public int getFunktionsid()
    {
        return this.funktionsid;
    }

    public void setFunktionsid(int funktionsid)
    {
        this.funktionsid = funktionsid;
    }

}
