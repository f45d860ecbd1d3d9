package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a report table, each a CellStyle; every cell of a row gives the row's CellStyle,
 * which the renderer asks for the cell's value.
 */
class RowTableModel extends AbstractTableModel
{
	private final DataTable table;
	private final Vector columnNames;
	private final Vector rows = new Vector();

	RowTableModel(DataTable table, Vector columnNames)
	{
		this.table = table;
		this.columnNames = columnNames;
	}

	public void addRow(CellStyle row)
	{
		rows.addElement(row);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeAllRows()
	{
		rows.removeAllElements();
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public String getColumnName(int column)
	{
		return String.valueOf(columnNames.elementAt(column));
	}

	public Class getColumnClass(int column)
	{
		return CellStyle.class;
	}

	public Object getValueAt(int row, int column)
	{
		return rows.elementAt(row);
	}
}
