/*
 * Forwards each action event to the owning DualListPanel's removeSelectedItems and keeps no state
 * besides that panel reference.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener
    implements ActionListener
{
    private final DualListPanel owner;

    ConfirmActionListener(DualListPanel dlp)
    {
        owner = dlp;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.removeSelectedItems();
    }
}
