/*
 * Menu action that zooms the owning ScrollChartPanel out through its static accessZoomOut helper,
 * and does nothing while the panel's syncEnabled flag is false.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class ZoomOutAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public ZoomOutAction(ScrollChartPanel o)
    {
        super(RmPlugin.getString("SCROLL_CHART_ZOOM_OUT_MI"));
        owner = o;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
        {
            return;
        }
        ScrollChartPanel.accessZoomOut(owner);
    }

}
