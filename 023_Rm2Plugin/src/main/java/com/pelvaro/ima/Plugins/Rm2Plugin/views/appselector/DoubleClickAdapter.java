/*
 * Forwards mouse clicks with a click count of two or more to the panel's onDoubleClick, so a
 * triple click also counts.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.appselector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickAdapter extends MouseAdapter
{
    private final AppSelectorPanel panel;

    DoubleClickAdapter(AppSelectorPanel panel) 
    {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount()>=2)
        {
            panel.onDoubleClick(e);
        }
    }
}
