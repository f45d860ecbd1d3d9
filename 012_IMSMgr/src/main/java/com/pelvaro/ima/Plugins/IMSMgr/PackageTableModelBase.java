package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

/**
 * Default column widths, editing and value setting for the table rows of
 * this plugin.
 */
public abstract class PackageTableModelBase extends ReflectiveTableModel
{
    /**
     * Null widths, a no-op setValueAt and read-only columns are defaults for subclasses to
     * override.
     */
    public int[] getColumnWidths()
    {
        return null;
    }

    public void setValueAt(Object obj, int i)
    {
    	// No default behaviour.
    }

    public boolean isEditable(int column)
    {
        return false;
    }
}
