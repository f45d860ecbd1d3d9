/*
 * An account reference shown in lists. Its display name is worked out once and cached, and each
 * instance has a sequential id. writeTo sends only the domain key.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * An account reference shown in lists, with a cached display name.
 */
public class PrinterItem extends UserEntry implements DisplayItem
{
    private static final String unknownName = PrinterMgrPlugin.getString(
                                                                  "UNKNOWN_NAME");

    private String cachedName;

    public String getName()
    {
        return getAccountName();
    }

    /**
     * The first call takes the display name from the node if one is set, or else from the domain
     * key, and keeps it. Later calls return the cached text even if the node changes afterwards.
     */
    public String resolveName()
    {
        if (cachedName == null)
        {
            if (getNode() != null)
                cachedName = getNode().toString();
            else
                cachedName = AccountEntry.toDisplayName(AccountEntry.keyFor(getDomainKey()));
        }

        return cachedName;
    }

    public String getKey() { return getDomainKey(); }

    /** Unique ID **/

    private static long nextId = 0;
    /**
     * Ids increase with each instance created: 0, 1, 2, and so on.
     */
    private HexId id = new HexId(nextId++);

    public HexId getId() { return id; }

    /*
     *  Class idioms
     */

    public PrinterItem()
    {
        // Starts with the localized unknown-name text as its account name.
        super(unknownName, 2);
    }

    public PrinterItem(UserEntry serverItem, ListEntry printerEntry)
    {
        super(serverItem);
        // The list entry becomes the node, so resolveName takes its display name from that entry.
        setNode(printerEntry);
    }

    public void readFrom(ImaEvent in) { readUserName(in); }

    public void writeTo(CommandBuffer out) { out.writeString(getDomainKey()); }

    public boolean accepts(Platform platform) { return true; }

    /*
     * DisplayItem implementation
     */

    public ImageIcon getIcon() { return super.getIcon(); }
    public ListCellRenderer getRenderer() { return IconCellRenderer.sharedRenderer; }
}
