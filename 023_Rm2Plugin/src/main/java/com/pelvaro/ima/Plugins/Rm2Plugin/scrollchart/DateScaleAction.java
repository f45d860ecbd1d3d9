/*
 * Switches the chart's x axis to its date-only format and repaints, unless the chart's syncEnabled
 * flag is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class DateScaleAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public DateScaleAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_DATE_SCALE_MI"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        owner.setDateAxisFormat();
        // 1 marks the date format; TimeScaleAction stores 0 and DateTimeScaleAction 2.
        owner.scaleType = 1;
        owner.chartCanvas.repaint();
    }

}
