/*
 * Scroll pane that shows a single-selection JobsServerTable seeded with one ServerListRow and
 * reports clicks and settled selection changes to an ItemEventListener. createTable builds and
 * wires the table and can be called again to replace it; the static methods at the end let package
 * classes reach the private handlers and fields by passing the view. setRowHandler stores a
 * ReplyContext that only getRowHandler reads.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import com.pelvaro.ima.Ext.Widgets.table.TableItem;

public class JobsServerTableView extends JScrollPane {
    public String toString() {
        return "JobsServerTableView";
    }

    /**
     * Null is allowed; the handlers skip the callback when it is missing.
     */
    private ItemEventListener listener;
    private JobsServerTable table;

    public JobsServerTable getTable() {
        return table;
    }

    private ReplyContext rowHandler;

    public void setRowHandler(ReplyContext rowHandler) {
        this.rowHandler = rowHandler;
    }

    public JobsServerTableView(ItemEventListener listener, ServerListRow serverListRow) {
        super();
        this.listener = listener;

        // Must run before the viewport lines below, which read the table field it sets.
        createTable(serverListRow);

        this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.getViewport().setOpaque(true);
        this.getViewport().setBackground(table.getBackground());
    }

    /**
     * Each call creates a new table with fresh mouse, selection and key listeners and swaps it
     * into the viewport; the viewport background set in the constructor is not touched here.
     */
    public JobsServerTable createTable(ServerListRow serverListRow) {

        int[] widths = serverListRow.getColumnWidths();
        table = new JobsServerTable(serverListRow, widths);
        table.setRowSelectionAllowed(true);
        table.setCellSelectionEnabled(true);

        table.addItem(serverListRow);
        table.refresh();

        MouseClickAdapter2 l = new MouseClickAdapter2(this);
        table.addMouseListener(l);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new JobListSelectionListener(this));
        table.addKeyListener(createKeyListener());

        this.setViewportView(table);

        return table;
    }

    /**
     * Reports only completed clicks, with the click count and the selected column alongside the
     * selected item.
     */
    private void onMouseEvent(MouseEvent event) {
        if (event.getID() == MouseEvent.MOUSE_CLICKED) {
            TableItem row = table.getSelectedItem();
            if (listener != null) {
                listener.onItemEvent(event.getClickCount(), row, table.getSelectedColumn());
            }
        }
    }

    private void onSelectionChanged(ListSelectionEvent e) {

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // Ignores events while the selection is still adjusting, and an empty selection produces
        // no callback.
        if (e.getValueIsAdjusting()) {
            return;
        } else {
            if (!lsm.isSelectionEmpty()) {
                TableItem row = table.getSelectedItem();
                if (listener != null) {
                    listener.onItemSelected(row);
                }
            }
        }
    }

    /**
     * With single selection the array holds at most one index; -1 means none is selected.
     */
    protected int getSelectedRow() {
        int selectedRowIndex = -1;
        int[] selectedIndices = table.getSelectedRows();

        if (selectedIndices != null) {
            if (selectedIndices.length > 0) {
                selectedRowIndex = selectedIndices[0];
            }
        }
        return selectedRowIndex;
    }

    /**
     * Indexes past the end clamp to the last row, e.g. 10 in a 3-row table selects row 2; negative
     * indexes, and any index on an empty table, leave the selection as it is. Returns
     * getSelectedRow afterwards.
     */
    protected int selectRow(int row) {

        int rowCount = table.getRowCount();

        if (row >= rowCount) {
            row = rowCount - 1;
        }
        if (row >= 0) {
            table.setRowSelectionInterval(row, row);
        }

        return getSelectedRow();
    }

    protected TableItem getRowAt(int rowIndex) {
        TableItem row = table.getItem(rowIndex);
        return row;
    }

    private KeyListener createKeyListener() {
        return new JobTableKeyListener(this);
    }

    static void onMouseEvent(JobsServerTableView view, MouseEvent event) {
        view.onMouseEvent(event);
    }

    static void onSelectionChanged(JobsServerTableView view, ListSelectionEvent e) {
        view.onSelectionChanged(e);
    }

    static JobsServerTable getTable(JobsServerTableView view) {
        return view.table;
    }

    static ItemEventListener getListener(JobsServerTableView view) {
        return view.listener;
    }

    static ReplyContext getRowHandler(JobsServerTableView view) {
        return view.rowHandler;
    }
}
