/*
 * Passes every mouse click on the component it is registered on to the owning DualListPanel's
 * handleAvailableClick.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectClickListener
    extends MouseAdapter
{
    private final DualListPanel owner;

    SelectClickListener(DualListPanel dlp)
    {
        owner = dlp;
    }

    public void mouseClicked(MouseEvent evt)
    {
        owner.handleAvailableClick(evt);
    }
}
