/*
 * Table cell editor for Long time values that edits through the inherited TimeSelector fields and
 * restores the original value on cancel. The table calls isCellEditable first, which notes whether
 * a mouse click started the edit. getTableCellEditorComponent then loads the value and turns on
 * first-key handling only when the edit did not start with the mouse. processKeyBinding uses three
 * flags so the first key pressed replaces the focused field's text before that field has focus,
 * and the same keystroke is not typed into the field a second time.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;

/**
 * Table cell editor for Long values based on a TimeSelector.
 *
 */

public class KeypadCellEditor extends TimeSelector implements TableCellEditor
{
    /**
     * listeners
     */
    protected transient Vector listeners;
    /**
     * The value of this cell prior to editing. If the editing is cancelled the value will be restored to this value.
     */
    protected transient Long originalValue;
    /**
     * if this edit was started by a mouseclick
     */
    protected boolean startedByMouse = false;

    public KeypadCellEditor(int numDigits, Font f)
    {
        super(numDigits, f);
        listeners = new Vector();
        this.setBackground(SystemColor.window);

        this.setBorder(new LineBorder(Color.blue, 1));

        this.addMouseListener(new CellEditorRepaintListener(this));
        // Each inherited component gets its own repaint listener, so a release on any of them
        // repaints the whole editor.
        for (int i = 0; i < components.size(); ++i)
        {
            Component c = (Component) components.elementAt(i);
            c.addMouseListener(new CellEditorRepaintAdapter(this));
        }

    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected,
            int row, int column)
    {
        // Keeps the incoming value for cancelEdit; the cast and unboxing need a non-null Long.
        originalValue = (Long) value;
        setTimeTicks(((Long) value).longValue());
        secondField.setNextFocusableComponent(table);

        // A mouse-started edit skips first-key handling, so typing edits the fields as usual; the
        // mouse flag is then cleared for the next edit.
        digitEntered = false;

        if (startedByMouse)
        {
            digitEntered = true;
        }

        startedByMouse = false;

        return KeypadCellEditor.this;
    }

    /**
     * digitEntered means the first key of this edit has been handled; ignoreNextRelease drops the
     * KEY_TYPED event of that key; fieldLocked keeps the focused field read-only until a key is
     * released.
     */
    private boolean digitEntered = false, ignoreNextRelease = false, fieldLocked = false;

    /**
     * Tries to set the value as soon as a key is pressed before the field gets focus
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    {
        // Any key release ends the lock set by the first press and makes the field editable again;
        // the release still goes on to the superclass.
        if (e.getID() == KeyEvent.KEY_RELEASED && fieldLocked)
        {
            fieldLocked = false;
            focusedField.setEditable(true);
        }

        if (e.getID() == KeyEvent.KEY_TYPED)
        {
            // Typed characters are swallowed until the first key press has been handled.
            if (!digitEntered)
            {
                return true;
            }
            // Drops the one KEY_TYPED event after the first press, because that key's digit is
            // already in the field.
            if (ignoreNextRelease)
            {
                ignoreNextRelease = false;
                return true;
            }
        }

        // First press of a keyboard-started edit: a digit key replaces the focused field's text
        // with that digit, space, F2 and Insert keep the text, and any other key empties it. For
        // example, pressing 7 on a field showing 12 leaves 7, and the KEY_TYPED 7 that follows is
        // dropped.
        if (e.getID() == KeyEvent.KEY_PRESSED && !digitEntered)
        {
            JTextField t = focusedField;

            switch (e.getKeyCode())
            {
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_F2:
            case KeyEvent.VK_INSERT:
                break;
            case KeyEvent.VK_0:
                t.setText("0"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_1:
                t.setText("1"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_2:
                t.setText("2"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_3:
                t.setText("3"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_4:
                t.setText("4"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_5:
                t.setText("5"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_6:
                t.setText("6"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_7:
                t.setText("7"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_8:
                t.setText("8"); //$NON-NLS-1$
                break;
            case KeyEvent.VK_9:
                t.setText("9"); //$NON-NLS-1$
                break;
            default:
                t.setText(""); //$NON-NLS-1$
            }

            ignoreNextRelease = true;

            digitEntered = true;
            fieldLocked = true;
            t.requestFocus();
            // The field stays read-only until the next KEY_RELEASED; the press is reported as
            // handled and is not passed on.
            t.setEditable(false);
            return true;
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /**
     * tell the editor to cancel editing and not accept any partial editing value.
     */
    @Override
    public void cancelCellEditing()
    {
        cancelEdit();
    }

    @Override
    public Object getCellEditorValue()
    {
        // Builds the result from the time ticks the fields currently show, so edits are included.
        return new Long(getTimeTicks());
    }

    @Override
    public boolean isCellEditable(java.util.EventObject anEvent)
    {
        // A mouse event with no clicks does not start editing; one or more clicks start it as
        // mouse-started, and any other event clears that mark.
        if (anEvent instanceof MouseEvent)
        {
            if (((MouseEvent) anEvent).getClickCount() < 1)
            {
                return false;
            }
            startedByMouse = true;
        }
        else
        {
            startedByMouse = false;
        }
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

    protected void cancelEdit()
    {
        // Restores the fields before notifying listeners, last added first; an earlier
        // getTableCellEditorComponent call must have set originalValue.
        setTimeTicks(originalValue.longValue());
        ChangeEvent e = new ChangeEvent(this);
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
