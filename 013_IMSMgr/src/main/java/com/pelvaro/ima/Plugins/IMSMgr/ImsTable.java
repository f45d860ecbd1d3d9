/*
 * ObjectTable whose row model is an ImsRowModel, so editability and edited values go to each
 * ResourceRecord row; the owning view is handed to that model.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.ObjectTable;
import com.pelvaro.ima.Ext.Widgets.table.ObjectTableModel;

public class ImsTable extends ObjectTable {
    private final ImsTableView owner;

    public ImsTable(ImsTableView owner, Class dataType, int[] widths) {
        super(dataType, widths);

        this.owner = owner;
    }

    protected ObjectTableModel createRowModel() {
        return new ImsRowModel(owner, this);
    }
}
