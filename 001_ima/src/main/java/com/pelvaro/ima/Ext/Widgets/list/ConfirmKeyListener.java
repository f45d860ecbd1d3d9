/*
 * Calls the owning DualListPanel's removeSelectedItems when Enter is pressed and ignores every
 * other key.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfirmKeyListener
    extends KeyAdapter
{
    private final DualListPanel owner;

    ConfirmKeyListener(DualListPanel dlp)
    {
        owner = dlp;
    }

    public void keyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            owner.removeSelectedItems();
            // Marks this Enter press consumed so later handlers that check for consumption skip
            // it.
            evt.consume();
        }
    }
}
