/*
 * Holds four flags and a server list for virtual IP server settings. Three flags start true and
 * sticky starts false. setServers keeps the Vector passed in and getServers returns that same
 * object, so callers share it; passing null makes getServers return null.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import java.util.Vector;

/**
 * Represents virtual IP server information
 *
 */
public class VirtualIPServerInfo
{
    private boolean enabled = true;
    private boolean persistent = true;
    private boolean sticky = false;
    private boolean active = true;
    private Vector servers = new Vector();

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public void setPersistent(boolean persistent)
    {
        this.persistent = persistent;
    }

    public boolean isSticky()
    {
        return sticky;
    }

    public void setSticky(boolean sticky)
    {
        this.sticky = sticky;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public Vector getServers()
    {
        return servers;
    }

    public void setServers(Vector servers)
    {
        this.servers = servers;
    }

    public String toString()
    {
        return "IMA_VirtualIPServerInfo";
    }
}
