package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A listener designed to go on an IMATable.  If ENTER is pressed on
 * a particular row, then we:
 * #  simulate a double click on the row (which is expected to go into
 *    the default action)
 * #  consume the event.
 *
 * Special-case: if the table is inside a dialog, then the
 * Enter key is handled by the default button, not by us.  We do this by
 * removing ourselves from the listener-list of the table, so that we
 * don't receive any more events.
 */

class EnterKeyListener extends KeyAdapter
{
    boolean dialogChecked;
    private final SortableTable table;
    EnterKeyListener (SortableTable table) 
    {
        this.table = table;
        dialogChecked = false;
    }

    /**
     * On key press.
     */ 
    public void keyPressed (KeyEvent e)
    {
        char key = e.getKeyChar ();
        // Acts only on the Enter character with a row selected; Alt+Enter and Ctrl+Enter pass
        // through untouched.
        if (key == '\n' && table.getSelectedRow() != -1)
            if (!e.isAltDown () && !e.isControlDown ())
            {
                // emulate a double click on the table
                if (!dialogChecked)
                {
                    // The flag is set before the search, so the ancestor walk happens at most once
                    // per listener.
                    dialogChecked = true;
                    Component p = table;
                    // Every ancestor is checked, so a Dialog any number of levels up counts.
                    while ((p = p.getParent ()) != null)
                    if (p instanceof Dialog)
                    {
                        // leave the Enter key to the Dialog's default button.
                        // So remove ourselves.
                        table.removeKeyListener (this);
                        // and leave the event unconsumed
                        return;
                    }
                }
                
                // Targets the centre of the selected row's cell in view column 0, e.g. a cell at
                // x=0 with width 80 gives x=40.
                Rectangle cellRect = table.getCellRect (table.getSelectedRow(),0,false);
                int x = cellRect.x + (cellRect.width /2);
                int y = cellRect.y + (cellRect.height / 2);
                // Button 1 is added to the key's modifiers and clickCount is 2, so the event reads
                // as a left double click.
                MouseEvent me = new MouseEvent (
                    table, MouseEvent.MOUSE_CLICKED, e.getWhen (),
                    e.getModifiers () | MouseEvent.BUTTON1_MASK, x, y,
                    2 /* clickCount */, false /* popupTrigger */);
                table.dispatchEvent (me);

                // consume this event
                e.consume ();
                return;
            }
    }
};
