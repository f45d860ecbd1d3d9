/*
 * A display-list wrapper around an account entry. Each instance takes a sequential id from a
 * static counter when it is created, and compareTo orders entries by that id, which is creation
 * order.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * Encapsulates the abstraction of a data entry for display by a list.
 */
public class ListEntry extends AccountEntry implements DisplayItem
{
    public AccountEntry asBase() { return this; }

    /** Unique ID **/

    private static int nextId = 0;
    /**
     * The first instance gets id 0, the next 1, and so on; copies made with the copy constructor
     * also get new ids.
     */
    private HexId id = new HexId(nextId++);

    public String getName() { return toString(); }
    public HexId getId() { return id; }

    /*
     *  Class idioms
     */

    public ListEntry() {}

    public ListEntry(AccountEntry source) { super(source); }

    public void readFrom(ImaEvent in) { loadAccountName(in); }

    public int compareTo(Object obj) {
		ListEntry e = (ListEntry) obj;
        // Equal ids give 0; otherwise the smaller id sorts first.
        if(id.value - e.id.value == 0)
                return 0;
        return (id.value < e.id.value ? -1 : 1);
    }

	public void writeTo(CommandBuffer out) { }

    public boolean accepts(Platform platform) { return true; }

    /*
     * DisplayItem methods.
     */

    public ImageIcon getIcon() { return super.getIcon(); }
    public ListCellRenderer getRenderer() { return renderer; }
    /**
     * A single renderer instance is shared by every entry.
     */
    public static final ListCellRenderer renderer = new IndentedCellRenderer2();
}
