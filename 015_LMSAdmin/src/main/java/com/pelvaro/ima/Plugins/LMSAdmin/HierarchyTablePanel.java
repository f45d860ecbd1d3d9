/*
 * Shows evaluators, the servers they handle directly and the server groups they use as a
 * three-column table in a popup panel, and passes the clicked cell's item to the plugin session as
 * the current selection. The populate method turns the evaluator map into one heading row per
 * evaluator followed by one row per server. When reloading, refreshView must run first: it removes
 * the scroll pane, shows the loading view and clears the rows, which populate then refills before
 * attaching a new scroll pane. Each cell click goes through valueChanged, which maps the item in
 * that cell to an id for the session.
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

public class HierarchyTablePanel extends AbstractPopupPanel implements ListSelectionListener
{
    /**
     * The model hands back a whole TableRow for any cell, and valueChanged picks the cell's item
     * out of it by column.
     */
    ApplicationsTable table = null;
    /**
     * Created only by populate after a load is pending, and removed again by refreshView; it stays
     * null until the first such populate.
     */
    JScrollPane sp = null;

    public HierarchyTablePanel(PluginSession session)
    {
        super(session);
        Vector headers = new Vector();
        headers.addElement(this.session.localizeString("EVALUATORS_COL"));
        headers.addElement(this.session.localizeString("APPLICATIONS_COL"));
        headers.addElement(this.session.localizeString("SERVERS_COL"));
        table = new ApplicationsTable(headers);
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setOwner(this);
        table.getTableHeader().setReorderingAllowed(false);
        // Listening on both the column and the row selection models means that moving to another
        // cell in the same row, or to another row in the same column, each reaches valueChanged.
        table.getColumnModel().getSelectionModel().addListSelectionListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        table.addFocusListener( new EvaluatorFocusListener(this) );
    }

    public void refreshView()
    {
        // When the table is showing, it is swapped out for the loading view; if a load is already
        // pending, the panel is left as it is and only the rows are cleared.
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
     * Map values must be ItemNode and are read in the map's key order. Example: evaluator E has
     * direct servers S1 and S2, and group G holds S3 and S4 for E. The rows are [E,-,-], [-,server
     * label,S1], [-,-,S2], [-,G,S3], [-,-,S4], where - is the inherited empty text.
     */
    public void populate(TreeMap evaluatorTree)
    {
        TableRow row = null;
        Object evalGroup = null;
        Object appGroup = null;
        Object serverGroup = null;
        Object server = null;
        Object value = null;
        int i = 0;

        for (Iterator iter = evaluatorTree.values().iterator(); iter.hasNext();)
        {
            ItemNode applicationNode = (ItemNode)iter.next();
            Vector v = new Vector();
            v.addElement(applicationNode);
            v.addElement(emptyText);
            v.addElement(emptyText);
            TableRow eval = new TableRow(v);
            // startRow is called once per evaluator, so the evaluator row and every server row
            // after it form one group; only the evaluator row is added with true.
            table.startRow();
            table.addRow(eval, true);
            if( applicationNode.valueChildren != null )
            {
                i = 0;
                for (Iterator iter2 = applicationNode.valueChildren.values().iterator(); iter2.hasNext();)
                {
                    i++;
                    server = (ServerItem)iter2.next();
                    Vector v1 = new Vector();
                    v1.addElement(emptyText);
                    // Only the first direct server carries the label, so the label heads that
                    // block of rows.
                    if( i == 1 )
                        v1.addElement(session.localizeString("SERVER_EVALUATOR"));
                    else
                        v1.addElement(emptyText);
                    v1.addElement(server);
                    TableRow thisRow = new TableRow(v1);
                    table.addRow(thisRow, false);
                }
            }
            if( applicationNode.groupChildren != null )
            {
                for (Iterator iGroup = applicationNode.groupChildren.values().iterator(); iGroup.hasNext(); )
                {
                    GroupNode groupNode = (GroupNode)iGroup.next();
                    for (Iterator iter3 = groupNode.entries.values().iterator(); iter3.hasNext(); )
                    {
                        EvaluatorGroup group = (EvaluatorGroup)iter3.next();
                        // A group's entries can belong to several evaluators. Only an entry whose
                        // evaluator prints the same text as this node is listed, so the match is
                        // by string rather than by identity.
                        if( group.evaluator.toString().equals(applicationNode.toString()) )
                        {
                            // The counter restarts for each matching entry, so the group name
                            // appears again on the first server of every such entry.
                            i = 0;
                            for (Iterator iter4 = group.servers.values().iterator(); iter4.hasNext();)
                            {
                                i++;
                                server = (ServerItem)iter4.next();
                                Vector v1 = new Vector();
                                v1.addElement(emptyText);
                                if( i == 1 )
                                    v1.addElement(groupNode);
                                else
                                    v1.addElement(emptyText);
                                v1.addElement(server);
                                TableRow thisRow = new TableRow(v1);
                                table.addRow(thisRow, false);
                            }
                        }
                    }
                }
            }
        }
        // Only the first populate after refreshView builds a fresh scroll pane, and validate then
        // lays out the newly added component.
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
        // Intermediate events fired while the selection is still being dragged are skipped.
        if( e.getValueIsAdjusting() )
            return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (!lsm.isSelectionEmpty())
        {
            int row = table.getSelectedRow();
            int col = table.getSelectedColumn();
            if( (row < 0) || (col < 0) )
                return;
            TableRow tableRow = (TableRow)table.getModel().getValueAt(row, col);
            if( tableRow != null )
            {
                Object item = tableRow.getColumnValue(col);
                // Types are tested in this order, so the first match supplies the id. A cell
                // holding anything else, such as the empty text, clears the session selection, and
                // so does an empty selection.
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
