/*
 * Models one node in a network printer tree as a backslash-separated name plus a type code.
 * write() puts the name and type into a request, and read() fills the node from a reply. The name
 * helpers cut the path at its last backslashes.
 */
package com.pelvaro.ima.Ext.printer;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class NetworkPrinter
{
    /**
     * Type codes travel as the byte after the name, and read() checks for TYPE_PRINTER to decide
     * whether two more strings follow.
     */
    public static final byte TYPE_ROOT = 0;
    public static final byte TYPE_DOMAIN = 1;
    public static final byte TYPE_SERVER = 2;
    public static final byte TYPE_SHARE = 3;
    public static final byte TYPE_PRINTER = 4;
    
    private String name = "";
    private byte type = TYPE_ROOT;
    private String serverName = null;
    private String shareName = null;

    public void write(CommandBuffer buffer)
    {
        buffer.writeString(this.name);
        buffer.writeByte(this.type);
    }

    public void read(ImaEvent reply)
    {
        this.name = reply.readStringOrEmpty();
        this.type = reply.readByte();
        
        // Only printer entries carry server and share strings; other types reset both to null, so
        // a reused object keeps no earlier values.
        if (this.type == TYPE_PRINTER) {
            this.serverName = reply.readStringOrEmpty();
            this.shareName = reply.readStringOrEmpty();
        }
        else {
            this.serverName = null;
            this.shareName = null;
        }
    }
    
    public String getName()
    {
        return name;
    }

    /**
     * Takes the text after the last backslash, or after the last '!' when there is none; with
     * neither, idx stays -1 and the whole name comes back.
     */
    public String getBaseName()
    {
        int idx = name.lastIndexOf('\\');
        if (idx < 0) {
            idx = name.lastIndexOf('!');
        }
        return name.substring(idx + 1);
    }
    
    /**
     * For a printer, returns the segment before the last one, so \\host\lp gives host; for a
     * server, the last segment. A name with no backslash is returned whole, and other types give
     * null.
     */
    public String getComputerName()
    {
        if ((type != TYPE_PRINTER) && (type != TYPE_SERVER)) {
            return null;
        }
        int idx = name.lastIndexOf('\\');
        if (idx < 0) {
            return name;
        }
        if (type == TYPE_PRINTER) {
            String host = name.substring(0, idx);
            idx = host.lastIndexOf('\\');
            return host.substring(idx + 1);
        }
        return name.substring(idx + 1);
    }

    /**
     * Shares return their own last segment, and printers the one before it. Printers whose name
     * has only one backslash give null, as do names with none and all other types.
     */
    public String getParentName()
    {
        if ((type != TYPE_PRINTER) && (type != TYPE_SHARE)) {
            return null;
        }
        int idx = name.lastIndexOf('\\');
        if (idx < 0) {
            return null;
        }
        if (type == TYPE_SHARE) {
            return name.substring(idx + 1);
        }
        String parent = name.substring(0, idx);
        idx = parent.lastIndexOf('\\');
        if (idx < 0) {
            return null;
        }
        return parent.substring(idx + 1);
    }

    public byte getType()
    {
        return type;
    }
    
    public String getServerName()
    {
        return serverName;
    }

    public String getShareName()
    {
        return shareName;
    }
}
