/*
 * Holds one application or folder entry decoded from a reply event: an opaque reference, a display
 * name, an order, visibility flags, a type code, a small icon and a slash-separated path.
 * readFields fills every field from the reader in a fixed order. Until it runs, the accessors
 * return only what a constructor set. Two entries are equal when their references are equal, and
 * hashCode uses the same reference, so the two stay consistent.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 *
 * Represents a runtime application
 *
 */
public class PublishedApp2
{
    /**
     * Type codes decoded from the high four bits of the flags byte in readFields; isFolder is true
     * only for TYPE_DESKTOP and isApplication only for TYPE_APPLICATION.
     */
    public static final int TYPE_APPLICATION = 0;
    public static final int TYPE_DESKTOP = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_PLUGIN = 4;

    protected HexId data;
    protected String name;
    protected int order;
    protected boolean published;
    protected boolean hidden;
    protected int type;
    protected ImageIcon icon;
    protected String path;

    public PublishedApp2()
    {
    }

    /**
     * An application known by its reference and name only.
     */
    public PublishedApp2(HexId data, String name)
    {
        this.data = data;
        this.name = name;
    }

    /**
     * Returns the opaque reference associated with this published application
     */
    public HexId getData()
    {
        return data;
    }

    public void setData(HexId data)
    {
        this.data = data;
    }

    public String getName()
    {
        return name;
    }

    public boolean isVisible()
    {
        return !hidden;
    }

    public boolean isFolder()
    {
        return type == TYPE_DESKTOP;
    }

    public boolean isApplication()
    {
        return type == TYPE_APPLICATION;
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    /**
     * Gets the path of the application or folder in the form <br>
     * <b>parentFolder/childfolder/applicationName</b>
     * <br>or<br>
     * <b>parentFolder/childfolder/folderName</b>
     */
    public String getPath()
    {
        return path;
    }

    public void readFields(ImaEvent reader)
    {
        data = reader.readBoValue();
        name = reader.readString();
        order = reader.readByte();

        byte flags = reader.readByte();

        // Bit 0 is published, bit 1 hidden, bits 4 to 7 the type. Example: 0x12 gives published
        // false, hidden true and type 1, so isVisible is false and isFolder true. Masking with
        // 0xF0 before shifting keeps the type in 0..15 even though the byte is signed.
        published = (flags & 0x01) == 0x01;
        hidden = (flags & 0x02) == 0x02;
        type = (flags & 0xF0) >> 4;

        // A fixed 640-byte block is always read, so the path string that follows stays aligned;
        // the decoded image is then scaled down to 16x16.
        byte[] iconData = new byte[640];

        reader.readBytes(iconData, iconData.length);

        icon = new ImageIcon(IconCodec.toImage(iconData, 32).getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        path = reader.readString();

        // Remove the Applications in something like
        // Applications/folder/application
        path = path.substring("Applications".length(), path.length());

        if (path.startsWith("/"))
            path = path.substring(1, path.length());
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        // Any other type goes to Object.equals, which is false here because o cannot be this
        // object.
        if (!(o instanceof PublishedApp2))
            return super.equals(o);

        PublishedApp2 app = (PublishedApp2)o;

        // Compares only the references; name, path, order and flags play no part.
        return data.equals(app.data);
    }

    public int hashCode()
    {
        return data == null ? 0 : data.hashCode();
    }

    public String toString()
    {
        return getName();
    }
}
