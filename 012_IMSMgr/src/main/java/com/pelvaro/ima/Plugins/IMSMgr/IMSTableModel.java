package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;

/**
 * The table model that will respond to model request from the AWT and adapt those requests to the underlying model for
 * this table.
 */
public class IMSTableModel extends DataTableModel
{
    //	the table whose rows this model reads and edits
    SortableTable table;

    private final IMSTableView owner;

    /**
     * @param table the underlying tableview object
     */
    public IMSTableModel( IMSTableView owner, SortableTable table )
    {
        super( table );
        this.owner = owner;
        this.table = table;
    }

    /**
     * Checks to see if the given row and column is allowed to be editable
     */
    public boolean isCellEditable( int row, int column )
    {
        // Every row object must be a PackageTableModelBase, or a ClassCastException is thrown.
        // Editability is decided per row and column by that object.
        PackageTableModelBase source = (PackageTableModelBase)table.getRow( row );
        return source.isEditable( column );
    }

    public void setValueAt( Object data, int row, int column )
    {
        PackageTableModelBase source = (PackageTableModelBase)table.getRow( row );
        // The value goes to the row object. No table change event is fired here.
        source.setValueAt( data, column );
    }
}
