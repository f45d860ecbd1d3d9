/*
 * Scrolls the chart window right by a quarter of its span after calling resetAutoScroll, unless
 * syncEnabled is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class ScrollRightAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public ScrollRightAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_SCROLL_RIGHT_MI"), RmPlugin.getInstance().getImage("Resources/incright.gif", ""));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        owner.resetAutoScroll();
        owner.viewStart = owner.viewStart + (owner.viewSpan / 4.0);
        // A window ending past maxX snaps to half a span before it: viewStart 650, viewSpan 400,
        // maxX 1000 gives 750, ending at 1150, so 800.
        if (owner.viewStart + owner.viewSpan > owner.maxX)
            owner.viewStart = owner.maxX - (owner.viewSpan / 2.0);
        // The minX clamp wins over the maxX snap.
        if (owner.viewStart < owner.minX)
            owner.viewStart = owner.minX;
        owner.updateView();
    }

}
