/*
 * Switches the page's metric list between two selection colour pairs as focus arrives and leaves,
 * so the highlight looks active only while the list has focus.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ListFocusListener
        implements FocusListener
{
    private final MetricPropertiesPage panel;

    ListFocusListener(MetricPropertiesPage paramMetricPropertiesPage)
    {
        this.panel = paramMetricPropertiesPage;
    }

    public void focusGained(FocusEvent paramFocusEvent)
    {
        this.panel.metricList.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        this.panel.metricList.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

        // Focus arriving with nothing selected selects row 0, so the newly applied highlight has a
        // row to mark.
        if (this.panel.metricList.isSelectionEmpty())
            this.panel.metricList.setSelectedIndex(0);
    }

    public void focusLost(FocusEvent paramFocusEvent)
    {
        this.panel.metricList.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        this.panel.metricList.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
