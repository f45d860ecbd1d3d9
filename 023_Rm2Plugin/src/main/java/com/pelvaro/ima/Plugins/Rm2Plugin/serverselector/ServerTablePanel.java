package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.TableModelWrapper;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ArrayEnumeration;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DataUpdateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This widget represents a list of servers as a selectable table.
 */
public class ServerTablePanel extends JPanel implements DataUpdateListener
{
protected DocumentUtils serverSource;
protected SortableTable serverTable;

/**
 * Constructor: shows all servers from the data source
 */
public ServerTablePanel()
{
	super();

	serverTable = new SortableTable(ServerRow.class);
	serverTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	// Double clicks reach onDoubleClick, which does nothing in this class.
	serverTable.addMouseListener(new DoubleClickListener(this));
	serverSource = DocumentUtils.getInstanceFor((ResourceTreeNode) null);

	// Populates with append false. On the empty new table the saved selection is empty, so nothing
	// is reselected.
	populate(serverSource.getSortedNames().elements(), false);

	setLayout(new BorderLayout());

	// Hide the header
	serverTable.setTableHeader(null);

	JScrollPane scrollPane = new JScrollPane(serverTable);

	// Match the viewport background to the table
	scrollPane.getViewport().setOpaque(true);
	// The viewport takes the table's background so the area below the last row matches it.
	scrollPane.getViewport().setBackground(serverTable.getBackground());
	add(scrollPane, BorderLayout.CENTER);
	// On focus with no selection, the first row gets selected.
	serverTable.addFocusListener(new FirstRowFocusListener(this));
}

/**
 * Add a focus listener
 * @param fl
 * @return The table that the listener was added to.
 */
public SortableTable listenFocus(FocusListener fl)
{
	serverTable.addFocusListener(fl);
	return serverTable;
}

/**
 * Add a mouse listener
 * @param ml
 * @return The table that the listener was added to.
 */
public SortableTable listenMouse(MouseListener ml)
{
	serverTable.addMouseListener(ml);
	return serverTable;
}


/**
 * Set focus to server table
 */
public void requestFocus()
{
	serverTable.requestFocus();
}

/**
 * Register to be called back with updates from RM config data
 */
public void registerListener()
{
	serverSource.addListener(this);
}

/**
 * Add given server to table
 * @param item
 */
public void addServer(String item)
{
	DataTableModel model = (DataTableModel) ((TableModelWrapper)serverTable.getModel()).getModel();
	ServerRow row = new ServerRow(item);
	model.addRow(row);
}

/**
 * Remove the given server from table
 * @param item
 */
public void removeServer(String item)
{
	DataTableModel model = (DataTableModel) ((TableModelWrapper)serverTable.getModel()).getModel();
	int rowCount = model.getRowCount();
	// rowCount is read only once, which holds because the loop breaks right after the single
	// removal. Only the first matching row is removed.
	for (int i = 0; i < rowCount; i++)
	{
		String str = (String)model.getValueAt(i, 0);
		if (item.equals(str))
		{
			model.removeRow(model.getRow(i));
			break;
		}
	}
}

/**
 * Empty here, although the double-click listener still calls it.
 */
public void onDoubleClick(MouseEvent e)
{
}

/**
 * @return String array of all servers in table
 */
public String[] getServers()
{
	DataTableModel model = (DataTableModel) ((TableModelWrapper)serverTable.getModel()).getModel();
	String[] names = new String[model.getRowCount()];
	for (int i = 0; i < model.getRowCount(); ++i)
	    names[i] = (String)model.getValueAt(i, 0);

	return names;
}

/**
 * Remove all servers from display
 */
public void clearSelection()
{
	DataTableModel model = (DataTableModel)((TableModelWrapper)serverTable.getModel()).getModel();
	model.clearRows();
}

/**
 * Add given Enumeration of servers to list display
 * @param names
 */
public void addServers(Enumeration names)
{
	populate(names, true);
}

/**
 * Mark the given servers as selected
 * @param toSelect
 */
public void selectServers(String toSelect[])
{
	DataTableModel model = (DataTableModel) ((TableModelWrapper)serverTable.getModel()).getModel();
    // For each name, acts on the first matching row; names not in the table are skipped. A null
    // toSelect throws. Each matching row is added to the current selection.
    for (int toCheck = 0; toCheck < toSelect.length; ++toCheck)
    for (int i = 0; i < model.getRowCount(); i++)
    {
        String repeaterName = (String)model.getValueAt(i, 0);
        if (repeaterName.equals(toSelect[toCheck]))
        {
			serverTable.addRowSelectionInterval(i, i);
        	break;
        }
	}
}

/**
 * Return the row indicies of the selected entries in the table
 */
public int[] getSelectedRows()
{
	return serverTable.getSelectedRows();
}

/**
 * Set selection mode for table
 * @param mode One of ListSelectionModel.XXX values
 */
public void setSelectionMode(int mode)
{
	serverTable.setSelectionMode(mode);
}

/**
 * Get first selected server from in table
 * @return String of first selected server
 */
public String getFirstSelectedServer()
{
	// Returns an empty string, not null, when no row is selected.
	String[] selected = getSelectedServers();
	if (selected.length == 0)
	{
		return "";
	}

	return selected[0];
}

/**
 * Get all selected servers in table
 * @return String array of enabled servers
 */
public String[] getSelectedServers()
{
	// JTable returns selected row indices in ascending order, so names come back in table order.
	int[] selectedRows = serverTable.getSelectedRows();
	String[] names = new String[selectedRows.length];
	for (int i = 0; i < selectedRows.length; ++i)
		names[i] = (String) ((TableModelWrapper)serverTable.getModel()).getValueAt(selectedRows[i], 0);

	return names;
}

/**
 * Get Enumeration of all selected servers in list
 * @return Enumeration of selected servers
 */
public Enumeration getSelectedServersEnumeration()
{
	String[] names = getSelectedServers();
	return new ArrayEnumeration(names);
}

/*
 * @see DataUpdateListener#dataUpdated(int)
 */
public void dataUpdated(int type)
{
	// Only type 2 rebuilds the table, keeping selected names that are still present.
	if (type == 2)
		populate(serverSource.getSortedNames().elements(), false);
}

/**
 * Refresh all items in list
 */
public void refresh()
{
	populate(serverSource.getSortedNames().elements(), false);
}

/*
 * @see java.lang.Object#finalize()
 */
public void finalize() throws Exception
{
	serverSource.removeListener(this);
}

/**
 * @see java.lang.Object#toString()
 */
public String toString()
{
    return "RmServerSelectorComponent";
}

/**
 * Add items to table display; unless appending, the table is replaced and the selection kept
 * @param newItems
 * @param append
 */
protected void populate(Enumeration newItems, boolean append)
{
	// The selection is read before the clear below, because clearing the rows drops it. Appending
	// keeps both the rows and the selection.
	String[] selected = null;
	if (!append)
		selected = getSelectedServers();

	DataTableModel model = (DataTableModel) ((TableModelWrapper)serverTable.getModel()).getModel();
	if (!append)
		model.clearRows();

	// Rows are gathered first so that they are added in one addRows call.
	Vector tmpVector = new Vector();
	while (newItems.hasMoreElements())
	{
		String repeaterName = (String)newItems.nextElement();
		ServerRow row = new ServerRow(repeaterName);
		tmpVector.addElement(row);
	}

	model.addRows(tmpVector);
	// Reselects by name, so servers that are gone are skipped.
	if (!append)
		selectServers(selected);

	// Repaints after both the row change and the reselection.
	serverTable.repaint();
}

public void focusTable()
{
	serverTable.requestFocus();
}
}
