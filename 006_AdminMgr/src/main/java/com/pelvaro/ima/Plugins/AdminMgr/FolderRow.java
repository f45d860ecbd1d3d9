/*
 * Supplies one two-column table row for a folder node: column 0 is a ValueCell built from the node
 * and column 1 is a localized type label. getValue, getColumnClass and setValue all switch on the
 * same column index, and getColumnNames gives the headers in that order. Column classes are loaded
 * by name once and cached in static fields shared by every instance. A row built with a null node
 * returns null in both columns; ObjectView uses such a row as its empty fallback view.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.ValueCell;

public class FolderRow extends ReflectiveTableModel {
    
    /**
     * The node shown; when null, nameWidget is never created and getValue returns null for both
     * columns.
     */
    private ResourceTreeNode item;

    /**
     * Holds the last text written to column 0 through setValue; getValue never reads it and
     * returns nameWidget instead.
     */
    private String name = null;

    private ImageIcon icon = null;

    /**
     * Starts as the localized "Folder" label and is returned for column 1 only when item is
     * non-null; setValue(1, ...) replaces it.
     */
    private String type;

    private ValueCell nameWidget = null;

    /**
     * Static cache, filled by the first getColumnClass(0) call on any instance.
     */
    static Class nameWidgetClass;

    static Class stringClass;

    /**
    * The only constructor for this class.
    * @param source The item shown in this row, or null.
    */
    public FolderRow(ResourceTreeNode source) {
        item = source;

        if (item != null)
            nameWidget = new ValueCell(item);

        type = AdminMgrPlugin.localize("Folder");
    }

    public ResourceTreeNode getItem() {
        return item;
    }

    /**
     * Maps a column index to its cell value; any index other than 0 or 1 yields null, so
     * getValue(2) returns null.
     */
    public Object getValue(int j) {
        switch (j) {
            case 0 :
                return nameWidget;
            case 1 :
                return item == null ? null : type;
            default :
                return null;
        }
    }

    /**
     * Returns the class of the values in column <code>j</code>.
     *
     * @return the class of the values in the column.
     */
    public Class getColumnClass(int j) {
        switch (j) {
            case 0 :
                // The assignment inside the conditional stores the loaded class in the static
                // cache, so only the first call reaches Class.forName.
                return (nameWidgetClass == null) ? nameWidgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.ValueCell") : nameWidgetClass;
            case 1 :
                return (stringClass == null) ? stringClass = loadClass("java.lang.String") : stringClass;
            default :
                // Columns past 1 report String, the same class as column 1.
                return (stringClass == null) ? stringClass = loadClass("java.lang.String") : stringClass;
        }
    }

    /**
     * Header order matches getValue: index 0 is the localized "Name" and index 1 the localized
     * "Type".
     */
    static public String[] getColumnNames() {
        return new String[] { AdminMgrPlugin.localize("Name"), AdminMgrPlugin.localize("Type") };
    }

    /**
     * Both columns cast obj to String, so any other type throws ClassCastException; column 0 also
     * pushes the text into the cell widget, and other indices are ignored.
     */
    public void setValue(int j, Object obj) {
        switch (j) {
            case 0 :
                name = (String) obj;
                nameWidget.setText(name);
                break;
            case 1 :
                type = (String) obj;
                break;
        }
    }

    /**
     * Rethrows the checked ClassNotFoundException as NoClassDefFoundError, an Error, so
     * getColumnClass needs no throws clause or try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
