/*
 * Creates a TimeRangePanel for the chart, with a null second argument, whenever syncEnabled is on;
 * the panel is not kept by this action.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class SelectTimeAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public SelectTimeAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_SELECT_TIME"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        new TimeRangePanel(owner, null);
    }

}
