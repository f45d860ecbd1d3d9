package com.pelvaro.ima.Ext.LicenseSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * A license group (a product or connection license type) as the licensing service lists it: its
 * serial number (the group's id), name, kind (licenseType 0 product, 1 connection), status (1
 * expired, 2 unactivated, 3 evaluation or activated, 4 activated; 0 not installed) and counts. A
 * count of -1 means unlimited.
 */
public class LicenseGroup
{
    public long serialNumber;
    public String name;
    public byte licenseType;
    public byte status;
    public byte type;
    public byte flags;
    public int scope;
    public int count;
    public int capacity;
    public int assignable;
    public int pooledInUse;
    public int assigned;
    public int assignedInUse;
    public boolean metered;
    public boolean overdue;

    public boolean isMetered()
    {
        return metered;
    }

    public boolean isOverdue()
    {
        return overdue;
    }

    /** Reads the fields in declaration order. */
    public void readFrom(ImaEvent reader)
    {
        serialNumber = reader.readLong();
        name = reader.readStringOrEmpty();
        licenseType = reader.readByte();
        status = reader.readByte();
        type = reader.readByte();
        flags = reader.readByte();
        scope = reader.readInt();
        count = reader.readInt();
        capacity = reader.readInt();
        assignable = reader.readInt();
        pooledInUse = reader.readInt();
        assigned = reader.readInt();
        assignedInUse = reader.readInt();
        metered = reader.readBoolean();
        overdue = reader.readBoolean();
    }

    /** Writes the fields in the order readFrom reads them. */
    public void writeTo(CommandBuffer writer)
    {
        writer.writeLong(serialNumber);
        writer.writeString(name);
        writer.writeByte(licenseType);
        writer.writeByte(status);
        writer.writeByte(type);
        writer.writeByte(flags);
        writer.writeInt(scope);
        writer.writeInt(count);
        writer.writeInt(capacity);
        writer.writeInt(assignable);
        writer.writeInt(pooledInUse);
        writer.writeInt(assigned);
        writer.writeInt(assignedInUse);
        writer.writeBoolean(metered);
        writer.writeBoolean(overdue);
    }
}
