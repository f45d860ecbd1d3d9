package com.pelvaro.ima.Ext.Widgets.table;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Each row is a ReflectiveTableModel. The owning table supplies column names and lets the sorter
 * restore its selection.
 */
public class DataTableModel
	extends AbstractTableModel
{
	/**
	 * Returns the model description.
	 * @return String
	 */
	public String toString()
	{
		return "IMATableModel";
	}//toString

	/**
	 * the column names
	 */
	protected String[] columnNames = null;
	
	/**
	 * the array of rows
	 */
	protected Vector rows;

	/**
	 * the associate table
	 */
	protected SortableTable table;

	/**
	 * the constructor
	 * @param table the new table
	 */
	public DataTableModel(SortableTable table)
	{
		rows = new Vector(4);
		this.table = table;
	}//DataTableModel

	/**
	 * Returns the valueAt.
	 * @param row the row index
	 * @param col the column index
	 * @return Object the value
	 */
	public Object getValueAt(int row, int col)
	{
		// row is a model index.
		return ((ReflectiveTableModel)rows.elementAt(row)).getValue(col);
	}//getValueAt

	/**
	 * Adds a row to the table
	 * @param row the new row
	 */
	public void addRow(ReflectiveTableModel row)
	{
		rows.addElement(row);
		// A single appended row at the end lets the sorter place it by binary search.
		fireTableRowsInserted(rows.size() - 1 , rows.size() - 1 );
	}//addRow

	/**
	 * Adds a lot of rows to the table
	 * @param rowsAdded the collection of rows
	 */
	public void addRows(Collection rowsAdded)
	{
		rows.addAll(rowsAdded);
		// With 5 rows, adding 3 fires rows 5..7. An empty collection fires a range whose first row
		// exceeds its last.
		fireTableRowsInserted(
			rows.size() - rowsAdded.size() , rows.size() - 1 );
	}//addRows

	/**
	 * Removes a row from the table
	 * @param row the row to be removed
	 */
	public void removeRow(ReflectiveTableModel row)
	{
		int index = rows.lastIndexOf(row);
		// Rows not in the model are ignored and fire nothing.
		if (index != -1)
		{
			rows.removeElement(row);
			fireTableRowsDeleted(index, index);
		}//if
	}//removeRow

	/**
	 * Clears the rows
	 */
	public void clearRows()
	{
		int lastRow = rows.size();
		if (lastRow > 0)
		{
			rows.removeAllElements();
			fireTableRowsDeleted(0, lastRow - 1);
		}//if
	}//clearRows

	/**
	 * performs the row update
	 * @param row the updated row
	 */
	public void rowUpdated(ReflectiveTableModel row)
	{
		int   rowIndex = rows.lastIndexOf(row);
		// A row not in the model yields index -1, which is passed on in the event.
		fireTableRowsUpdated(rowIndex, rowIndex);
	}//rowUpdated

	/**
	 * gets access to the number of rows
	 * @return int the number of rows
	 */
	public int getRowCount()
	{
		return rows.size();
	}//getRowCount

	/**
	 * Description: loads the column names
	 */
	private void loadColumnNames()
	{
		// Names are fetched once and cached. They stay unset while there is no table.
		if ((columnNames == null) && (table != null))
			columnNames = table.getColumnNames();
	}//loadColumnNames

	/**
	 * gets access to the column count
	 * @return int the column count
	 */
	public int getColumnCount()
	{
		loadColumnNames();
		return (columnNames == null) ? 0 : columnNames.length;
	}//getColumnCount

	/**
	 * gets access to the names of the columns
	 * @param col the column index
	 * @return String the column name
	 */
	public String getColumnName(int col)
	{
		loadColumnNames();
		return (columnNames == null) ? "" : columnNames[col];
	}//getColumnName

	/**
	 * Returns the columnClass.
	 * @return Class
	 */
	public Class getColumnClass(int col)
	{
		// Column classes come from the first row, so an empty model reports String for every
		// column.
		if (rows.size() == 0)
			return (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		else
			return ((ReflectiveTableModel) rows.firstElement()).getColumnClass(col);
	}//getColumnClass

	/**
	 * Returns the row.
	 * @param offset the row offset
	 * @return ReflectiveTableModel the row
	 */
	public ReflectiveTableModel getRow(int offset)
	{
		// Offsets past the end give null.
		return offset >= rows.size() ? null : (ReflectiveTableModel)rows.elementAt(offset);
	}//getRow

	/**
	 * Returns the rows.
	 * @return Vector the rows
	 */
	public Vector getRows()
	{
		// This is the backing Vector itself; changes made through it fire no events.
		return rows;
	}//getRows

	/**
	 * define the loadClass method
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}//try
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}//catch
	}//loadClass

	/** static definition of some classes used in the table part of the GUI	 */
	static Class stringClass;
}//DataTableModel
