package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *
 * Handles the mouse cursor when the icon is on the table header.  
 *
 */



class HoverCursorListener extends MouseAdapter
{

    private final SortableTableHeader owner;
    /** Constructor */
    HoverCursorListener (SortableTableHeader owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited (MouseEvent e)
    {
        // restore previous cursor
        if (owner.getCursor () == SortableTableHeader.handCursor)
        {
            // Acts only when the header shows the shared hand cursor, compared by reference; the
            // cursor is changed on the root container.
            owner.getRootContainer ().setCursor (owner.savedCursor);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered (MouseEvent e)
    {
        // set cursor
        if (owner.getCursor () == SortableTableHeader.handCursor)
        {
            // Same reference test as on exit; the root container takes the hand cursor.
            owner.getRootContainer ().setCursor (SortableTableHeader.handCursor);
        }
    }
 }
