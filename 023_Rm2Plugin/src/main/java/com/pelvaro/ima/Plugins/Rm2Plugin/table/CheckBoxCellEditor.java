/*
 * Table cell editor for Boolean cells that shows a centered check box inside a panel with a
 * one-pixel blue border. The table calls isCellEditable first, which records whether a mouse event
 * started the edit. getTableCellEditorComponent then stores the cell's value and loads the check
 * box from it. Stopping or cancelling notifies the registered listeners; cancelling first puts the
 * check box back to the stored value.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * This class provides a CheckBox cell editor.
 *
 */
public class CheckBoxCellEditor extends JPanel implements TableCellEditor
{
    /**
     * listeners
     */
    protected transient Vector listeners;

    /**
     * The value of this cell prior to editing. If the editing is cancelled the value will be restored to this value.
     */
    protected transient boolean originalState;
    JCheckBox checkBox = new JCheckBox();

    /**
     * if this edit was started by a mouse event
     */
    protected boolean mouseActivated = false;

    public CheckBoxCellEditor()
    {
        super();
        listeners = new Vector();

        this.setBackground(SystemColor.window);
        checkBox.setBackground(SystemColor.window);
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        checkBox.setText(""); // $NON-NLS-1$
        checkBox.setOpaque(false);
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.add(checkBox);
        this.setBorder(new LineBorder(Color.blue, 1));
        this.addFocusListener(new EditorFocusListener(this));
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected,
        int row, int column)
    {
        // Casts without a check, so the cell value must be a non-null Boolean.
        originalState = ((Boolean) value).booleanValue();

        // A keyboard-started edit flips the value at once, so a true cell opens unchecked; a
        // mouse-started edit shows the value unchanged.
        if (!mouseActivated)
        {
            checkBox.setSelected(!((Boolean) value).booleanValue());
        }
        else
        {
            checkBox.setSelected(((Boolean) value).booleanValue());
        }
        // Focus moves from the panel or its check box on to the table.
        this.setNextFocusableComponent(table);
        checkBox.setNextFocusableComponent(table);
        return CheckBoxCellEditor.this;
    }

    @Override
    public void validate()
    {
        super.validate();
        // Hands focus to the check box each time the panel is laid out.
        checkBox.requestFocus();
    }

    /**
     * tell the editor to cancel editing and not accept any partial editing value.
     */
    @Override
    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    @Override
    public Object getCellEditorValue()
    {
        // Reads the check box at call time, so the result includes any click made while editing.
        return new Boolean(checkBox.isSelected());
    }

    @Override
    public boolean isCellEditable(java.util.EventObject anEvent)
    {
        // Every event is accepted; only its kind is recorded, for the next
        // getTableCellEditorComponent call.
        mouseActivated = (anEvent instanceof MouseEvent);
        return true;
    }

    @Override
    public boolean shouldSelectCell(java.util.EventObject anEvent)
    {
        return true;
    }

    @Override
    public boolean stopCellEditing()
    {
        fireEditingStopped();
        return true;
    }

    @Override
    public void addCellEditorListener(javax.swing.event.CellEditorListener l)
    {
        listeners.addElement(l);
    }

    @Override
    public void removeCellEditorListener(javax.swing.event.CellEditorListener l)
    {
        listeners.removeElement(l);
    }

    protected void fireEditingCanceled()
    {
        // Restores the check box first, so listeners that read getCellEditorValue during the
        // cancel see the original state.
        checkBox.setSelected(originalState);
        ChangeEvent e = new ChangeEvent(this);
        // Listeners are notified from the last added to the first.
        for (int i = listeners.size() - 1; i >= 0; i--)
        {
            ((CellEditorListener) listeners.elementAt(i)).editingCanceled(e);
        }
    }

    protected void fireEditingStopped()
    {
        ChangeEvent e = new ChangeEvent(this);
        for (int idx = listeners.size() - 1; idx >= 0; idx--)
        {
            ((CellEditorListener) listeners.elementAt(idx)).editingStopped(e);
        }
    }
}
