/*
 * Switches the chart's x axis to its time-only format and repaints, unless the chart's syncEnabled
 * flag is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class TimeScaleAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public TimeScaleAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_TIME_SCALE_MI"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        owner.setTimeAxisFormat();
        // 0 marks the time format; DateScaleAction stores 1 and DateTimeScaleAction 2.
        owner.scaleType = 0;
        owner.chartCanvas.repaint();
    }

}
