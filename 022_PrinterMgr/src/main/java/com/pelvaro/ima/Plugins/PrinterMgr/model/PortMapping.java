/*
 * A driver-name mapping from a source name to a target name on one platform. Each setter marks the
 * mapping dirty. readFrom stores the names in display form, and writeTo converts them back to
 * internal names and sends the id only when there is one. equals uses the id when both mappings
 * have one, and otherwise the source name (ignoring case), the target name and the platform.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterRegistry;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

public class PortMapping implements DisplayItem
{
    private String from;
    private String to;

    private Platform platform;

    private boolean dirty = false;

    private HexId id;

    public String getFrom() { return from; }
    public String getTo() { return to; }

    public Platform getPlatform() { return platform; }
    public void setDirty(boolean dirt) { dirty = dirt; }

    public boolean isDirty() { return dirty; }
    public void setFrom(String from)
    {
        this.from = from;
        setDirty(true);
    }

    public void setTo(String to)
    {
        // The target name is interned, while the source name set by setFrom is not.
        this.to = to.intern();
        setDirty(true);
    }

    public void setPlatform(Platform platform)
    {
        this.platform = platform;
        setDirty(true);
    }

    public HexId getId() { return id; }

    /*
     * Class idioms.
     */

    public PortMapping() {}

    /**
     * Copies only the names and platform. The copy has no id and is not dirty, so equals compares
     * it by field values.
     */
    public PortMapping(PortMapping copy)
    {
        from = copy.from;
        to = copy.to;
        platform = copy.platform;
    }

    public PortMapping(Platform platform)
    {
        // Empty names leave a new mapping invalid until setFrom provides a source.
        this.to = "";
        this.from = "";
        this.platform = platform;
    }

    /** Checks that the mapping has a non-empty source name and a
     *  non-null target name. */

    public boolean isValid()
    {
        // The target may be empty; only the source must be non-empty.
        return from != null && !from.equals("") && to != null;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        PortMapping o2 = (PortMapping)obj;

        if (id == null || o2.id == null)
        {
            return from.equalsIgnoreCase(o2.from) && to.equals(o2.to)
                && platform.equals(o2.platform);
        }
        else
        {
            return id.equals(o2.id);
        }
    }

    public boolean isSameEndpoint()
    {
        // Compares the names ignoring case and surrounding spaces, so " Foo" and "foo " count as
        // the same endpoint.
        return from.trim().equalsIgnoreCase(to.trim());
    }

    public int compareTo(Object obj)
    {
        PortMapping o2 = (PortMapping)obj;
        StringBuffer a = new StringBuffer();
        // The two strings are built by joining source, target and platform name, and compared with
        // String.compareTo, which is case-sensitive and does not use the collator.
        a.append(from).append(to).append(platform);
        StringBuffer b = new StringBuffer();
        b.append(o2.from).append(o2.to).append(o2.platform);
        return a.toString().compareTo(b.toString());
    }

    public void readFrom(ImaEvent in)
    {
        id = in.readBoValue();
        from = Driver.toDisplayName(in.readString());
        to = Driver.toDisplayName(in.readString());

        PrinterRegistry reg = PrinterRegistry.getInstance();
        platform = (Platform)reg.getPrinter(new HexId(in.readInt()));
    }

    public void writeTo(CommandBuffer out)
    {
        // A new mapping has no id, so the record then starts with the source name.
        if (id != null)
                out.writePayload(id);
        out.writeString(Driver.toInternalName(from));

        out.writeString(Driver.toInternalName(to));
        // The platform is written as the low byte of its id.
        out.writeByte((byte)platform.getId().value);
    }

    public boolean accepts(Platform platform) { return this.platform.equals(platform); }

    /*
     * DisplayItem implementation.
     */

    public ImageIcon getIcon() { return null; }
    public ListCellRenderer getRenderer() { return IconCellRenderer.sharedRenderer; }

    public String toString()
    {
        return "Mapping " + id + " on " + platform + " "
                + '"' + from + '"' + " -> " + '"' + to + '"';
    }
}
