package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A listener designed to go on an IMATable.  If Alt+F9 is pressed while this
 * table has focus then we restore the table layout.
 */

class F9KeyListener extends KeyAdapter
{
    private final SortableTable table;
    F9KeyListener (SortableTable table) 
    { 
        this.table = table; 
    }

    /**
     * On key press.
     */ 
    public void keyPressed (KeyEvent e)
    {
        // only act while ALT is held down
        boolean isAltDown = ((e.getModifiersEx () & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK);
        // The mask is tested in the extended modifiers, so Alt combined with Shift or Ctrl also
        // matches.
        if (isAltDown && e.getKeyCode () == KeyEvent.VK_F9)
        {
            // Without focus the event is left unconsumed, so other listeners may still act on it.
            if (table.hasFocus ()) 
            {
                // we know that the right table has focus.
                table.restoreLayout ();
                // prevent anyone else from acting
                e.consume ();
            }
        }
    }
};
