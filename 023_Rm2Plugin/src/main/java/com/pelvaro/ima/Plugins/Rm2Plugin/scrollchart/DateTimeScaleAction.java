/*
 * Switches the chart's x axis to its combined date and time format and repaints, unless
 * syncEnabled is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class DateTimeScaleAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public DateTimeScaleAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_DATE_TIME_SCALE_MI"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        owner.setDateTimeAxisFormat();
        // 2 marks the date-time format; TimeScaleAction stores 0 and DateScaleAction 1.
        owner.scaleType = 2;
        owner.chartCanvas.repaint();
    }

}
