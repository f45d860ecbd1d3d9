package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.UserSAL.Account;
import com.pelvaro.ima.Ext.UserSAL.AccountReference;
import com.pelvaro.ima.Ext.UserSAL.AccountSource;
import com.pelvaro.ima.Ext.UserSAL.AccountUtil;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * An account reference shown in lists, with a cached display name.
 */
public class PrinterItem extends AccountReference implements DisplayItem
{
    /**
     * Looked up once, when the class loads, and passed to the superclass by the no-argument
     * constructor.
     */
    private static final String unknownName = PrinterMgrPlugin.getString(
                                                                  "UNKNOWN_NAME");

    private String cachedName;

    public String getName()
    {
        return getAccountName();
    }

    /**
     * The name is computed on the first call and cached, so later calls return it even if the
     * account is replaced afterwards. With no account attached, it is formatted from the decoded
     * account id.
     */
    public String resolveName()
    {
        if (cachedName == null)
        {
            if (getAccount() != null)
                cachedName = getAccount().toString();
            else
                cachedName = Account.formatName(AccountUtil.decode(getAccountId()));
        }

        return cachedName;
    }

    public String getKey() { return getAccountId(); }

    /** Unique ID **/

    private static long nextId = 0;
    /**
     * Each instance takes the next value of a static counter, separate from the one in ListEntry.
     */
    private ObjectId id = new ObjectId(nextId++);

    public ObjectId getId() { return id; }

    /*
     *  Class idioms
     */

    public PrinterItem()
    {
        super(unknownName, 2);
    }

    public PrinterItem(AccountSource serverItem, ListEntry printerEntry)
    {
        super(serverItem);
        setAccount(printerEntry);
    }

    public void readFrom(DataReader in) { readAccount(in); }

    /**
     * Only the account id is written.
     */
    public void writeTo(DataWriter out) { out.write(getAccountId()); }

    public boolean accepts(Platform platform) { return true; }

    /*
     * DisplayItem implementation
     */

    public ImageIcon getIcon() { return getReferenceIcon(); }
    public ListCellRenderer getRenderer() { return IconCellRenderer.sharedRenderer; }
}
