/*
 * Opens the chart controller's page setup for the chart canvas; unlike the scrolling actions it
 * runs whatever the syncEnabled flag holds.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class PageSetupAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public PageSetupAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("REPORT_RENDERER_PAGE_SETUP"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The controller's component is set to the canvas before every call, as PrintAction and
        // ScalingOptionsAction also do.
        owner.chartController.setComponent(owner.chartCanvas);
        owner.chartController.showPageSetup();
    }

}
