package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckList2;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DataUpdateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This widget represents a list of servers as checked items.
 */
public class ServerListPanel extends JPanel implements DataUpdateListener
{
protected DocumentUtils serverSource;
protected CheckList2 listView;
/**
 * Names that repopulate leaves out. Null means every name is shown.
 */
protected Vector excluded;

/**
 * SELECTABLE and VISIBLE are both true, and READ_ONLY and EDITABLE are both false, so the pairs
 * are interchangeable as arguments.
 */
public static final boolean SELECTABLE = true;
public static final boolean READ_ONLY = false;
public static final boolean VISIBLE = true;
public static final boolean EDITABLE = false;

/**
 * Default constructor, shows all servers from the data source
 */
public ServerListPanel()
{
	this(SELECTABLE, VISIBLE, null);
}

/**
 * Constructor with specified parameters, shows all servers from the data source
 * @param selectable Not used
 * @param sortable Passed on to the check list
 */
public ServerListPanel(boolean selectable, boolean sortable)
{
	this(selectable, sortable, null);
}

/**
 * Constructor with specified parameters
 * @param selectable Not used
 * @param sortable Passed on to the check list
 * @param excluded Servers to exclude from display
 */
public ServerListPanel(boolean selectable, boolean sortable, Vector excluded)
{
	super();

	// Must be set before repopulate runs below, because repopulate reads it.
	this.excluded = excluded;

	listView = new CheckList2(sortable, RmPlugin.getString("SERVER_LIST_COL_HEADER"));
	serverSource = DocumentUtils.getInstanceFor((ResourceTreeNode) null);

	// Fills the list from the data source at construction. A caller's repopulate then replaces
	// these items.
	repopulate(serverSource.getSortedNames().elements());
	setLayout(new BorderLayout());
	add(listView, BorderLayout.CENTER);
}

/**
 * Set focus to server list box
 */
public void requestFocus()
{
	listView.requestFocus();
}

/**
 * Register to be called back with updates from RM config data
 */
public void registerListener()
{
	serverSource.addListener(this);
}

/**
 * Add given server to list display
 * @param item
 */
public void addServer(String item)
{
	listView.addItem(item, false);
	// Every add, even of a single item, ends with allItemsAdded.
	listView.allItemsAdded();
}

/**
 * Remove the given server from list display
 * @param item
 */
public void removeServer(String item)
{
	listView.removeItem(item);
}

/**
 * @return String array of all servers in list (selected & unselected)
 */
public String[] getServers()
{
	return listView.getItemNames();
}

/**
 * Remove all servers from display
 */
public void clearServers()
{
	listView.clearItems();
	// updateList follows clearItems so the display reflects the empty list.
	listView.updateList();
}

/**
 * Add given Enumeration of servers to list display
 * @param names
 */
public void addServers(Enumeration names)
{
	while (names.hasMoreElements())
	{
		String name = (String)names.nextElement();
		listView.addItem(name, false);
	}
	listView.allItemsAdded();
}

/**
 * Mark the given servers as selected
 * @param toSelect
 */
public void selectServers(String toSelect[])
{
	listView.checkNamed(toSelect);
}

/**
 * Set all servers in list as enabled/disabled
 * @param state servers enabled/disabled
 */
public void setEnabledState(boolean state)
{
	listView.setAllChecked(state);
}

/**
 * Get first server from selected servers in list
 * @return String of first server selected
 */
public String getFirstServer()
{
	String[] selected = getSelectedServers();
	// Returns an empty string, not null, when nothing is checked.
	if (selected.length == 0)
	{
		return "";
	}

	return selected[0];
}

/**
 * Get all enabled servers in list
 * @return String array of enabled servers
 */
public String[] getSelectedServers()
{
	Vector checked = listView.getCheckedNames();

	// Copies the checked names in order. With nothing checked this gives a zero-length array,
	// never null.
	String[] names = new String[checked.size()];
	for (int i = 0; i < checked.size(); ++i)
		names[i] = (String)checked.elementAt(i);

	return names;
}

/**
 * Get Enumeration of all selected servers in list
 * @return Enumeration of selected servers
 */
public Enumeration getSelectedServersEnumeration()
{
	return listView.getCheckedNames().elements();
}

/*
 * @see DataUpdateListener#dataUpdated(int)
 */
public void dataUpdated(int type)
{
	// Only type 2 triggers a rebuild; all other types are ignored.
	if (type == 2)
		refresh();
}

/**
 * Refresh all items in list
 */
public void refresh()
{
	// Rebuilds the whole list from the data source, which drops servers added with addServer.
	// Exclusions still apply.
	repopulate(serverSource.getSortedNames().elements());
}

/*
 * @see java.lang.Object#finalize()
 */
public void finalize()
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
 * Replace the list display with the given items, leaving out excluded servers
 * @param newItems
 */
protected void repopulate(Enumeration newItems)
{
	// Clears first so that the list holds only the new items.
	listView.clearItems();
	if (excluded != null)
	{
	    while (newItems.hasMoreElements())
	    {
	        String repeaterName = (String)newItems.nextElement();

	        boolean found = false;
	        // Compares each name with every excluded entry, so n names and m exclusions take n*m
	        // compares. Every excluded entry must be a String, or the cast throws.
	        for (int i = 0; i < excluded.size(); i++)
	            if (repeaterName.equals((String)excluded.elementAt(i)))
	                found = true;

	        if (!found)
	            listView.addItem(repeaterName, false);
	    }
	}
	else
	{
		// Without exclusions every name is added, duplicates included.
		while (newItems.hasMoreElements())
		{
			String repeaterName = (String)newItems.nextElement();
			listView.addItem(repeaterName, false);
		}
	}
	listView.allItemsAdded();
}
}
