package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.SmartTable;
import com.pelvaro.ima.Ext.Widgets.table.SmartTableModel;

/**
 * The table model that will respond to model request from the AWT and adapt those requests to the underlying model for
 * this table.
 */
public class IMSTableModel extends SmartTableModel
{
    //	the table whose rows this model reads and edits
    SmartTable table;

    private final IMSTableView owner;

    /**
     * @param table the underlying tableview object
     */
    public IMSTableModel( IMSTableView owner, SmartTable table )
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
        PackageTableModelBase source = (PackageTableModelBase)table.getRowObject( row );
        return source.isColumnEditable( column );
    }

    public void setValueAt( Object data, int row, int column )
    {
        PackageTableModelBase source = (PackageTableModelBase)table.getRowObject( row );
        // The value goes to the row object. No table change event is fired here.
        source.setColumnValue( data, column );
    }
}
