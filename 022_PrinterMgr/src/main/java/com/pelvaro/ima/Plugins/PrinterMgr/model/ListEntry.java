package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.UserSAL.Account;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * Encapsulates the abstraction of a data entry for display by a list.
 */
public class ListEntry extends Account implements DisplayItem
{
    public Account asBase() { return this; }

    /** Unique ID **/

    private static int nextId = 0;
    /**
     * Each instance takes the next value of a static counter, so ids follow creation order among
     * ListEntry objects.
     */
    private ObjectId id = new ObjectId(nextId++);

    public String getName() { return toString(); }
    public ObjectId getId() { return id; }

    /*
     *  Class idioms
     */

    public ListEntry() {}

    public ListEntry(Account source) { super(source); }

    public void readFrom(DataReader in) { read(in); }

    /**
     * Orders entries by creation id only, not by name, so a sorted list keeps the order in which
     * entries were created.
     */
    public int compareTo(Object obj) {
		ListEntry e = (ListEntry) obj;
        if(id.value - e.id.value == 0)
                return 0;
        return (id.value < e.id.value ? -1 : 1);
    }

	public void writeTo(DataWriter out) { }

    public boolean accepts(Platform platform) { return true; }

    /*
     * DisplayItem methods.
     */

    public ImageIcon getIcon() { return getAccountIcon(); }
    public ListCellRenderer getRenderer() { return renderer; }
    /**
     * One renderer instance is shared by every entry.
     */
    public static final ListCellRenderer renderer = new IndentedCellRenderer2();
}
