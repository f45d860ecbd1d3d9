/*
 * Lists servers beside their evaluators in a two-column table in a popup panel and passes the id
 * of the clicked cell's item to the plugin session as the selection. refreshView swaps the table
 * for a loading view and empties it. populate then fills one row per server from the given map
 * and, when a load was pending, wraps the table in a new scroll pane. valueChanged runs on both
 * row and column selection changes and maps the cell's item to an id.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.helpers.ScrollPaneHelper;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerTablePanel extends AbstractPopupPanel implements ListSelectionListener
{
    ApplicationsTable table = null;
    JScrollPane sp = null;

    public ServerTablePanel(PluginSession session)
    {
        super(session);
        Vector headers = new Vector();
        headers.addElement(this.session.localizeString("SERVERS_COL"));
        headers.addElement(this.session.localizeString("EVALUATORS_COL"));
        table = new ApplicationsTable(headers);
        table.setOwner(this);
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        // Both selection models are watched, so moving between the two columns of one row also
        // updates the session.
        table.getColumnModel().getSelectionModel().addListSelectionListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        table.addFocusListener( new ServerFocusListener(this) );
    }

    public void refreshView()
    {
        // If a load is already pending, the loading view stays and only the rows are cleared.
        if (!loading) {
            remove(sp);
            showLoading();
        }
        table.clearRows();
    }

    public void clearSelection()
    {
        table.clearSelection();
    }

    /**
     * Map values must be ServerItem and are read in the map's key order.
     */
    public void populate(TreeMap serverTree)
    {
        TableRow row = null;

        for (Iterator iter = serverTree.values().iterator(); iter.hasNext();)
        {
            ServerItem server = (ServerItem)iter.next();
            Vector v = new Vector();
            // Servers with no evaluator get no row, so the table can hold fewer rows than the map
            // has entries.
            if( server.evaluator != null )
            {
                v.addElement(server);
                v.addElement(server.evaluator);
                TableRow serverRow = new TableRow(v);
                // Each server starts its own row group and is added with false.
                table.startRow();
                table.addRow(serverRow, false);
            }
        }
        // Only the first populate after refreshView attaches a scroll pane; later calls just add
        // rows to the table already shown.
        if (this.loading) {
            hideLoading();
            sp = new JScrollPane();
            sp.setViewportView(table);
            ScrollPaneHelper.configure(sp);
            add(sp, BorderLayout.CENTER);
            validate();
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if( e.getValueIsAdjusting() )
            return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (!lsm.isSelectionEmpty())
        {
            int row = table.getSelectedRow();
            int col = table.getSelectedColumn();
            if( (row < 0) || (col < 0) )
                return;
            // The model returns the whole TableRow for any cell, and the column index picks out
            // the item shown there.
            TableRow tableRow = (TableRow)table.getModel().getValueAt(row, col);
            if( tableRow != null )
            {
                Object item = tableRow.getColumnValue(col);
                // The first matching type supplies the id; any other cell content, or an empty
                // selection, clears the session selection.
                if( item instanceof ServerItem )
                {
                    ServerItem server = (ServerItem)item;
                    session.setSelection(server.id);
                } else if( item instanceof GroupNode )
                {
                    GroupNode group = (GroupNode)item;
                    session.setSelection(group.id);
                } else if( item instanceof ItemNode )
                {
                    ItemNode node = (ItemNode)item;
                    session.setSelection(node.id);
                } else
                    session.setSelection(null);
            }
        } else
            session.setSelection(null);
    }

}
