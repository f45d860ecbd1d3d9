package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/**
 * A JTable which, whenever the selection changes, sets the accessible name of the
 * selected cell's renderer component to the column name followed by the cell value.
 * Renderer components implementing {@link ColumnNameHolder} are also given the column name.
 */
public class AccessibleTable extends JTable 
{

    /**
     * This constructor loads the BLANK text eagerly; it is static, so it is loaded once and then
     * shared by all instances.
     */
    public AccessibleTable() 
    {
        if (blankText==null)
        {
            blankText = ResourceUtils.getStringOrDefault(ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle"), "BLANK", "Error Getting Localised String BLANK");
        }
    }


    public AccessibleTable(int numRows, int numColumns) 
    {
	super(numRows, numColumns);
    }


    public AccessibleTable(final Object[][] rowData, final Object[] columnNames) 
    {
	super(rowData, columnNames);
    }


    public AccessibleTable(TableModel dm) 
    {
	super(dm);
    }


    public AccessibleTable(TableModel dm, TableColumnModel cm) 
    {
	super(dm, cm);
    }


    public AccessibleTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) 
    {
	super(dm, cm, sm);
    }


    public AccessibleTable(final Vector rowData, final Vector columnNames) 
    {
	super(rowData, columnNames);
    }

    public void valueChanged(ListSelectionEvent e)
    {
	super.valueChanged(e);

	// Intermediate events while the selection is still adjusting are skipped; the name is set once
	// it settles.
	if (e.getValueIsAdjusting())
	{
	    return;
	}


	final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

	// Nothing is named in an empty table or when the selection is empty.
	if (getRowCount()>0 && lsm.isSelectionEmpty()==false)
	{

	    this.updateAccessibleName();
	}

    }

    public void columnSelectionChanged(ListSelectionEvent e)
    {
	super.columnSelectionChanged(e);

	if (e.getValueIsAdjusting())
	{
	    return;
	}


	final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

	if (getRowCount()>0 && lsm.isSelectionEmpty()==false)
	{

	    this.updateAccessibleName();
	}

    }


    private void updateAccessibleName()
    {
	// The lead index is the row most recently selected, so with several rows the name follows the
	// last one picked.
	final int row = getSelectionModel().getLeadSelectionIndex();
	final int column = getSelectedColumn();

	// The row bound guards a lead index left over after rows were removed; only
	// DefaultTableCellRenderer renderers get a name.
	if (row>=0 && column>=0 && row<getRowCount()
	    && getCellRenderer(row, column) instanceof DefaultTableCellRenderer)
	{

	    String columnName = "";
	    String value = "";


	    final Object valueFromTable = getValueAt(row, column);

	    if (valueFromTable!=null)
	    {
		value = valueFromTable.toString();
	    }


	    if (value!=null)
	    {
		value = value.trim();
	    }

	    // Null, empty or whitespace-only values are announced as the BLANK text.
	    if (value==null || value.length()==0)
	    {
		if (blankText==null)
		{
		    blankText = ResourceUtils.getStringOrDefault(ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle"), "BLANK", "Error Getting Localised String BLANK");
		}
		value=blankText;
	    }


	    // A missing column name becomes a single space.
	    columnName = getColumnName(column)==null ? " " : getColumnName(column).toString();


	    // getting the default cell renderer, and setting the text appropriately
	    final Component cellRendererComponent = getCellRenderer(row, column).getTableCellRendererComponent(this, valueFromTable, true, true, row, column);

	    // The name is the column name, a space and the value, e.g. "Name server1".
	    cellRendererComponent.getAccessibleContext().setAccessibleName(columnName + " " + value);

	    // additional information needed
	    if (cellRendererComponent instanceof ColumnNameHolder)
	    {
		((ColumnNameHolder) cellRendererComponent).setColumnName(columnName);
	    }


	}

    }



    private static String blankText=null;

}
