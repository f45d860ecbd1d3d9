/*
 * Holds six SpeedBrowse settings and copies them to and from a command stream. readFrom and
 * writeTo handle the same six values in the same order, so a record written by writeTo reads back
 * unchanged. A change to the order in one method must be made in the other. The setters store
 * values without checks.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

/**
 * Holds the SpeedBrowse settings
 *
 */
public class SpeedBrowseInfo
{
    /**
     * Initial values: enabled and active true; forced, cached and secure false; level 0. readFrom
     * overwrites all six.
     */
    private boolean enabled = true;
    private boolean forced = false;
    private boolean cached = false;
    private byte level = 0;
    private boolean secure = false;
    private boolean active = true;

    public void readFrom(ImaEvent reader, byte version)
    {
        enabled = reader.readBoolean();
        forced = reader.readBoolean();
        cached = reader.readBoolean();
        // level is the single byte among five booleans, between cached and secure; every read
        // after it depends on its position.
        level = reader.readByte();
        secure = reader.readBoolean();
        active = reader.readBoolean();
    }

    public void writeTo(CommandBuffer writer, byte version)
    {
        writer.writeBoolean(enabled);
        writer.writeBoolean(forced);
        writer.writeBoolean(cached);
        writer.writeByte(level);
        writer.writeBoolean(secure);
        writer.writeBoolean(active);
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
        // Returns a fixed label, not the field values.
        return "IMA_SpeedBrowseInfo";
    }
}
