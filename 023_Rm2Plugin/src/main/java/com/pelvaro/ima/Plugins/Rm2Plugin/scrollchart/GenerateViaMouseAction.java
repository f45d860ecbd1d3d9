/*
 * Starts a mouse-driven selection on the chart canvas, first marking both the toolbar button and
 * the menu item selected; it does nothing while syncEnabled is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class GenerateViaMouseAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public GenerateViaMouseAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_GENERATE_VIA_MOUSE_MI"), RmPlugin.getInstance().getImage("Resources/SystemReport.gif", ""));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        // Both controls are set to selected rather than toggled, so repeated triggers leave them
        // on.
        owner.generateViaMouseButton.setSelected(true);
        owner.generateViaMouseMenuItem.setSelected(true);
        owner.chartCanvas.startMouseSelection();
    }

}
