/*
 * Holds a server's enabled flag, name and port, and sets dirty whenever a setter changes a value,
 * until clearDirty resets it.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

/**
 * ServerSettings define the general properties of a server.
 */
public class ServerSettings extends BaseEntity
{
    // Constants
    static final public int DEFAULT_PORT = 27000;

    protected boolean dirty = false;

    protected boolean enabled;

    public boolean isDirty() { return dirty; }
    public void clearDirty() { dirty=false; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) {
       dirty |= this.enabled != enabled;
       this.enabled = enabled;
    }

    
    
    protected String name = "";

    public String getName() { return name; }
    public void setName(String n) {
       // Null is stored as an empty string, so setName(null) on an empty name leaves dirty
       // unchanged.
       dirty |= !name.equals(n!=null?n:"");
       this.name = n!=null?n:"";
    }

    protected int port;

    public int getPort() { return port; }
    public void setPort(int port) {
       // Port 0 stands for DEFAULT_PORT: with port 27000, setPort(0) stores 27000 and leaves dirty
       // unchanged.
       dirty |= this.port!=port && !(port==0 && this.port==DEFAULT_PORT);
       if (port==0)
         port=DEFAULT_PORT;
       this.port= port;
    }
}
