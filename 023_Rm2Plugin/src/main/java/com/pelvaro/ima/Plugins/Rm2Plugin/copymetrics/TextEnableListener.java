/*
 * Ties the script field and browse button to the red-script checkbox: both follow its selected
 * state, and the field's text is parked in scriptValue while disabled and restored on re-enable.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextEnableListener
        implements ActionListener
{
    private final MetricPropertiesPage panel;

    TextEnableListener(MetricPropertiesPage paramMetricPropertiesPage)
    {
        this.panel = paramMetricPropertiesPage;
    }

    public void actionPerformed(ActionEvent paramActionEvent)
    {
        this.panel.scriptField.setEnabled(this.panel.redScriptCheck.isSelected());
        this.panel.browseScriptButton.setEnabled(this.panel.redScriptCheck.isSelected());

        // Saving must come before blanking the field, or the parked value would be empty.
        if (!this.panel.redScriptCheck.isSelected())
        {
            this.panel.scriptValue = this.panel.scriptField.getText();
            this.panel.scriptField.setText("");
        }
        else
        {
            this.panel.scriptField.setText(this.panel.scriptValue);
        }
    }
}
