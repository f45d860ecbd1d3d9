/*
 * Holds eight printer settings: seven as HexId values and the creator as a String. The class has
 * only setters, and a field that is never set stays null.
 */
package com.pelvaro.ima.Ext.settings;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * The settings a farm printer record carries, each read only when its bit is set in the record.
 */
public class PrinterSettings
{
    private HexId clientPrinterNameFormat;
    private HexId sessionOptions;
    private HexId rendezvous;
    private HexId jobBasedLoadBalancing;
    private HexId autoReplication;
    private HexId autoCreateUsers;
    private HexId ownerAttribute;
    /**
     * The only setting held as text rather than as a HexId.
     */
    private String createdBy;

    /**
     * Each setter stores its value as given, null included, with no check or conversion.
     */
    public void setClientPrinterNameFormat(HexId value) { clientPrinterNameFormat = value; }
    public void setSessionOptions(HexId value) { sessionOptions = value; }
    public void setRendezvous(HexId value) { rendezvous = value; }
    public void setJobBasedLoadBalancing(HexId value) { jobBasedLoadBalancing = value; }
    public void setAutoReplication(HexId value) { autoReplication = value; }
    public void setAutoCreateUsers(HexId value) { autoCreateUsers = value; }
    public void setOwnerAttribute(HexId value) { ownerAttribute = value; }
    public void setCreatedBy(String value) { createdBy = value; }
}
