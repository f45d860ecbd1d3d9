package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;

/**
 * Holds the SpeedBrowse settings
 *
 */
public class SpeedBrowseInfo
{
    /**
     * These defaults stay until readFrom runs; enabled and active start true, the rest false or
     * zero.
     */
    private boolean enabled = true;
    private boolean forced = false;
    private boolean cached = false;
    private byte level = 0;
    private boolean secure = false;
    private boolean active = true;

    /**
     * The same six fields are read for every version value, in the order enabled, forced, cached,
     * level byte, secure, active.
     */
    public void readFrom(DataReader reader, byte version)
    {
        enabled = reader.readBoolean();
        forced = reader.readBoolean();
        cached = reader.readBoolean();
        level = reader.readByte();
        secure = reader.readBoolean();
        active = reader.readBoolean();
    }

    /**
     * Writes the fields in the same order readFrom reads them.
     */
    public void writeTo(DataWriter writer, byte version)
    {
        writer.write(enabled);
        writer.write(forced);
        writer.write(cached);
        writer.write(level);
        writer.write(secure);
        writer.write(active);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isForced()
    {
        return forced;
    }

    public void setForced(boolean forced)
    {
        this.forced = forced;
    }

    public boolean isCached()
    {
        return cached;
    }

    public void setCached(boolean cached)
    {
        this.cached = cached;
    }

    public byte getLevel()
    {
        return level;
    }

    public void setLevel(byte level)
    {
        this.level = level;
    }

    public boolean isSecure()
    {
        return secure;
    }

    public void setSecure(boolean secure)
    {
        this.secure = secure;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public String toString()
    {
        // Returns a fixed tag with no field values.
        return "IMA_SpeedBrowseInfo";
    }
}
