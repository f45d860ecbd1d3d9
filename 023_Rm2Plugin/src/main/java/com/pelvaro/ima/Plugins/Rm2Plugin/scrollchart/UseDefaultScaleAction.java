/*
 * Forwards to ScrollChartPanel.accessSetDefaultScale with the owning panel and true when
 * syncEnabled is on.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class UseDefaultScaleAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public UseDefaultScaleAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_USE_DEFAULT_SCALE_MI"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        // The true argument is the only input besides the panel; the action touches no view fields
        // itself.
        ScrollChartPanel.accessSetDefaultScale(owner, true);
    }

}
