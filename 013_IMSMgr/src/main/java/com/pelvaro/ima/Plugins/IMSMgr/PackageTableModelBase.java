/*
 * Base for the read-only package table rows: columns have no preset widths, no cell is editable,
 * and setValueAt discards whatever it is given.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.TableRow;

//////////////////////////////////////////////////////////////////////////////
// PackageTableModelBase

public abstract class PackageTableModelBase extends TableRow
{
    public PackageTableModelBase()
    {
        super();
    }
    public int[] getColumnWidths()
    {
        return null;
    }

    @Override
    public boolean isCellEditable(int col)
    {
        return false;
    }

    @Override
    public void setValueAt(Object data, int col)
    {
    }

}
