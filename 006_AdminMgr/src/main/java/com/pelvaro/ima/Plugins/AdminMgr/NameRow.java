/*
 * Supplies a single-column table row that holds only a ValueCell built from a node. ObjectView
 * creates these for children that no data handler supplied rows for. Column 0 reports the
 * ValueCell class, loaded once into a static cache; every other column defers to the superclass.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.ValueCell;

public class NameRow extends ReflectiveTableModel {

    private ResourceTreeNode item;

    /**
     * Stays null when the row is built with a null node, so getValue(0) then returns null.
     */
    private ValueCell itemWrapper = null;

    static Class itemWrapperClass;

    /**
    * The only constructor for this class.
    */
    public NameRow(ResourceTreeNode source) {
        item = source;
        if (item != null)
            itemWrapper = new ValueCell(item);
    }

    /**
     * Returns the same node as getItem.
     */
    public ResourceTreeNode getSourceItem() {
        return item;
    }

    public ResourceTreeNode getItem() {
        return item;
    }

    public Object getValue(int j) {
        switch (j) {
            case 0 :
                return itemWrapper;
            default :
                return null;
        }
    } // getValue()

    /**
     * Returns the class of the values in column <code>j</code>.
     *
     * @return the class of the values in the column.
     */
    public Class getColumnClass(int j) {
        if (j == 0) {
            return (itemWrapperClass == null) ? itemWrapperClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.ValueCell") : itemWrapperClass;
        }

        // Columns other than 0 take their class from ReflectiveTableModel's own getColumnClass.
        return super.getColumnClass(j);
    }

    static public String[] getColumnNames() {
        return new String[] { AdminMgrPlugin.localize("Name")};
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
