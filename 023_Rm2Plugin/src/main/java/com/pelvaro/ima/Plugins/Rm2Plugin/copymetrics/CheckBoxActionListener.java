/*
 * Keeps a dialog's metric checklist in step with its select-all box: every action passes the box's
 * current selected state to the checklist's setAllChecked.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener
        implements ActionListener
{
    private final ApplyMetricConfigDialog owner;

    CheckBoxActionListener(ApplyMetricConfigDialog paramApplyMetricConfigDialog)
    {
        this.owner = paramApplyMetricConfigDialog;
    }

    public void actionPerformed(ActionEvent paramActionEvent)
    {
        this.owner.metricChecklist.setAllChecked(this.owner.selectAllBox.isSelected());
    }
}
