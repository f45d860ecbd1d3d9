/*
 * Sortable table built from a ServerListTableRow: the caller supplies the initial column widths,
 * and the column names come from that row, fetched once and cached.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

/**
 * The table object for the jobs server list.
 */
public class JobsServerTable extends SortableTable
{
    ServerListTableRow source = null;

    public String toString()
    {
        return "JobsServerTable";
    }

    public JobsServerTable( ServerListTableRow serverListTableRow, int[] initialWidths )
    {
        columnWidths = initialWidths;
        source = serverListTableRow;
        super.initFromFlags( serverListTableRow.getClass(), false, true, -1 );
        // set the criteria for this table
        this.setCellSelectionEnabled( true );
        this.setColumnSelectionAllowed( true );
        this.setRowSelectionAllowed( true );
    }

    public String[] getColumnNames()
    {
        // Only the first call asks the row, so later changes to its names are not picked up.
        if( columnNames != null ) return columnNames;
        columnNames = source.getColumnNames();
        return columnNames;
    }
}
