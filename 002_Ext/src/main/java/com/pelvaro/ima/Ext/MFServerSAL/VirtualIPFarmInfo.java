/*
 * Holds an enabled flag and three lists for virtual IP farm settings, with plain getters and
 * setters. The setters keep the given Vector itself and the getters return the live vector, so
 * changes made through either reference are shared. Passing null to a setter makes the matching
 * getter return null.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import java.util.Vector;

/**
 * Represents virtual IP farm information
 *
 */
public class VirtualIPFarmInfo
{
    private boolean enabled = false;
    private Vector ipAddresses = new Vector();
    private Vector serverNames = new Vector();
    private Vector farms = new Vector();

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public Vector getIpAddresses()
    {
        return ipAddresses;
    }

    public void setIpAddresses(Vector ipAddresses)
    {
        this.ipAddresses = ipAddresses;
    }

    public Vector getServerNames()
    {
        return serverNames;
    }

    public void setServerNames(Vector serverNames)
    {
        this.serverNames = serverNames;
    }

    public Vector getFarms()
    {
        return farms;
    }

    public void setFarms(Vector farms)
    {
        this.farms = farms;
    }

    public String toString()
    {
        return "IMA_VirtualIPFarmInfo";
    }
}
