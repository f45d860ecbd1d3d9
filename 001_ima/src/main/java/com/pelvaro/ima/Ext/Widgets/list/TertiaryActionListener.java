/*
 * Forwards each action event to the owning DualListPanel's removeAllItems and keeps no state
 * besides that panel reference.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TertiaryActionListener
    implements ActionListener
{
    private final DualListPanel owner;

    TertiaryActionListener(DualListPanel dlp)
    {
        owner = dlp;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.removeAllItems();
    }
}
