/*
 * Holds four SpeedFlash settings and copies them to and from a command stream in the order
 * enabled, level, mode, flagged, which differs from the order the fields are declared. readFrom
 * and writeTo must keep that order in step.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

/**
 * Holds the SpeedFlash settings
 *
 */
public class SpeedFlashInfo
{
    private boolean enabled = true;
    private boolean flagged = true;
    /**
     * Defaults to 2 until readFrom or setLevel changes it.
     */
    private byte level = (byte)2;

    public static final byte MODE_OFF = 0;
    public static final byte MODE_ON = 0x01;
    public static final byte MODE_AUTO = 0x02;
    /**
     * Meant to hold one of the MODE_ constants, but readFrom and setMode store any byte unchecked.
     */
    private byte mode = MODE_OFF;

    /**
     * Package-level aliases for MODE_OFF and MODE_ON.
     */
    static final byte DEFAULT_MODE = MODE_OFF;
    static final byte ALTERNATE_MODE = MODE_ON;

    public void readFrom(ImaEvent reader, byte version)
    {
        enabled = reader.readBoolean();
        level = reader.readByte();

        mode = reader.readByte();

        flagged = reader.readBoolean();
    }

    public void writeTo(CommandBuffer writer, byte version)
    {
        writer.writeBoolean(enabled);
        writer.writeByte(level);
        writer.writeByte(mode);
        writer.writeBoolean(flagged);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public byte getLevel()
    {
        return level;
    }

    public void setLevel(byte level)
    {
        this.level = level;
    }

    public boolean isFlagged()
    {
        return flagged;
    }

    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }

    public byte getMode()
    {
        return mode;
    }

    public void setMode(byte mode)
    {
        this.mode = mode;
    }

    public String toString()
    {
        return "IMA_SpeedFlashInfo";
    }
}
