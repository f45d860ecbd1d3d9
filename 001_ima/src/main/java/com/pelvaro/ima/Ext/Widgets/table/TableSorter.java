package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Profile.ProfileStore;

/**
 * This class involves itself in table events and listens
 * for changes or requests by the user to change the table
 * sorting arrangement.
 * <p>
 * The sorter can take n-keys for sorting.  Either ascending
 * or descending sort is applied to all sort columns.
 */
public class TableSorter
	extends TableModelWrapper
{
	/**
	 * the variable representing the sort columns list
	 */
	protected Vector    sortColumns = new Vector();

	/**
	 * the variable representing the sort order
	 */
	protected boolean   ascending = true;

	/**
	 * the variable representing the number of row comparisons since the last sort started
	 */
	protected int       changeCount;

	/**
	 * the variable representing the viewToModel array.
	 */
	protected int[]     viewToModel;

	/**
	 * Model columns whose header click does not sort the table (SortableTable.setColumnsUnsortable).
	 */
	java.util.BitSet unsortable = new java.util.BitSet();

	/**
	 * Returns the primarySortColumn.
	 * @return int
	 */
	public int getPrimarySortColumn()
	{
		// -1 means no sort is in effect; otherwise the first entry of sortColumns is the key that
		// decides first.
		if (sortColumns.isEmpty())
			return -1;
		else
			return ((Integer) sortColumns.firstElement()).intValue();
	}

	/**
	 * Returns the ascending.
	 * @return boolean
	 */
	public boolean isAscending()
	{
		return ascending;
	}

	/**
	 * the constructor
	 */
	public TableSorter()
	{
		// No model is wrapped yet, so the mapping starts empty rather than null.
		this.viewToModel = new int[0];
	}

	/**
	 * the constructor
	 * @param tableModel the table model
	 */
	public TableSorter(TableModel tableModel)
	{
		setModel(tableModel);
	}//p

	/**
	 * Description: sets the table model
	 * @param tableModel the table model
	 */
	public void setModel(TableModel tableModel)
	{
		// The mapping is resized before any re-sort reads it. A re-sort happens only while a sort
		// is set.
		super.setModel(tableModel);
		resetIndexes();
		if (!sortColumns.isEmpty())
			try
			{
				// The owning table from a DataTableModel lets the selection survive the re-sort.
				// Any other model type is re-sorted without keeping the selection.
				restoreSelection(((DataTableModel)tableModel).table);
			}//try
			catch (ClassCastException cce)
			{
				restoreSelection(null);
			}//catch
	}//setModel

	/**
	 * Shared by all sorters and used for the locale-aware order of string keys.
	 */
	static Collator collator = ImaContext.getCollator();

	/**
	 * Description: Compare two values in a given row of the represented table
	 * @param row1 the first row index
	 * @param row2 the second row index
	 * @param column the column offset
	 */
	public int compareRowsByColumn(int row1, int row2, int column)
	{
		// row1 and row2 are model indexes, not view indexes.
		Object value1 = wrappedModel.getValueAt(row1, column);
		Object value2 = wrappedModel.getValueAt(row2, column);        

		// Two nulls or the same object compare equal. A null sorts before any non-null value.
		if (value1 == value2)
			return 0;
		if (value1 == null)
			return -1;
		if (value2 == null)
			return 1;

		Class type = wrappedModel.getColumnClass(column);

		if (type == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))
			return compareStrings((String)value1, (String)value2);
		else if
			(type.getSuperclass() == (numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass))
			{
				// Compared as doubles, so longs above 2^53 can tie. 9007199254740993L and
				// 9007199254740992L both become 9007199254740992.0. A NaN compares equal to
				// everything.
				double n1 = ((Number)value1).doubleValue();
				double n2 = ((Number)value2).doubleValue();

				if (n1 < n2)
					return -1;
				else if (n1 > n2)
					return 1;
				else
					return 0;
			}//else if
		else if (type == (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass))
		{
			boolean b1 = ((Boolean)value1).booleanValue();
			boolean b2 = ((Boolean)value2).booleanValue();

			// false sorts before true.
			if (b1 == b2)
				return 0;
			else if (b1)    // Define false < true
				return 1;
			else
				return -1;
		}//else if
		else if (
			(comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable")) : comparableClass).isAssignableFrom(type))
			{
				// Comparable is used only when both values are instances of the declared column
				// class. Otherwise their toString forms are compared.
				if (type.isAssignableFrom(value1.getClass()) &&
				type.isAssignableFrom(value2.getClass()))
				{
					// The result is clamped to -1, 0 or 1. This lets compareRows negate it for
					// descending order.
					int result = ((Comparable)value1).compareTo((Comparable)value2);

					if (result < 0)
						return -1;
					else if (result > 0)
						return 1;
					else
						return 0;
				}
				else
					// Use string value
					return compareStrings(value1.toString(), value2.toString());
			}
			else
				return compareStrings(value1.toString(), value2.toString());
	}//compareRowsByColumn(int, int, int)

	/**
	 * Description: Compare two string values using locale specific string comparison
	 * @param value1 the first string
	 * @param value2 the second string
	 */
	protected int compareStrings(String value1, String value2)
	{
		if (value1 == value2)
			return 0;
		if (value1 == null)
			return -1;
		if (value2 == null)
			return 1;

		// Collator results are clamped the same way as other comparisons.
		int result = collator.compare(value1, value2);
		if (result < 0)
			return -1;
		else if (result > 0)
			return 1;
		return 0;
	}//compareStrings

	/**
	 * Description: Compare two rows of the table
	 * @param row1 the first row
	 * @param row2 the second row
	 */
	public int compareRows(int row1, int row2)
	{
		// Counts comparisons since restoreSelection last reset it to zero.
		changeCount++;
		int howMany = sortColumns.size();
		// Keys are tried in list order and the first non-zero result decides. Descending order
		// flips every key together.
		for (int i = 0; i < howMany; i++)
		{
			int column = ((Integer) sortColumns.elementAt(i)).intValue();
			int result = compareRowsByColumn(row1, row2, column);
			if (result != 0)
				return ascending ? result : -result;
		}//for
		return 0;
	}//compareRows

	/**
	 * Description: Reset indexes of the sorter
	 */
	public void resetIndexes()
	{
		// The model constructor reaches here before viewToModel has been assigned.
		if (viewToModel == null)
			viewToModel = new int[0];

		int[] oldIndex = viewToModel;
		int newSize = wrappedModel.getRowCount();

		// Only the length is compared. A change that keeps the row count keeps the current view
		// order.
		if (oldIndex.length == newSize)
			// No new rows added, didn't get any deleted
			return;

		viewToModel = new int[newSize];

		// When rows shrank, old entries may point past the new end, so the mapping becomes the
		// identity. For example, old length 5 and new length 3 give [0,1,2].
		if (oldIndex.length > newSize)
		{
			// Some rows deleted
			for (int i = 0 ; i < newSize ; i++)
				viewToModel[i] = i;
			return;
		}//if

		// Copy old values
		System.arraycopy(oldIndex, 0, viewToModel, 0, oldIndex.length);
		// When rows grew, the view order is kept and new model rows are appended at their own
		// index. For example, [2,0,1] growing to 5 rows gives [2,0,1,3,4].
		for (int i = oldIndex.length ; i < newSize ; i++)
			viewToModel[i] = i;
	}//resetIndexes

	/**
	 * redefinition of the table listener
	 */
	public void tableChanged(TableModelEvent evt)
	{
		// The mapping must match the model's row count before a sort or any listener reads through
		// it.
		resetIndexes();
		if (!sortColumns.isEmpty())
		{
			// Inserts may be placed by binary search. Every other change re-sorts the whole table.
			if (evt.getType() == TableModelEvent.INSERT)
				sortInsertedRows(evt.getFirstRow(), evt.getLastRow());
			else
				try {
					restoreSelection(((DataTableModel) super.getModel()).table);
				}//try
				catch (ClassCastException cce) {
					restoreSelection(null);
				}  //catch
		}//if
		else
			// Unsorted, the original event is forwarded once the mapping is consistent. Sorted
			// changes were already announced above in view order.
			super.tableChanged(evt);
	}//tableChanged

	/**
	 * Rows inserted at the end of the second half of the model are
	 * placed by binary search; any other insertion re-sorts the
	 * whole table.
	 */
	private void sortInsertedRows(int firstRow, int lastRow)
	{
		// With 10 rows, inserting rows 6..9 takes the binary search path. Inserting at row 5, or a
		// range not ending at row 9, re-sorts everything.
		if (firstRow == -1 ||
			firstRow <= wrappedModel.getRowCount()/2 ||
			lastRow != wrappedModel.getRowCount() - 1)
		{
			try
			{
				restoreSelection(((DataTableModel) super.getModel()).table);
			}//try
			catch (ClassCastException cce)
			{
				restoreSelection(null);
			}//catch
			return;
		}//if

		// Only contiguous rows towards end of list,
		// sort by do a binary search
		for (int i=firstRow ; i<=lastRow ; i++)
		{
			// resetIndexes left viewToModel[i] == i for appended rows, and view positions 0..i-1
			// are already sorted.
			int newRow = viewToModel[i];
			// lo and hi are exclusive bounds of the search over positions 0..i-1.
			int lo = -1, hi = i;

			int med = (i-1)/2;
			while (hi - lo > 1)
			{
				// hi will index the first item with a larger value,
				// and lo an item with the same or smaller value.
				if (compareRows(viewToModel[med], newRow) > 0)
					hi = med;
				else
					lo = med;
				med = hi == 0 ? -1 : (hi + lo)/2;
			}//while

			// The binary search leaves lo with a value with the
			// same or smaller value. We need to insert after this value
			int insertAt = lo + 1;

			// If value is already in the correct place very little
			// work is required
			int moveCount = i-insertAt;
			// Shifts positions insertAt..i-1 up by one, overwriting slot i, whose value is held in
			// newRow. Ties stay after equal rows, so the insertion is stable.
			if (moveCount > 0)
			{
				// Move all elements down over
				System.arraycopy(viewToModel, insertAt,
				viewToModel, insertAt+1, moveCount);
				viewToModel[insertAt] = newRow;
			}//if
			// Listeners are told of each placed row at its view position.
			super.tableChanged(new TableModelEvent(this, insertAt, insertAt,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}//for
	}//sortInsertedRows

	/**
	 * checks the model consistency
	 */
	public void checkModel()
	{
		// Only reports a mismatch; it does not repair the mapping.
		if (viewToModel.length != wrappedModel.getRowCount()) {
			System.err.println("Sorter not informed of a change in model.");
		}//if
	}//checkModel

	/**
	 * Description: sorts the rows and restores selection after the table changes
	 * @param table the table
	 */
	public void restoreSelection(SortableTable table)
	{
		// The selection is captured as model indexes before sorting, so it can be found again
		// after rows move.
		int[] selection = null;
		int[] values = null;

		if (table != null)
		{
			try
			{
				// A selected view row past the end of the mapping throws, and the selection is
				// then not restored.
				selection = table.getSelectedRows();
				values = new int[selection.length];
				for (int i=0; i<selection.length; i++)
					values[i] = viewToModel[selection[i]];
			}//try
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
				/* The current selection no longer matches the model */
				table = null;
			}//catch
		}//if

		checkModel();
		// Restarting the count means changeCount covers only this sort.
		changeCount = 0;
		// Following is a merge sort, runtime is O(n*log(n)) and requires
		// n extra space.
		mergeSort(viewToModel.clone(), viewToModel, 0, viewToModel.length);

		// This whole-table event clears the JTable selection, which is why the selection was
		// captured first and is re-added below.
		super.tableChanged(new TableModelEvent(this));

		if (table != null)
		{
			// Scan for selected items and modify "selection" array
			// to contain the new view indexes of selected items;
			// selectedCount holds how many were found.
			int selectedCount = 0;
			// A linear scan per selected row. Found view indexes overwrite the front of selection,
			// and entries past selectedCount are stale.
			for (int i = 0; i<values.length ; i++)
				for (int j=0 ; j<viewToModel.length ; j++)
					if (values[i] == viewToModel[j])
					{
						// Note!!! -- modifying item that was returned by
						// table call
						selection[selectedCount++] = j;
						break;
					}

			// ascending order so contiguous rows can be grouped
			Arrays.sort(selection);

			// Select the found rows
			int start, end;
			// Adjacent view indexes are grouped into one interval. For example, [2,3,4,7] adds
			// 2..4 and then 7..7.
			for (int i=0; i < selectedCount; i++)
			{
				start = selection[i];
				end = selection[i];
				while ((i+1) < selectedCount &&
					selection[i+1] == (end + 1))
					end = selection[++i];
				table.addRowSelectionInterval(start, end);
			}//for
		}//if
	}//restoreSelection

	/**
	 * Description: sorts the rows of the table
	 */
	public void sortRows()
	{
		// O(n²). It swaps whenever the earlier row compares greater than a later one.
		for (int i = 0; i < getRowCount(); i++)
		{
			for (int j = i + 1; j < getRowCount(); j++)
			{
				if ((compareRows(viewToModel[i], viewToModel[j]) > 0))
				{
					swapRows(i, j);
				}// if
			}// for
		}// for
	}//sortRows

	/**
	 * Merge sort that requires twice the space of an in-place
	 * algorithm and makes NlogN comparisons worst-case.
	 * @param src A copy of the array to be sorted, used as working array
	 * @param dest The array to be sorted
	 * @param low The start index
	 * @param high The end index
	 */
	public void mergeSort(int[] src, int[] dest, int low, int high)
	{
		// high is exclusive. Fewer than two elements need no work.
		int size = high-low;
		if (size < 2)
			return;

		// Recursively sort halves of dest into src
		int mid = (low+high)/2;
		// Halves are sorted with src and dest swapped, so src and dest must start with identical
		// contents. This is why restoreSelection passes a clone.
		mergeSort(dest, src, low, mid);
		mergeSort(dest, src, mid, high);

		// If list is already sorted, just copy from src to dest.
		if (size >= 4 && compareRows(src[mid-1], src[mid]) <= 0)
		{
			// The last element of the lower half is not greater than the first of the upper half,
			// so the halves are already in order. This shortcut applies only from 4 elements up.
			for (int i = low; i < high; i++)
				dest[i] = src[i];
			return;
		}//if

		// Otherwise, merge the sorted halves into dest
		int p = low;
		int q = mid;

		for (int i = low; i < high; i++)
		{
			// The upper half is taken only when strictly greater, so equal rows keep their
			// previous relative order.
			if (q < high && (
				p >= mid ||
				compareRows(src[p], src[q]) > 0))
				dest[i] = src[q++];
			else
				dest[i] = src[p++];
		}//for
	}//mergeSort

	/**
	 * Description: swaps the rows
	 * @param i the first row
	 * @param j the second row
	 */
	public void swapRows(int i, int j)
	{
		int tmp = viewToModel[i];
		viewToModel[i] = viewToModel[j];
		viewToModel[j] = tmp;
	}//swapRows

	/**
	 * Description: gets the value at defined position
	 * @param rowIndex the row offset
	 * @param columnIndex the column offset
	 * @return the value of the cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// rowIndex is a view index translated through the mapping. Indexes past the end give null
		// instead of throwing.
		checkModel();
		if (rowIndex >= viewToModel.length)
			return null;
		return wrappedModel.getValueAt(viewToModel[rowIndex], columnIndex);
	}//getValueAt

	/**
	 * Description: sets the value at defined position
	 * @param aValue the new value
	 * @param rowIndex the row offset
	 * @param columnIndex the column offset
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Writes to view rows past the end of the mapping are ignored.
		checkModel();
		if (rowIndex >= viewToModel.length)
			return;
		wrappedModel.setValueAt(aValue, viewToModel[rowIndex], columnIndex);
	}//setValueAt

	/**
	 * Description: sorts the table by the column
	 * @param column the user defined column
	 * @param table the event source table
	 */
	public void sortByColumn(int column, JTable table)
	{
		setSortColumn(column, true, table);
	}//sortByColumn

	/**
	 * Description: toggles the sorting order
	 * @param column the column to toggle
	 * @param table the event source table
	 * @param modifiers the mouse up modifiers
	 */
	public void toggleSort(int column, JTable table, int modifiers)
	{
		// Clicking the single current sort column flips its direction. Any other click makes that
		// column the only key, ascending unless shift was held.
		if (sortColumns.size() != 1 || ((Integer)sortColumns.firstElement()).intValue() != column)
			setSortColumn(column, modifiers == 0, table);
		else
			setSortColumn(column, !ascending, table);
	}//toggleSort

	/**
	 * Description: sets the sort column
	 * @param column the user defined column
	 * @param ascendingValues the ascending sorting
	 * @param table the event source table
	 */
	public void setSortColumn(int column, boolean ascendingValues, JTable table)
	{
		// Replaces all existing keys, then re-sorts and persists through saveSortState.
		ascending = ascendingValues;
		sortColumns.removeAllElements();
		sortColumns.addElement(new Integer(column));
		saveSortState(table);
	}//setSortColumn

	/**
	 * Description: sets the sort columns
	 * @param columns the user defined columns
	 * @param ascending the ascending sorting
	 * @param table the event source table
	 */
	public void setSortColumns(int[] columns, boolean ascending, JTable table)
	{
		// An empty array leaves the current sort unchanged.
		if (columns.length == 0)
			return;

		this.ascending = ascending;
		sortColumns.removeAllElements();

		for (int i=0; i<columns.length; i++)
			sortColumns.addElement(new Integer(columns[i]));

		saveSortState(table);
	}//setSortColumns

	/**
	 * Description: sets the sort columns
	 * @param columns the user defined columns
	 * @param ascending the ascending sorting
	 * @param table the event source table
	 */
	public void setSortColumns(Vector columns, boolean ascending, JTable table)
	{
		if (columns.isEmpty())
			return;

		this.ascending = ascending;
		sortColumns.removeAllElements();

		// Elements are added as given; compareRows casts each one to Integer.
		sortColumns.addAll(columns);
		saveSortState(table);
	}//setSortColumns

	/**
	 * Description: removes every sort key and shows the rows in model order again
	 * @param table the event source table
	 */
	public void clearSort(JTable table)
	{
		ascending = true;
		sortColumns.removeAllElements();
		for (int i = 0; i < viewToModel.length; i++)
			viewToModel[i] = i;
		super.tableChanged(new TableModelEvent(this));
		table.getTableHeader().repaint();
	}//clearSort

	/**
	 * Description: re-sorts the table and saves the sort state
	 * @param table the event source table
	 */
	public void saveSortState(JTable table)
	{
		try {
			// A table that is not a SortableTable is re-sorted without keeping its selection.
			restoreSelection((SortableTable) table);
		}//try
		catch (ClassCastException cce) {
			restoreSelection(null);
		}//catch

		// For table header we want to update the "sorted" indicator
		table.getTableHeader().repaint();

		// Sort state is persisted only for SortableTable, and only when a service type is set.
		if (!(table instanceof SortableTable))
			return;

		ResourceTreeNode type = ImaContext.getService().getCurrentObject();
		if (type == null)
			return;

		ProfileStore pstore = ImaContext.getProfile();

		// Save last sort state under unique key based on row object name
		String rowClassName = ((SortableTable)table).getRowClass().getName();
		// For example, "a.b.ServerRow" gives "ServerRow".
		String className = rowClassName.substring(rowClassName.lastIndexOf('.') + 1);
		// Sort columns 2 then 0, ascending, are stored as "[2, 0],true" under
		// "SortMode-<type>/ServerRow".
		pstore.putEntry(
		"ima",
		"Application Settings",
		"SortMode-"+type+"/"+className,
		sortColumns.toString() + "," + Boolean.toString(ascending),
		true);
		pstore.save();
	}//saveSortState

	/**
	 * Description: handles the click events
	 * @param table the table whose header was clicked
	 * @param evt the mouse event
	 */
	protected void handleClick(JTable table, MouseEvent evt)
	{
		// Converted to a model column, so sort keys do not shift when columns are reordered. A
		// click outside any column gives -1.
		int column = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(evt.getX()));

		if (evt.getClickCount() == 1 && column != -1 && !unsortable.get(column))
			toggleSort(column, table, evt.getModifiers() & InputEvent.SHIFT_MASK);
	}//handleClick

	/**
	 * Description: installs the mouse listeners on the table header
	 */
	public void installHeaderListener(JTable table)
	{
		// Column selection is turned off.
		table.setColumnSelectionAllowed(false);
		ColumnDragHandler colDragHandler = new ColumnDragHandler(this, table);
		JTableHeader th = table.getTableHeader();
		// The same handler receives both click and drag events from the header.
		th.addMouseListener(colDragHandler);
		th.addMouseMotionListener(colDragHandler);
	}//installHeaderListener

	/**
	 * define the loadClass method
	 */
	static Class loadClass(String name) {
		try {
			// The checked exception becomes an Error, so callers inside expressions need no
			// handler.
			return Class.forName(name);
		}//try
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}//catch
	}//loadClass

	/** static definition of some classes used in the table part of the GUI	 */
	static Class stringClass;
	/**
	 * These are loaded lazily on first use and then cached.
	 */
	static Class numberClass;
	static Class booleanClass;
	static Class comparableClass;

	/** static definition of some constants used in the table part of the GUI	 */
	static final double threshold = 10.0;
}//p
