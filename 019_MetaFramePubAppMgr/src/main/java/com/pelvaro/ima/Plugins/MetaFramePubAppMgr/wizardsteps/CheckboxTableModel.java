package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.Widgets.table.DataTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.FileTypesPanel;

import java.util.Vector;

/*
CheckboxTableModel

This is a subclass of DataTableModel that provides checkbox functionality for the first column.
*/
public class CheckboxTableModel extends DataTableModel
{
    /**
     * This must be set before setValueAt, setAllChecked or isCellEditable is called, because each
     * of them dereferences it.
     */
    private FileTypesPanel owner;

    public void setOwner( FileTypesPanel obj)
    {
        owner = obj;
    }

	public CheckboxTableModel( DataTable table)
	{
    super(table);
	}

    /**
     * Returns the model's own Vector, so changes made through it change the table rows.
     */
    public Vector getRows() {
        return rows;
    }

    /**
     * Checks or unchecks a single checkbox.
     */
    public void toggleValue(int row) {
        Boolean auto;
    
        // Column 0 must hold a Boolean. The new value goes through setValueAt, so the owner is
        // marked modified and rows with the same file type follow.
        auto = (Boolean)getValueAt(row,0);
        auto = new Boolean(!auto.booleanValue());
        setValueAt(auto, row, 0);
    }
		
	/**
	 * Sets the value of a cell in the checkbox column. Other columns
	 * are ignored.
	 */
	public void setValueAt(Object value, int row, int col) {
        if (col != 0)
		{
            return;
		}
		   
        // Each row element must be a FileTypeTableModel.
        FileTypeTableModel rd = ( FileTypeTableModel)rows.elementAt(row);
        rd.setAssociated(value);
	    owner.setModified( true);
    
	    // Every row whose file type equals this one, this row included, takes the same value. This
	    // keeps duplicate file types in step.
	    propagateRow( rd);
	}
		
	/**
	 * Gets the value of a cell in the table. If it is not a column managed
	 * by the checkbox, then the default behavior is followed.
	 */
	public Object getValueAt(int row, int col) {
        if (col != 0)
		{
            return super.getValueAt(row, col);
        }
		
        FileTypeTableModel rd = ( FileTypeTableModel)rows.elementAt(row);
		return rd.getAssociated();
	}     

    /**
     * Copies the checkbox value to all rows with the same file type.
     */
    private void propagateRow(FileTypeTableModel rd)
    {
        FileType ft = rd.getFileType();
        // This is a linear scan over all rows on every single change.
        for(int i=0; i<getRowCount(); i++)
        {
            FileTypeTableModel trd = (FileTypeTableModel)rows.elementAt(i);
            if(((Object)trd.getFileType()).equals(ft))
            {
                trd.setAssociated(rd.getAssociated());
            }
        }
    }

    /**
     * Checks or unchecks all the checkboxes.
     */
    public void setAllChecked(Boolean auto) {
        for (int row = 0; row < getRowCount(); row++) {
            FileTypeTableModel rd = ( FileTypeTableModel)rows.elementAt(row);
            rd.setAssociated(auto);
        }

	    // The owner is marked modified even when there are no rows. No propagation is needed here,
	    // because every row already got the same value.
	    owner.setModified( true);
    }

	/**
 	 * Makes the checkbox column the only editable columns.
	 */
	public boolean isCellEditable(int row, int col) {
		// Only column 0 is editable, and only while the owner is in mode 2. Otherwise the whole
		// table is read-only.
		if( owner.getMode() == 2 )
			return (col == 0);
		else return false;
	}
}
