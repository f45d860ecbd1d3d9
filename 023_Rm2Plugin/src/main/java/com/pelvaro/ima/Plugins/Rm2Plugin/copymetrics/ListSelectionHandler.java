/*
 * Loads the chosen metric into the page once a selection change settles, acting only while the
 * page's updatingSelection flag is true and skipping intermediate adjusting events.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler
        implements ListSelectionListener
{
    private final MetricPropertiesPage panel;

    ListSelectionHandler(MetricPropertiesPage paramMetricPropertiesPage)
    {
        this.panel = paramMetricPropertiesPage;
    }

    public void valueChanged(ListSelectionEvent paramListSelectionEvent)
    {
        if (!this.panel.updatingSelection)
            return;

        if (paramListSelectionEvent.getValueIsAdjusting())
            return;

        // A failing threshold check skips the load, so the editor's fields are not overwritten.
        if (this.panel.validateThresholds())
            this.panel.loadSelectedMetric();
    }
}
