/*
 * Scrolls the chart window left by a quarter of its span, never past minX, after calling
 * resetAutoScroll; nothing happens while syncEnabled is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class ScrollLeftAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public ScrollLeftAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_SCROLL_LEFT_MI"), RmPlugin.getInstance().getImage("Resources/incleft.gif", ""));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        owner.resetAutoScroll();
        // viewStart 500 with viewSpan 400 moves to 400; with minX 450 the clamp below gives 450.
        owner.viewStart = owner.viewStart - (owner.viewSpan / 4.0);
        if (owner.viewStart < owner.minX)
            owner.viewStart = owner.minX;
        owner.updateView();
    }

}
