/*
 * Toggles drawing of point icons on the chart, keeping the toolbar button and menu item in step,
 * unless syncEnabled is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class ShowPointsAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public ShowPointsAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_SHOW_POINTS"), RmPlugin.getInstance().getImage("Resources/showPoints.gif", ""));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        // The control that fired is copied onto the other, so the menu item afterwards carries the
        // state passed to setIconsEnabled.
        if (e.getSource() == owner.showPointsMenuItem) {
            owner.showPointsButton.setSelected(owner.showPointsMenuItem.isSelected());
        } else {
            owner.showPointsMenuItem.setSelected(owner.showPointsButton.isSelected());
        }
        owner.setIconsEnabled(owner.showPointsMenuItem.isSelected());
    }

}
