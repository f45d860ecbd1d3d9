package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;

/**
 * The table object for IMS.
 */
public class IMSTable extends SortableTable
{
    //	the view that is associated with this table object
    private final IMSTableView owner;

    public IMSTable( IMSTableView parent, Class cl, int[] initialWidths )
    {
        super( cl, initialWidths );
        this.owner = parent;
    }

    /**
     * Supplies IMSTableModel, which asks each row object about editability and passes edited
     * values to it.
     */
    protected DataTableModel createRowModel()
    {
        return new IMSTableModel( owner, this );
    }
}
