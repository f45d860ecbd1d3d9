/*
 * Scroll pane around a single-selection ImsTable seeded with one ResourceRecord; clicks and
 * settled selection changes become ItemEventListener calls. Mouse, selection and key helper
 * objects are built with this view, and the static methods at the end give package classes access
 * to its private handlers and fields. A ReplyContext row handler can be attached with
 * setRowHandler.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import com.pelvaro.ima.Ext.Widgets.table.ObjectTable;
import com.pelvaro.ima.Ext.Widgets.table.TableItem;

public class ImsTableView extends JScrollPane {
    public String toString() {
        return "IMSTableView";
    }

    /**
     * May be null; both callbacks check it before use.
     */
    private ItemEventListener listener;
    private ObjectTable table;

    public ObjectTable getTable() {
        return table;
    }

    /**
     * Null until setRowHandler is called; this class itself only hands it out through the static
     * getRowHandler.
     */
    private ReplyContext rowHandler;

    public void setRowHandler(ReplyContext rowHandler) {
        this.rowHandler = rowHandler;
    }

    public ImsTableView(ItemEventListener listener, ResourceRecord rowObj) {
        super();

        this.listener = listener;

        int[] widths = rowObj.getColumnWidths();
        table = new ImsTable(this, rowObj.getClass(), widths);
        table.addItem(rowObj);
        table.refresh();

        MouseClickAdapter l = new MouseClickAdapter(this);
        table.addMouseListener(l);
        // Single selection means getSelectedItem and getSelectedRow refer to at most one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        table.addKeyListener(createKeyListener());
        this.setViewportView(table);
        this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.setPreferredSize(new Dimension(420, 400));
        // Painting the viewport in the table's background keeps the space below the last row
        // matching the table.
        this.getViewport().setOpaque(true);
        this.getViewport().setBackground(table.getBackground());
    }

    private void onMouseEvent(MouseEvent event) {
        // Only MOUSE_CLICKED events are reported; the click count passed on lets the listener tell
        // single from double clicks.
        if (event.getID() == MouseEvent.MOUSE_CLICKED) {
            TableItem row = table.getSelectedItem();
            if (listener != null) {
                listener.onItemEvent(event.getClickCount(), row, table.getSelectedColumn());
            }
        }
    }

    private void onSelectionChanged(ListSelectionEvent e) {

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // Intermediate events fired while a selection is still being dragged are skipped, so the
        // listener hears once per settled change; a cleared selection produces no call.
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
     * Clamps an index past the end to the last row, e.g. 7 in a 5-row table selects 4; a negative
     * index, or an empty table where the clamp gives -1, changes nothing, and the current
     * selection (or -1) is returned.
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
        return new KeyShortcutListener(this);
    }

    static void onMouseEvent(ImsTableView view, MouseEvent event) {
        view.onMouseEvent(event);
    }

    static void onSelectionChanged(ImsTableView view, ListSelectionEvent e) {
        view.onSelectionChanged(e);
    }

    static ObjectTable getTable(ImsTableView view) {
        return view.table;
    }

    static ItemEventListener getListener(ImsTableView view) {
        return view.listener;
    }

    static ReplyContext getRowHandler(ImsTableView view) {
        return view.rowHandler;
    }
}
