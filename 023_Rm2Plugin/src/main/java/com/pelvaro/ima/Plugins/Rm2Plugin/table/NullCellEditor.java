/*
 * Table cell editor that refuses every edit: isCellEditable returns false, no component or value
 * is ever given, and listener registration and cancelling do nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import javax.swing.table.TableCellEditor;

/**
 * Cell editor that never edits and provides no editor component.
 */

public class NullCellEditor implements TableCellEditor
{
    public NullCellEditor()
    {
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column)
    {
        return null;
    }

    @Override
    public Object getCellEditorValue()
    {
        return null;
    }

    @Override
    public boolean isCellEditable(java.util.EventObject anEvent)
    {
        return false;
    }

    @Override
    public boolean shouldSelectCell(java.util.EventObject anEvent)
    {
        // Returning true still lets a click select the cell, even though editing never starts.
        return true;
    }

    @Override
    public boolean stopCellEditing()
    {
        // Stopping always succeeds, since there is no edit to reject.
        return true;
    }

    @Override
    public void cancelCellEditing()
    {
    }

    @Override
    public void addCellEditorListener(javax.swing.event.CellEditorListener l)
    {
    }

    @Override
    public void removeCellEditorListener(javax.swing.event.CellEditorListener l)
    {
    }
}
