/*
 * On each action asks the page to browse for a script and writes a non-null result into its script
 * field; null leaves the field's text unchanged.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultTextFillListener
        implements ActionListener
{
    private final MetricPropertiesPage panel;

    DefaultTextFillListener(MetricPropertiesPage paramMetricPropertiesPage)
    {
        this.panel = paramMetricPropertiesPage;
    }

    public void actionPerformed(ActionEvent paramActionEvent)
    {
        String str = this.panel.browseScript();

        if (str != null)
            this.panel.scriptField.setText(str);
    }
}
