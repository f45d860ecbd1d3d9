/*
 * Forwards to ScrollChartPanel.accessFitToData for its chart when syncEnabled is on; the action
 * itself changes no view fields.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class ScaleToShowAllAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public ScaleToShowAllAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_SCALE_TO_SHOW_ALL_MI"), RmPlugin.getInstance().getImage("Resources/scaletoall.gif", ""));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        // The static call receives the owning panel explicitly, as UseDefaultScaleAction does with
        // accessSetDefaultScale.
        ScrollChartPanel.accessFitToData(owner);
    }

}
