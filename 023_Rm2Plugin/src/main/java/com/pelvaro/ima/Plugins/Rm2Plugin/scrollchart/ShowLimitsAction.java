/*
 * Shows or hides the yellow and red limit datasets together according to the menu item, then
 * repaints the canvas; it does nothing while syncEnabled is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class ShowLimitsAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public ShowLimitsAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_SHOW_LIMITS_MI"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

		// Only the menu item is read here; no button is kept in step, unlike ShowPointsAction.
		if ( owner.showLimitsMenuItem.isSelected() )
		{
			owner.showDataset(ScrollChartPanel.YELLOW_LIMIT_LABEL);
			owner.showDataset(ScrollChartPanel.RED_LIMIT_LABEL);
		}
		else
		{
			owner.hideDataset(ScrollChartPanel.RED_LIMIT_LABEL);
			owner.hideDataset(ScrollChartPanel.YELLOW_LIMIT_LABEL);			
		}

        owner.chartCanvas.repaint();
    }

}
