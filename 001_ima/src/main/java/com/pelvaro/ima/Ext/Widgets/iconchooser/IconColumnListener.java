/*
 * Gives every column added to the icon table a fixed width of 44 pixels, preferred and maximum, so
 * each icon gets a narrow cell in the single row. The other column model events are ignored.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

class IconColumnListener implements TableColumnModelListener {
    private final IconChooserPanel panel;

    IconColumnListener(IconChooserPanel panel) {
        this.panel = panel;
    }

    public void columnAdded(TableColumnModelEvent e) {
        // JTable.setModel rebuilds the columns from the model, so this runs once per icon each
        // time the icon list is replaced; getToIndex is the new column's position.
        TableColumn column = IconChooserPanel.getIconTable(panel).getColumnModel().getColumn(e.getToIndex());
        column.setPreferredWidth(44);
        column.setMaxWidth(44);
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
