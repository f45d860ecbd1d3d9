package com.pelvaro.ima.Ext.LicenseSAL;

/**
 * One assignment to send: the license group's serial number, the server (or other target) and the
 * count of licenses it is to hold (0 drops the assignment).
 */
public class LicenseAssignment
{
    public long license;
    public String server;
    public int count;
}
