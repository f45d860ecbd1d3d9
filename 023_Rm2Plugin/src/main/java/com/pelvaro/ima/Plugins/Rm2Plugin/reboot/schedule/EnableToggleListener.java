/*
 * Turns the schedule controls on or off with the status check box; turning on brings back the
 * interval fields only when the combo's first entry is selected, while turning off disables both
 * groups.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener implements ActionListener
{
    private final RebootScheduleView dialog;

    EnableToggleListener(RebootScheduleView dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (RebootScheduleView.getStatusCheckBox(this.dialog).isSelected())
        {
            this.dialog.setScheduleEnabled(true);
            if (RebootScheduleView.getEveryCombo(this.dialog).getSelectedIndex() == 0)
            {
                this.dialog.setIntervalEnabled(true);
            }
        }
        else
        {
            this.dialog.setScheduleEnabled(false);
            this.dialog.setIntervalEnabled(false);
        }
    }
}
