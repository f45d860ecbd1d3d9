/*
 * Menu action, labelled and shown with a magnifying-glass image, that puts the owning
 * ScrollChartPanel into mouse zoom mode, but only while its syncEnabled flag is set.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class ZoomMouseAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public ZoomMouseAction(ScrollChartPanel o)
    {
        super(RmPlugin.getString("SCROLL_CHART_ZOOM_VIA_MOUSE_MI"), RmPlugin.getInstance().getImage("Resources/magnifyingGlass.gif", ""));
        owner = o;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
        {
            return;
        }
        // Marks both the button and the menu item selected before the canvas starts the mouse
        // zoom.
        owner.zoomViaMouseButton.setSelected(true);
        owner.zoomViaMouseMenuItem.setSelected(true);
        owner.chartCanvas.startMouseZoom();
    }

}
