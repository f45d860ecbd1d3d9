/*
 * Toggles auto-scroll on the scroll chart, keeping its button and menu item in step; turning it on
 * recenters the window on the newest data.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class AutoScrollAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public AutoScrollAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("SCROLL_CHART_AUTO_SCROLL"), RmPlugin.getInstance().getImage("Resources/autoScroll.gif", ""));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!owner.syncEnabled)
            return;

        // The control that fired is copied onto the other, so the menu item then holds the state.
        if (e.getSource() == owner.autoScrollButton) {
            owner.autoScrollMenuItem.setSelected(owner.autoScrollButton.isSelected());
        } else {
            owner.autoScrollButton.setSelected(owner.autoScrollMenuItem.isSelected());
        }

        if (owner.autoScrollMenuItem.isSelected()) {
            // maxX 1000 and viewSpan 400 give viewStart 800, putting maxX mid-window; with minX
            // 900 it clamps to 900.
            owner.viewStart = owner.maxX - (owner.viewSpan / 2.0);
            if (owner.viewStart < owner.minX)
                owner.viewStart = owner.minX;
            owner.updateView();
        }
    }

}
