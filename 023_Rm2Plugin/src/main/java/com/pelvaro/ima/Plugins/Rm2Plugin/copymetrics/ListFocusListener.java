package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionColors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Switches the metric list between focused and unfocused selection colours.
 */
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
        this.panel.metricList.setSelectionBackground(SelectionColors.focusedSelectionBackground);
        this.panel.metricList.setSelectionForeground(SelectionColors.focusedSelectionForeground);

        // Selects the first row when focus arrives with nothing selected, so a metric is shown.
        if (this.panel.metricList.isSelectionEmpty())
            this.panel.metricList.setSelectedIndex(0);
    }

    public void focusLost(FocusEvent paramFocusEvent)
    {
        this.panel.metricList.setSelectionBackground(SelectionColors.unfocusedSelectionBackground);
        this.panel.metricList.setSelectionForeground(SelectionColors.unfocusedSelectionForeground);
    }
}
