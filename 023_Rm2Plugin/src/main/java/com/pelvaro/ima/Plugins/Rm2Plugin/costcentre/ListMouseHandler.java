/*
 * Calls the panel's static editSelected helper when a click event reports a click count of exactly
 * 2; single clicks and higher counts do nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListMouseHandler extends MouseAdapter
{

    private final CostCentreListPanel panel;

    ListMouseHandler(CostCentreListPanel panel)
    {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        if(mouseevent.getClickCount() == 2)
            CostCentreListPanel.editSelected(panel);
    }

}
