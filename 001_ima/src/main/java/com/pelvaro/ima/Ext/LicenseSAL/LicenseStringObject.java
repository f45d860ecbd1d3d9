package com.pelvaro.ima.Ext.LicenseSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * A license number (license string) as the licensing service lists it: the number, its
 * description, status (as LicenseGroup's), the count of licenses it holds (-1 unlimited) and the
 * grace days left.
 */
public class LicenseStringObject
{
    public String licenseNumber;
    public String description;
    public byte status;
    public int count;
    public int graceDays;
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

    public byte getStatus()
    {
        return status;
    }

    /** Reads the fields in declaration order. */
    public void readFrom(ImaEvent reader)
    {
        licenseNumber = reader.readStringOrEmpty();
        description = reader.readStringOrEmpty();
        status = reader.readByte();
        count = reader.readInt();
        graceDays = reader.readInt();
        metered = reader.readBoolean();
        overdue = reader.readBoolean();
    }

    /** Writes the fields in the order readFrom reads them. */
    public void writeTo(CommandBuffer writer)
    {
        writer.writeString(licenseNumber);
        writer.writeString(description);
        writer.writeByte(status);
        writer.writeInt(count);
        writer.writeInt(graceDays);
        writer.writeBoolean(metered);
        writer.writeBoolean(overdue);
    }
}
