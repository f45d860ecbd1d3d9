/*
 * Shows the application names from AppCacheRegistry in a one-column sortable table and keeps the
 * table in step with the cache. The constructor loads the current names and then registers as a
 * cache listener. Each cache update or refresh rebuilds the rows through setApps, which saves the
 * selected names first and reselects them by name afterwards. The table's model is a TableSorter
 * wrapping a DataTableModel: row edits and listings go through the inner model, while selected row
 * indices are read through the sorter the table displays.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.appselector;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.TableSorter;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ApplicationCacheListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ArrayEnumeration;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Component -- a panel in which you can select an App from the list of
 * applications in the application cache. This component updates itself if
 * the application cache is updated.
 * 
 */
public class AppSelectorPanel extends JPanel implements ApplicationCacheListener 
{
    protected SortableTable table = new SortableTable(AppListRow.class);
    
    public AppSelectorPanel()
    {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.addMouseListener(new DoubleClickAdapter(this));
        // Loads with append false, so the save-and-restore of the selection runs on the still
        // empty table.
        setApps(AppCacheRegistry.getApplications(), false);
        // From here on the registry calls applicationCacheUpdated; unregister or finalize removes
        // the listener again.
        AppCacheRegistry.addListener(this);
        setLayout(new BorderLayout());
        JScrollPane spane = new JScrollPane(table);
        spane.getViewport().setOpaque(true);
        spane.getViewport().setBackground(table.getBackground());
        add(spane,BorderLayout.CENTER);
    }

    public void unregister()
    {
        AppCacheRegistry.removeListener(this);
    }


    public void addApp(String appName)
    {
        AppListRow row = new AppListRow(appName);
        DataTableModel model =
                (DataTableModel)((TableSorter)table.getModel()).getModel();
        model.addRow(row);
    }

    public void removeApp(String appName)
    {
        // Scans in inner-model order and removes only the first row with an equal name, stopping
        // at once because removal shifts later indices; an absent name changes nothing.
        DataTableModel model =
                (DataTableModel)((TableSorter)table.getModel()).getModel();
        for (int i = 0; i < model.getRowCount(); i++)
        {
            if (appName.equals((String)model.getValueAt(i,0)))
            {
                model.removeRow(model.getRow(i));
                break;
            }
        }
    }

    public void onDoubleClick(MouseEvent e)
    {
    }

    public String[] getApps()
    {
        DataTableModel model =
                (DataTableModel)((TableSorter)table.getModel()).getModel();
        String[] apps = new String[model.getRowCount()];
        for (int i = 0; i < model.getRowCount(); i++)
        {
            apps[i] = (String)model.getValueAt(i,0);
        }
        return apps;
    }

    public void clear()
    {
        DataTableModel model =
                (DataTableModel)((TableSorter)table.getModel()).getModel();
        model.clearRows();
    }

    public void addApps(Enumeration e)
    {
        setApps(e, true);
    }

    /**
     * For each wanted name, selects the first row holding it and moves on; names not in the table
     * are skipped, and a duplicate name selects only its first row.
     */
    public void selectApps(String[] apps)
    {
        DataTableModel model =
                (DataTableModel)((TableSorter)table.getModel()).getModel();
        for (int i = 0; i < apps.length; i++)
        {
            for (int j = 0; j < model.getRowCount(); j++)
            {
                if (((String)model.getValueAt(j,0)).equals(apps[i]))
                {
                    // change selection, do not change current lead selection
                    table.changeSelection(j,0,false,true);
                    break;
                }
            }
        }
    }

    public int[] getSelectedRows()
    {
        return table.getSelectedRows();
    }

    public void setSelectionMode(int mode)
    {
        table.setSelectionMode(mode);
    }

    /**
     * Returns an empty string, not null, when nothing is selected; otherwise returns the first
     * name in selected-row order.
     */
    public String getFirstApp()
    {
        String[] apps = getSelectedApps();
        if (apps.length==0)
        {
            return "";
        }
        else
        {
            return apps[0];
        }
    }

    /**
     * Selected indices are rows of the displayed table, so values are read through the TableSorter
     * rather than the inner model; with no selection the array is empty, never null.
     */
    public String[] getSelectedApps()
    {
        int[] selectedRows = table.getSelectedRows();
        String[] selectedApps = new String[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++)
        {
            Object name = ((TableSorter)table.getModel()).getValueAt(selectedRows[i],0);
            selectedApps[i] = (String)name;
        }
        return selectedApps;
    }

    public Enumeration enumerateSelected()
    {
        String[] apps = getSelectedApps();
        return new ArrayEnumeration(apps);
    }

    public void applicationCacheUpdated()
    {
        setApps(AppCacheRegistry.getApplications(), false);
    }

    public void refresh()
    {
        setApps(AppCacheRegistry.getApplications(), false);
    }

    public void finalize() throws Exception
    {
        AppCacheRegistry.removeListener(this);
    }

    public String toString()
    {
        return "RmAppSelectorComponent";
    }

    /**
     * When replacing (append false), saves the selected names, clears the rows, adds the new ones
     * and reselects by name, so a cache refresh keeps the selection wherever the names survive;
     * appending skips the save, clear and reselect. Each element of the enumeration must be a
     * String.
     */
    protected void setApps(Enumeration e, boolean append)
    {
        String[] selectedApps = null;
        if (!append)
        {
            // save/restore the selection
            selectedApps = getSelectedApps();
        }

        DataTableModel model =
                (DataTableModel)((TableSorter)table.getModel()).getModel();
        if (!append)
        {
            model.clearRows();
        }

        // Collecting the rows first lets the model receive them in one addRows call.
        Vector v = new Vector();
        while (e.hasMoreElements())
        {
            String appName = (String)e.nextElement();
            v.addElement(new AppListRow(appName));
        }
        model.addRows(v);
        if (!append)
        {
            selectApps(selectedApps);
        }
        table.repaint();
    }
}
