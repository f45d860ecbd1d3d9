package com.pelvaro.ima.Ext.LicenseSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * One server's use of a license group: the server, the group's serial number (key) and the
 * counts in pooled use, assigned to the server and in use of those assigned.
 */
public class ServerLicenseUsage
{
    public String serverName;
    public long key;
    public int pooledInUse;
    public int assigned;
    public int assignedInUse;

    /** Reads the fields in declaration order. */
    public void readFrom(ImaEvent reader)
    {
        serverName = reader.readStringOrEmpty();
        key = reader.readLong();
        pooledInUse = reader.readInt();
        assigned = reader.readInt();
        assignedInUse = reader.readInt();
    }

    /** Writes the fields in the order readFrom reads them. */
    public void writeTo(CommandBuffer writer)
    {
        writer.writeString(serverName);
        writer.writeLong(key);
        writer.writeInt(pooledInUse);
        writer.writeInt(assigned);
        writer.writeInt(assignedInUse);
    }
}
