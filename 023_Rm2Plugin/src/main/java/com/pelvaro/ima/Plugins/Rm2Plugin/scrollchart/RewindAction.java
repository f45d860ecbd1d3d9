/*
 * Moves the chart window to the start of the data after calling resetAutoScroll, unless
 * syncEnabled is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class RewindAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public RewindAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_REWIND_MI"), RmPlugin.getInstance().getImage("Resources/rewind.gif", ""));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        owner.resetAutoScroll();
        // The window's left edge is put on minX, e.g. minX 100 and viewSpan 400 show 100 to 500.
        owner.viewStart = owner.minX;
        owner.updateView();
    }

}
