/*
 * Passes every mouse click on the component it is registered on to the owning DualListPanel's
 * handleConfiguredClick.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickListener
    extends MouseAdapter
{
    private final DualListPanel owner;

    ClickListener(DualListPanel dlp)
    {
        owner = dlp;
    }

    public void mouseClicked(MouseEvent evt)
    {
        owner.handleConfiguredClick(evt);
    }
}
